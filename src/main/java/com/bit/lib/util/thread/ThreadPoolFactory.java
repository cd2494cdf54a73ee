/*
 * Lazily creates one shared pool for ordinary background tasks, using double-checked locking on
 * the class so concurrent first calls build it once.
 */
package com.bit.lib.util.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工厂
 */
public class ThreadPoolFactory {
    private static ThreadPool mNormalPool;

    /**
     * 普通任务的线程池
     */
    public static ThreadPool getNormalPool() {
        if (mNormalPool == null) {
            synchronized (ThreadPoolFactory.class) {
                if (mNormalPool == null) {
                    // Three core threads with the maximum equal to the core; with the unbounded
                    // queue, extra tasks wait rather than adding threads.
                    mNormalPool = new ThreadPool(3, 3, 60L);
                }
            }
        }
        return mNormalPool;
    }

    public static class ThreadPool {
        private final ThreadPoolExecutor executor;

        ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            // Core threads also exit after 60 idle seconds, so an idle pool holds no threads and
            // restarts them on demand.
            executor.allowCoreThreadTimeOut(true);
        }

        public void executeTask(Runnable r) {
            // Null tasks are silently ignored.
            if (r != null) {
                executor.execute(r);
            }
        }
    }
}
