package com.syveno.android.core.utils.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs its tasks one at a time, in the order given, on one background thread. The thread ends
 * after a minute without work and comes back with the next task.
 */
public class IXSerialExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    private IXSerialExecutor() {
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new IXThreadFactory());
        executor.allowCoreThreadTimeOut(true);
    }

    public static IXSerialExecutor newInstance() {
        return new IXSerialExecutor();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
