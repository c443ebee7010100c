/*
 * Lazily created singleton for the whole process that wraps one cached thread pool. submitPool
 * hands runnables to it, reusing idle threads and creating new ones with no limit.
 */
package com.template.android.util.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class TaskManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TaskManager instance;

    private final ExecutorService pool = Executors.newCachedThreadPool();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public void submitPool(Runnable runnable) {
        pool.submit(runnable);
    }
}
