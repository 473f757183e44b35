/*
 * Holds one process-wide cached thread pool, which is created when the class loads and is reached
 * through getInstance.
 */
package com.syveno.android.core.utils;

import com.syveno.android.core.utils.executor.IXThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background pool.
 */
public class ExecutorManager {

    private static final ExecutorManager instance = new ExecutorManager();

    /**
     * A cached pool starts threads on demand and reuses idle ones; nothing here ever shuts it
     * down.
     */
    public final ExecutorService thread_pool_executor = Executors.newCachedThreadPool(new IXThreadFactory());

    private ExecutorManager() {
    }

    public static ExecutorManager getInstance() {
        return instance;
    }
}
