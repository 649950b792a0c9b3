// Plain stand-in for the Aliyun player SDK (com.aliyun.player): the info codes the app reads.
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown, LoopingStart, BufferedPosition, CurrentPosition, AutoPlayStart, CacheSuccess, CacheError,
    SwitchToSoftwareVideoDecoder, AudioCodecNotSupport, AudioDecoderNotSupport, VideoCodecNotSupport,
    VideoDecoderNotSupport, NetworkRetry, LowMemory
}
