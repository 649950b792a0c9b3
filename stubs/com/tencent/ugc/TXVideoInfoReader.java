// Plain stand-in for Tencent UGC SDK (com.tencent.ugc): reads a video file's size, and its width,
// height and duration through the platform's metadata retriever (0 where it can't tell).
package com.tencent.ugc;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class TXVideoInfoReader {

    private static TXVideoInfoReader sInstance;

    public static synchronized TXVideoInfoReader getInstance(Context context) {
        if (sInstance == null) sInstance = new TXVideoInfoReader();
        return sInstance;
    }

    /** Null when the file doesn't exist. */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String videoPath) {
        return readInfo(videoPath);
    }

    static TXVideoEditConstants.TXVideoInfo readInfo(String videoPath) {
        if (videoPath == null || !new File(videoPath).isFile()) return null;
        // Only size, width, height and duration are filled; the SDK's reader also fills fields
        // such as the cover image, frame rate and bitrate, which stay at their defaults here.
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.fileSize = new File(videoPath).length();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            info.width = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.duration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ignored) {
            // not a readable media file: size only
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
