/*
 * Sets up two executors that share one thread factory: a cached pool, which getExecutor hands out,
 * and a bounded ThreadPoolExecutor built in the static block. Threads from the factory run each
 * task at background priority and catch whatever it throws, so a failing task ends quietly without
 * reaching the thread's uncaught-exception handler.
 */
package com.tallatix.util;

import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncTaskPool {
    private static final int cpuCount = Runtime.getRuntime()
            .availableProcessors();
    /**
     * Clamped to the range 2 to 4: 8 CPUs give min(7, 4) = 4, while 2 CPUs give min(1, 4) = 1,
     * which is raised to 2.
     */
    private static final int corePoolSize = Math.max(2,
            Math.min(cpuCount - 1, 4));
    /**
     * 8 CPUs give 17 threads; the bounded pool only grows past its core size once its 128-slot
     * queue is full.
     */
    private static final int maximumPoolSize = cpuCount * 2 + 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // One counter serves both pools, so thread names run AsyncTask #1, #2 and so on in
        // creation order.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(final Runnable r) {
            Runnable runnable = new Runnable() {
                public void run() {
                    try {
                        Process.setThreadPriority(
                                Process.THREAD_PRIORITY_BACKGROUND);
                        Thread.currentThread().setPriority(4);
                        r.run();
                    } catch (Throwable throwable) {
                    }
                }

            };
            return new Thread(runnable,
                    "AsyncTask #" + this.threadNumber.getAndIncrement());
        }
    };

    private static final ExecutorService cachedThreadPool = Executors
            .newCachedThreadPool(threadFactory);

    private static final BlockingQueue<Runnable> workQueue;
    private static final Executor executor;

    static {
        workQueue = new LinkedBlockingQueue<>(128);
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                corePoolSize, maximumPoolSize, 30, TimeUnit.SECONDS, workQueue,
                threadFactory);
        // From API 9, idle core threads also end after 30 seconds, so the bounded pool can shrink
        // to no threads at all.
        if(Build.VERSION.SDK_INT >= 9) {
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        }
        executor=threadPoolExecutor;

        Log.i("diy","thread pool CPU COUNT="+cpuCount+"|core thread size="+corePoolSize+"|max pool size="+maximumPoolSize);
    }

    public static Executor getExecutor() {
        return cachedThreadPool;
    }
}
