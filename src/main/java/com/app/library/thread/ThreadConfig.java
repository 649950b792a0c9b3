/*
 * Holds the five settings of a thread pool, which are set through a fluent Builder whose setters
 * each return the same builder. The constructor replaces any setting left at zero, or a null unit,
 * with a default, so an untouched Builder still yields a complete configuration. The
 * package-private getters expose the values only to code in the same package.
 */
package com.app.library.thread;

import java.util.concurrent.TimeUnit;

public class ThreadConfig {
    private int corePoolSize;
    private int maximumPoolSize;
    private long keepAliveTime;
    private TimeUnit unit;
    private int queueSize;

    private ThreadConfig(Builder builder) {
        // Zero means unset here, so an explicit zero can never reach the config, while negative
        // values pass through unchanged.
        this.corePoolSize = (builder.corePoolSize == 0) ? ThreadConst.CORE_POOL_SIZE : builder.corePoolSize;
        this.maximumPoolSize = (builder.maximumPoolSize == 0) ? ThreadConst.MAXIMUM_POOL_SIZE : builder.maximumPoolSize;
        // Example: a builder with keepAliveTime 0 and queueSize 0 yields 60 and 128, with the 60
        // measured in the unit chosen on the next line.
        this.keepAliveTime = (builder.keepAliveTime == 0) ? 60 : builder.keepAliveTime;
        this.unit = (builder.unit == null) ? ThreadConst.UNIT : builder.unit;
        this.queueSize = (builder.queueSize == 0) ? 128 : builder.queueSize;
    }

    int getCorePoolSize() {
        return corePoolSize;
    }

    int getMaximumPoolSize() {
        return maximumPoolSize;
    }

    long getKeepAliveTime() {
        return keepAliveTime;
    }

    TimeUnit getUnit() {
        return unit;
    }

    int getQueueSize() {
        return queueSize;
    }

    public static class Builder {
        private int corePoolSize;
        private int maximumPoolSize;
        private long keepAliveTime;
        private TimeUnit unit;
        private int queueSize;

        public Builder setCorePoolSize(int corePoolSize) {
            this.corePoolSize = corePoolSize;
            return this;
        }

        public Builder setMaximumPoolSize(int maximumPoolSize) {
            this.maximumPoolSize = maximumPoolSize;
            return this;
        }

        public Builder setKeepAliveTime(long keepAliveTime) {
            this.keepAliveTime = keepAliveTime;
            return this;
        }

        public Builder setUnit(TimeUnit unit) {
            this.unit = unit;
            return this;
        }

        public Builder setQueueSize(int queueSize) {
            this.queueSize = queueSize;
            return this;
        }

        public ThreadConfig build() {
            return new ThreadConfig(this);
        }
    }
}
