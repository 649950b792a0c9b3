// Plain stand-in for the Aliyun player SDK (com.aliyun.player): a media track (no fields read).
package com.aliyun.player.nativeclass;

public class TrackInfo {
}
