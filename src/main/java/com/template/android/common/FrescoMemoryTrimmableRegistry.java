/*
 * MemoryTrimmableRegistry for Fresco whose register and unregister calls both do nothing. No
 * trimmable is ever tracked through it or told to trim.
 */
package com.template.android.common;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

/**
 * Fresco 内存回收注册表
 */
public class FrescoMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
    }
}
