// Plain stand-in for Tencent UGC SDK (com.tencent.ugc): a joiner that previews the listed files one
// after another by their lengths and writes their bytes one after another into the output file on a
// worker thread, without decoding or encoding; callbacks arrive on the main looper.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TXVideoJoiner {

    private static final long TICK_MS = 100;

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    public interface TXVideoJoinerListener {
        void onJoinProgress(float progress);

        void onJoinComplete(TXVideoEditConstants.TXJoinerResult result);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXVideoPreviewListener mPreviewListener;
    private TXVideoJoinerListener mJoinerListener;
    private TXVideoEditConstants.TXPreviewParam mPreviewParam;
    private List<String> mPaths = new ArrayList<>();
    private long mDuration, mPosition, mTickAt;
    private boolean mPlaying;
    private volatile boolean mCancelled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) return;
            long now = SystemClock.uptimeMillis();
            mPosition += now - mTickAt;
            mTickAt = now;
            if (mPosition >= mDuration) {
                mPlaying = false;
                if (mPreviewListener != null) mPreviewListener.onPreviewFinished();
                return;
            }
            if (mPreviewListener != null) mPreviewListener.onPreviewProgress((int) mPosition);
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public TXVideoJoiner(Context context) {
        mContext = context;
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        mPreviewListener = listener;
    }

    public void setVideoJoinerListener(TXVideoJoinerListener listener) {
        mJoinerListener = listener;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
        // The param is only stored, and no frames are drawn into its video view as the SDK does;
        // preview here is only a clock that reports progress.
        mPreviewParam = param;
    }

    /** 0 when every file can be read, -1 otherwise. */
    public int setVideoPathList(List<String> pathList) {
        mPaths = pathList == null ? new ArrayList<String>() : new ArrayList<>(pathList);
        mDuration = 0;
        for (String path : mPaths) {
            TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.readInfo(path);
            if (info == null) return -1;
            mDuration += info.duration;
        }
        return mPaths.isEmpty() ? -1 : 0;
    }

    /**
     * videoCompressed is ignored here, while the SDK uses it to pick the output resolution.
     */
    public void joinVideo(int videoCompressed, final String videoOutputPath) {
        mCancelled = false;
        final List<String> paths = new ArrayList<>(mPaths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TXVideoEditConstants.TXJoinerResult result = new TXVideoEditConstants.TXJoinerResult();
                try (FileOutputStream os = new FileOutputStream(videoOutputPath)) {
                    if (paths.isEmpty()) throw new IOException("no video to join");
                    for (int i = 0; i < paths.size() && !mCancelled; i++) {
                        Files.copy(new File(paths.get(i)).toPath(), os);
                        final float progress = (i + 1) / (float) paths.size();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!mCancelled && mJoinerListener != null) mJoinerListener.onJoinProgress(progress);
                            }
                        });
                    }
                    result.retCode = TXVideoEditConstants.JOIN_RESULT_OK;
                    result.descMsg = "join success";
                } catch (IOException e) {
                    result.retCode = TXVideoEditConstants.JOIN_RESULT_FAILED;
                    result.descMsg = e.getMessage();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mCancelled && mJoinerListener != null) mJoinerListener.onJoinComplete(result);
                    }
                });
            }
        }, "TXVideoJoiner").start();
    }

    public void cancel() {
        mCancelled = true;
    }

    public void startPlay() {
        mPosition = 0;
        resumePlay();
    }

    public void pausePlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    public void resumePlay() {
        if (mPlaying || mPaths.isEmpty()) return;
        mPlaying = true;
        mTickAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mTick, TICK_MS);
    }

    public void stopPlay() {
        pausePlay();
        mPosition = 0;
    }
}
