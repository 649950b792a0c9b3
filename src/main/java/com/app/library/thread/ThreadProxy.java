/*
 * Lazily builds one shared ThreadPoolExecutor from a ThreadConfig and routes execute, submit and
 * remove through it. Each of these calls initThreadPool first, which creates the pool on first use
 * or after shutdown, using the stored or a default config.
 */
package com.app.library.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadProxy {

    private ThreadConfig mThreadConfig;
    private volatile ThreadPoolExecutor mExecutor;

    private ThreadProxy() {
    }

    /**
     * Loaded only on the first getInstance call, giving lazy, once-only creation of the instance.
     */
    private static class Holder {
        private static final ThreadProxy INSTANCE = new ThreadProxy();
    }

    public static ThreadProxy getInstance() {
        return Holder.INSTANCE;
    }

    private ThreadConfig getDefaultConfig() {
        return new ThreadConfig.Builder().build();
    }

    private void initConfig() {
        if (mThreadConfig == null) {
            setConfig(getDefaultConfig());
        }
    }

    private ThreadPoolExecutor initThreadPool() {
        // The volatile field lets this unlocked check see a fully built pool, and the recheck
        // under the lock stops two threads from both creating one.
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            synchronized (ThreadProxy.class) {
                if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
                    initConfig();
                    BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(mThreadConfig.getQueueSize());
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    // Once the bounded queue is full and the maximum thread count is reached, new
                    // tasks are dropped silently, without an exception.
                    ThreadPoolExecutor.DiscardPolicy handler = new ThreadPoolExecutor.DiscardPolicy();
                    mExecutor = new ThreadPoolExecutor(mThreadConfig.getCorePoolSize(), mThreadConfig.getMaximumPoolSize(), mThreadConfig.getKeepAliveTime(), mThreadConfig.getUnit(), workQueue, threadFactory, handler);
                    // Core threads also exit after idling for the keep-alive time, so an unused
                    // pool can shrink to zero threads.
                    mExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return mExecutor;
    }

    /**
     * The config is read only when a pool is built, so calling this while a pool exists takes
     * effect only after a rebuild.
     */
    public ThreadProxy setConfig(ThreadConfig threadConfig) {
        this.mThreadConfig = threadConfig;
        return getInstance();
    }

    public void execute(Runnable runnable) {
        initThreadPool().execute(runnable);
    }

    public Future submit(Runnable task) {
        return initThreadPool().submit(task);
    }

    public void remove(Runnable task) {
        initThreadPool().remove(task);
    }

}
