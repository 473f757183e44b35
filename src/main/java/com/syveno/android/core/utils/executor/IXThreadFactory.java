package com.syveno.android.core.utils.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Daemon threads named "ix-N", so no background work keeps the process alive.
 */
public class IXThreadFactory implements ThreadFactory {

    private static final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "ix-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
