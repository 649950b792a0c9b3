// Plain stand-in for Tencent LiteAV (com.tencent.liteav.beauty): keeps the beauty settings the app
// sets; no frame is processed.
package com.tencent.liteav.beauty;

import java.util.HashMap;
import java.util.Map;

/**
 * Each setter only records its value in a map that nothing reads, so no camera frame is changed,
 * unlike LiteAV, which applies these settings to the video.
 */
public class TXBeautyManager {

    private final Map<String, Object> mSettings = new HashMap<>();

    public void setBeautyStyle(int style) {
        mSettings.put("beautyStyle", style);
    }

    public void setEyeScaleLevel(int level) {
        mSettings.put("eyeScale", level);
    }

    public void setFaceSlimLevel(int level) {
        mSettings.put("faceSlim", level);
    }

    public void setFaceVLevel(int level) {
        mSettings.put("faceV", level);
    }

    public void setFaceShortLevel(int level) {
        mSettings.put("faceShort", level);
    }

    public void setChinLevel(int level) {
        mSettings.put("chin", level);
    }

    public void setNoseSlimLevel(int level) {
        mSettings.put("noseSlim", level);
    }

    public void setGreenScreenFile(String path) {
        mSettings.put("greenScreen", path);
    }

    public void setMotionTmpl(String path) {
        mSettings.put("motionTmpl", path);
    }

    public void setMotionMute(boolean mute) {
        mSettings.put("motionMute", mute);
    }
}
