// Plain stand-in for Tencent UGC SDK (com.tencent.ugc): a camera recorder that keeps the recording
// state and timing and drives the callbacks the app listens to (progress every 100 ms of the main
// looper's clock, completion with the SDK's result codes), without capturing or encoding: each
// recorded part is an empty file whose recorded length the parts manager keeps, and the cover is a
// blank picture.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class TXUGCRecord {

    private static final long TICK_MS = 100;
    private static TXUGCRecord sInstance;

    private Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TXUGCPartsManager mPartsManager = new TXUGCPartsManager();
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private TXRecordCommon.ITXVideoRecordListener mListener;
    private TXRecordCommon.TXUGCSimpleConfig mConfig;
    private TXCloudVideoView mPreviewView;
    private boolean mPreviewing, mRecording, mSessionOpen, mTorch, mFront, mMute;
    private float mMicVolume = 1f;
    private int mAspectRatio, mRecordSpeed;
    private long mPartStart;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) return;
            long total = currentDuration();
            if (mListener != null) mListener.onRecordProgress(total);
            if (!mRecording) return;
            if (mConfig != null && total >= mConfig.maxDuration) {
                stopRecord();
                return;
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    private TXUGCRecord(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (sInstance == null) sInstance = new TXUGCRecord(context);
        else sInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return sInstance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        mListener = listener;
    }

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }

    public TXUGCPartsManager getPartsManager() {
        return mPartsManager;
    }

    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        mConfig = config;
        mFront = config != null && config.isFront;
        mPreviewView = view;
        mPreviewing = true;
        return 0;
    }

    public void stopCameraPreview() {
        if (mRecording) closePart();
        mPreviewing = false;
        mPreviewView = null;
    }

    public int startRecord() {
        if (mRecording) return TXRecordCommon.START_RECORD_ERR_IS_IN_RECORDING;
        if (!mPreviewing) return TXRecordCommon.START_RECORD_ERR_NOT_INIT;
        mSessionOpen = true;
        openPart();
        return TXRecordCommon.START_RECORD_OK;
    }

    public int resumeRecord() {
        if (mRecording) return TXRecordCommon.START_RECORD_OK;
        if (!mPreviewing) return TXRecordCommon.START_RECORD_ERR_NOT_INIT;
        mSessionOpen = true;
        openPart();
        return TXRecordCommon.START_RECORD_OK;
    }

    public int pauseRecord() {
        if (!mRecording) return -1;
        closePart();
        return 0;
    }

    /** Ends the session: the parts are joined into one file and the result is reported. */
    public int stopRecord() {
        if (mRecording) closePart();
        if (!mSessionOpen) return -1;
        mSessionOpen = false;
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        int duration = mPartsManager.getDuration();
        try {
            File dir = outputDir();
            File video = new File(dir, "TXUGC_" + UUID.randomUUID() + ".mp4");
            joinParts(video);
            File cover = new File(dir, video.getName().replace(".mp4", ".jpg"));
            writeBlankPicture(cover);
            result.videoPath = video.getAbsolutePath();
            result.coverPath = cover.getAbsolutePath();
            int min = mConfig == null ? 0 : mConfig.minDuration;
            int max = mConfig == null ? Integer.MAX_VALUE : mConfig.maxDuration;
            result.retCode = duration < min ? TXRecordCommon.RECORD_RESULT_OK_LESS_THAN_MINDURATION
                    : duration >= max ? TXRecordCommon.RECORD_RESULT_OK_REACHED_MAXDURATION
                    : TXRecordCommon.RECORD_RESULT_OK;
            result.descMsg = "record success";
        } catch (IOException e) {
            result.retCode = TXRecordCommon.RECORD_RESULT_FAILED;
            result.descMsg = e.getMessage();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onRecordComplete(result);
            }
        });
        return 0;
    }

    public void release() {
        if (mRecording) closePart();
        mHandler.removeCallbacks(mTick);
        mSessionOpen = false;
        mPreviewing = false;
        mListener = null;
    }

    public boolean resumeBGM() {
        return false;
    }

    public boolean pauseBGM() {
        return false;
    }

    public boolean stopBGM() {
        return false;
    }

    public boolean toggleTorch(boolean open) {
        if (mFront) return false;
        mTorch = open;
        return true;
    }

    public void switchCamera(boolean front) {
        mFront = front;
        if (front) mTorch = false;
    }

    public void setMicVolume(float volume) {
        // Only stored in this stub, since nothing is captured; in the SDK the volume and mute
        // settings change the recorded audio.
        mMicVolume = volume;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setAspectRatio(int ratio) {
        mAspectRatio = ratio;
    }

    public void setRecordSpeed(int speed) {
        // The stored speed never changes the part lengths, which are always wall-clock time
        // between open and close; the SDK records slowed or sped-up video whose length differs
        // from the time spent recording.
        mRecordSpeed = speed;
    }

    private long currentDuration() {
        return mPartsManager.getDuration() + (mRecording ? SystemClock.uptimeMillis() - mPartStart : 0);
    }

    private void openPart() {
        mRecording = true;
        mPartStart = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    private void closePart() {
        mRecording = false;
        mHandler.removeCallbacks(mTick);
        int length = (int) (SystemClock.uptimeMillis() - mPartStart);
        try {
            File part = new File(partsDir(), "part_" + UUID.randomUUID() + ".mp4");
            if (!part.createNewFile()) throw new IOException("can't create " + part);
            mPartsManager.addPart(part.getAbsolutePath(), length);
        } catch (IOException e) {
            if (mListener != null) mListener.onRecordEvent(-1, null);
        }
    }

    private File partsDir() {
        File dir = new File(mContext.getCacheDir(), "txrecord/parts");
        dir.mkdirs();
        return dir;
    }

    private File outputDir() {
        File dir = new File(mContext.getCacheDir(), "txrecord");
        dir.mkdirs();
        return dir;
    }

    private void joinParts(File out) throws IOException {
        try (FileOutputStream os = new FileOutputStream(out)) {
            for (String path : mPartsManager.getPartsPathList()) {
                // The parts are appended byte for byte rather than muxed into one MP4 as the SDK
                // does; with the empty parts this stub writes, the joined file is empty too.
                java.nio.file.Files.copy(new File(path).toPath(), os);
            }
        }
    }

    static void writeBlankPicture(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } finally {
            bitmap.recycle();
        }
    }
}
