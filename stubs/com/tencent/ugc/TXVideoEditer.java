// Plain stand-in for Tencent UGC SDK (com.tencent.ugc): a video editor that keeps the edit settings
// and drives the callbacks the app listens to (thumbnails, preview progress, generate progress and
// result) on the main looper, without decoding or encoding: thumbnails are blank pictures and the
// generated file is the source file copied unchanged.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TXVideoEditer {

    private static final long TICK_MS = 100;

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public interface TXVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mVideoPath;
    private long mDuration;
    private TXVideoEditConstants.TXPreviewParam mPreviewParam;
    private TXVideoEditConstants.TXThumbnail mThumbnail;
    private TXThumbnailListener mThumbnailListener;
    private TXVideoProcessListener mProcessListener;
    private TXVideoPreviewListener mPreviewListener;
    private TXVideoGenerateListener mGenerateListener;
    private Bitmap mFilter, mWaterMark;
    private TXVideoEditConstants.TXRect mWaterMarkRect;
    private float mSpecialRatio;
    private int mBitrate;
    private long mCutStart, mCutEnd, mPlayStart, mPlayEnd, mPlayPosition, mTickAt;
    private boolean mPlaying;
    private volatile boolean mCancelled;

    private final Runnable mPreviewTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) return;
            long now = SystemClock.uptimeMillis();
            mPlayPosition += now - mTickAt;
            mTickAt = now;
            if (mPlayPosition >= mPlayEnd) {
                mPlayPosition = mPlayEnd;
                mPlaying = false;
                if (mPreviewListener != null) {
                    mPreviewListener.onPreviewProgress((int) mPlayPosition);
                    mPreviewListener.onPreviewFinished();
                }
                return;
            }
            if (mPreviewListener != null) mPreviewListener.onPreviewProgress((int) mPlayPosition);
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public TXVideoEditer(Context context) {
        mContext = context;
    }

    /** 0 when the file can be read, -100 when it can't. */
    public int setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.readInfo(videoPath);
        mDuration = info == null ? 0 : info.duration;
        mCutStart = 0;
        mCutEnd = mDuration;
        return info == null ? -100 : 0;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
        mPreviewParam = param;
    }

    public void setThumbnail(TXVideoEditConstants.TXThumbnail thumbnail) {
        mThumbnail = thumbnail;
    }

    public void setThumbnailListener(TXThumbnailListener listener) {
        mThumbnailListener = listener;
    }

    public void setVideoProcessListener(TXVideoProcessListener listener) {
        mProcessListener = listener;
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        mPreviewListener = listener;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        mGenerateListener = listener;
    }

    /** Pre-processing: hands out the thumbnails asked for by setThumbnail, then reports done. */
    public void processVideo() {
        final int count = mThumbnail == null ? 0 : mThumbnail.count;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    if (mThumbnailListener != null) {
                        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mThumbnail.width),
                                Math.max(1, mThumbnail.height), Bitmap.Config.ARGB_8888);
                        mThumbnailListener.onThumbnail(i, mDuration * i / count, bitmap);
                    }
                    if (mProcessListener != null) mProcessListener.onProcessProgress((i + 1) / (float) count);
                }
                TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                result.retCode = mVideoPath == null ? TXVideoEditConstants.GENERATE_RESULT_FAILED : TXVideoEditConstants.GENERATE_RESULT_OK;
                result.descMsg = mVideoPath == null ? "no video path" : "process success";
                if (mProcessListener != null) mProcessListener.onProcessComplete(result);
            }
        });
    }

    public void previewAtTime(long timeMs) {
        mPlaying = false;
        mHandler.removeCallbacks(mPreviewTick);
        // Only the position moves: no frame is shown in the preview view and no progress is
        // reported, unlike the SDK, which displays the frame at that time.
        mPlayPosition = timeMs;
    }

    public void startPlayFromTime(long startTime, long endTime) {
        mPlayStart = startTime;
        mPlayEnd = endTime;
        mPlayPosition = startTime;
        resumePlay();
    }

    public void pausePlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mPreviewTick);
    }

    public void resumePlay() {
        if (mPlaying || mVideoPath == null) return;
        mPlaying = true;
        mTickAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mPreviewTick, TICK_MS);
    }

    public void stopPlay() {
        pausePlay();
        mPlayPosition = mPlayStart;
    }

    public void release() {
        pausePlay();
        mCancelled = true;
        mHandler.removeCallbacksAndMessages(null);
        mPreviewParam = null;
    }

    public void setFilter(Bitmap image) {
        mFilter = image;
    }

    public void setFilter(Bitmap image, float intensity, Bitmap image2, float intensity2, float time) {
        // Only the first picture is kept; both intensities, the second picture and the last value
        // are ignored, while the SDK renders with both filters.
        mFilter = image;
    }

    public void setSpecialRatio(float ratio) {
        mSpecialRatio = ratio;
    }

    public void setWaterMark(Bitmap image, TXVideoEditConstants.TXRect rect) {
        mWaterMark = image;
        mWaterMarkRect = rect;
    }

    public void setVideoBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public void setCutFromTime(long startTime, long endTime) {
        mCutStart = startTime;
        mCutEnd = endTime;
    }

    /** Writes the output file on a worker thread; progress and the result arrive on the main looper. */
    public void generateVideo(int videoCompressed, final String videoOutputPath) {
        mCancelled = false;
        final String source = mVideoPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                try {
                    if (source == null || !new File(source).isFile()) throw new IOException("video file not found: " + source);
                    postProgress(0.5f);
                    File out = new File(videoOutputPath);
                    if (out.getParentFile() != null) out.getParentFile().mkdirs();
                    // The copy ignores videoCompressed, the cut range, filter, watermark, special
                    // ratio and bitrate, so the output keeps the source's full length and
                    // resolution; the SDK applies all of these while encoding.
                    Files.copy(new File(source).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    if (mCancelled) {
                        out.delete();
                        return;
                    }
                    postProgress(1f);
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_OK;
                    result.descMsg = "generate success";
                } catch (IOException e) {
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
                    result.descMsg = e.getMessage();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mCancelled && mGenerateListener != null) mGenerateListener.onGenerateComplete(result);
                    }
                });
            }
        }, "TXVideoEditer").start();
    }

    public void cancel() {
        mCancelled = true;
    }

    private void postProgress(final float progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled && mGenerateListener != null) mGenerateListener.onGenerateProgress(progress);
            }
        });
    }
}
