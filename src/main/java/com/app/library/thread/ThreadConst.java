package com.app.library.thread;

import java.util.concurrent.TimeUnit;

/**
 * Default pool settings for ThreadConfig: sized from the processor count.
 */
class ThreadConst {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    static final TimeUnit UNIT = TimeUnit.SECONDS;
}
