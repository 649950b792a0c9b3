/*
 * Runs tasks on a cached pool that creates threads as needed and reuses idle ones. The pool is
 * never shut down.
 */
package com.app.video.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the file work of the video screens (listing, copying, merging).
 */
public final class ThreadService {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadService() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
