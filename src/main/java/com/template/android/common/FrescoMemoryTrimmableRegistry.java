package com.template.android.common;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fresco 内存回收注册表
 */
public class FrescoMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

    private final Set<MemoryTrimmable> trimmables = Collections.synchronizedSet(new HashSet<>());

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        trimmables.add(trimmable);
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        trimmables.remove(trimmable);
    }
}
