// Plain stand-in for the Aliyun player SDK (com.aliyun.player): disk cache options.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
