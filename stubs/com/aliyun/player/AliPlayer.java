// Plain stand-in for the Aliyun player SDK (com.aliyun.player): a player that keeps the state and
// callbacks the app drives (initialized, prepared, started, paused, stopped, completed, progress,
// error) on the main looper, without fetching or decoding media. A source that is empty, has an
// unknown scheme or names a missing local file ends in the error state; the duration is read from
// the platform's metadata retriever where it can, else it stays 0 (unknown, so no completion).
package com.aliyun.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.File;
import java.util.HashMap;

public class AliPlayer implements IPlayer {

    /** Error code of a source that can't be opened. */
    public static final int ERROR_LOADING = 0x20030001;
    private static final long TICK_MS = 500;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerConfig mConfig = new PlayerConfig();
    private CacheConfig mCacheConfig;
    private String mUri;
    private boolean mAutoPlay, mLoop, mMute, mHardwareDecoder, mRendered, mWantStart;
    private float mVolume = 1f, mSpeed = 1f;
    private MirrorMode mMirrorMode = MirrorMode.MIRROR_MODE_NONE;
    private RotateMode mRotateMode = RotateMode.ROTATE_0;
    private ScaleMode mScaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private SurfaceHolder mDisplay;
    private int mState = idle;
    private long mDuration, mPosition, mTickAt;
    private int mGeneration;

    private OnInfoListener mInfoListener;
    private OnErrorListener mErrorListener;
    private OnLoadingStatusListener mLoadingListener;
    private OnTrackReadyListener mTrackReadyListener;
    private OnPreparedListener mPreparedListener;
    private OnRenderingStartListener mRenderingStartListener;
    private OnStateChangedListener mStateChangedListener;
    private OnSeekCompleteListener mSeekCompleteListener;
    private OnCompletionListener mCompletionListener;
    private OnSnapShotListener mSnapShotListener;
    private OnVideoSizeChangedListener mVideoSizeChangedListener;
    private OnVideoRenderedListener mVideoRenderedListener;
    private OnSubtitleDisplayListener mSubtitleDisplayListener;
    private OnTrackChangedListener mTrackChangedListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState != started) return;
            long now = SystemClock.uptimeMillis();
            mPosition += (long) ((now - mTickAt) * mSpeed);
            mTickAt = now;
            if (mDuration > 0 && mPosition >= mDuration) {
                mPosition = mDuration;
                info(InfoCode.CurrentPosition, mPosition);
                if (mLoop) {
                    mPosition = 0;
                    info(InfoCode.LoopingStart, 0);
                } else {
                    setState(completion);
                    if (mCompletionListener != null) mCompletionListener.onCompletion();
                    return;
                }
            } else {
                info(InfoCode.CurrentPosition, mPosition);
                info(InfoCode.BufferedPosition, mDuration > 0 ? mDuration : mPosition);
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    AliPlayer(Context context) {
        mContext = context;
    }

    /**
     * Only creates the cache folder; unlike the real player, nothing is ever cached in it.
     */
    public void setCacheConfig(CacheConfig cacheConfig) {
        mCacheConfig = cacheConfig;
        if (cacheConfig != null && cacheConfig.mEnable && cacheConfig.mDir != null) {
            new File(cacheConfig.mDir).mkdirs();
        }
    }

    public PlayerConfig getConfig() {
        return mConfig;
    }

    public void setConfig(PlayerConfig config) {
        if (config != null) mConfig = config;
    }

    /**
     * Mirror, rotate and scale modes, hardware decoding, mute, volume and display are only stored
     * and change no output here, whereas the real player renders with them.
     */
    public void setMirrorMode(MirrorMode mode) {
        mMirrorMode = mode;
    }

    public void setRotateMode(RotateMode mode) {
        mRotateMode = mode;
    }

    public void setScaleMode(ScaleMode mode) {
        mScaleMode = mode;
    }

    public void enableHardwareDecoder(boolean enable) {
        mHardwareDecoder = enable;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
    }

    /** Nothing is decoded, so there is no frame to draw again. */
    public void redraw() {
    }

    public void setDataSource(UrlSource source) {
        cancelPending();
        mUri = source == null ? null : source.getUri();
        mPosition = 0;
        mDuration = 0;
        mRendered = false;
        mWantStart = false;
    }

    public void prepare() {
        prepareSource(false);
    }

    private void prepareSource(boolean startWhenReady) {
        cancelPending();
        mWantStart = startWhenReady;
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration) return;
                setState(initalized);
                if (mLoadingListener != null) mLoadingListener.onLoadingBegin();
                String problem = checkSource(mUri);
                if (problem != null) {
                    if (mLoadingListener != null) mLoadingListener.onLoadingEnd();
                    setState(error);
                    if (mErrorListener != null) mErrorListener.onError(new ErrorInfo(ERROR_LOADING, problem));
                    return;
                }
                mDuration = readDuration(mUri);
                if (mTrackReadyListener != null) mTrackReadyListener.onTrackReady(new MediaInfo((int) mDuration));
                setState(prepared);
                if (mPreparedListener != null) mPreparedListener.onPrepared();
                if (mLoadingListener != null) mLoadingListener.onLoadingEnd();
                if (mAutoPlay) {
                    play();
                    info(InfoCode.AutoPlayStart, 0);
                } else if (mWantStart) {
                    play();
                }
            }
        });
    }

    public void start() {
        if (mState == prepared || mState == paused || mState == completion) {
            play();
        } else if (mState == idle || mState == initalized) {
            // still preparing: playback begins once prepared
            mWantStart = mUri != null;
        }
    }

    private void play() {
        mWantStart = false;
        if (mState == completion) mPosition = 0;
        setState(started);
        if (!mRendered) {
            mRendered = true;
            if (mRenderingStartListener != null) mRenderingStartListener.onRenderingStart();
        }
        mTickAt = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    public void pause() {
        mWantStart = false;
        if (mState != started) return;
        mHandler.removeCallbacks(mTick);
        setState(paused);
    }

    public void stop() {
        mWantStart = false;
        if (mState < prepared || mState == stopped || mState == error) return;
        mHandler.removeCallbacks(mTick);
        mPosition = 0;
        setState(stopped);
    }

    /** Prepares the same source again, playing on if it was playing. */
    public void reload() {
        if (mUri == null) return;
        boolean play = mState == started || mState == completion;
        mPosition = 0;
        prepareSource(play);
    }

    public void reset() {
        cancelPending();
        mUri = null;
        mPosition = 0;
        mDuration = 0;
        mRendered = false;
        mWantStart = false;
        setState(idle);
    }

    public void release() {
        cancelPending();
        mState = idle;
        mUri = null;
        mDisplay = null;
    }

    public void seekTo(long position, SeekMode mode) {
        mPosition = mDuration > 0 ? Math.max(0, Math.min(position, mDuration)) : Math.max(0, position);
        mTickAt = SystemClock.uptimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSeekCompleteListener != null) mSeekCompleteListener.onSeekComplete();
            }
        });
    }

    /** No frame is decoded: the snapshot is an empty picture. */
    public void snapshot() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSnapShotListener != null)
                    mSnapShotListener.onSnapShot(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 1, 1);
            }
        });
    }

    private void cancelPending() {
        mGeneration++;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setState(int state) {
        if (mState == state) return;
        mState = state;
        if (mStateChangedListener != null) mStateChangedListener.onStateChanged(state);
    }

    private void info(InfoCode code, long value) {
        if (mInfoListener != null) mInfoListener.onInfo(new InfoBean(code, value, null));
    }

    /** Returns why the source can't be opened, or null when it can. */
    private static String checkSource(String uri) {
        if (TextUtils.isEmpty(uri)) return "播放地址为空";
        String scheme = Uri.parse(uri).getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = scheme == null ? uri : Uri.parse(uri).getPath();
            return path != null && new File(path).isFile() ? null : "文件不存在: " + uri;
        }
        switch (scheme) {
            case "http":
            case "https":
            case "rtmp":
            case "artp":
                return null;
            default:
                return "不支持的播放地址: " + uri;
        }
    }

    private static long readDuration(String uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Uri.parse(uri).getScheme() == null) retriever.setDataSource(uri);
            else retriever.setDataSource(uri, new HashMap<String, String>());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void setOnInfoListener(OnInfoListener l) {
        mInfoListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mErrorListener = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        mLoadingListener = l;
    }

    public void setOnTrackReadyListener(OnTrackReadyListener l) {
        mTrackReadyListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mPreparedListener = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        mRenderingStartListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        mStateChangedListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mSeekCompleteListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mCompletionListener = l;
    }

    public void setOnSnapShotListener(OnSnapShotListener l) {
        mSnapShotListener = l;
    }

    /**
     * These four listeners are kept but never called in this stub, unlike the real player, which
     * reports size changes, rendered frames, subtitles and track switches.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mVideoSizeChangedListener = l;
    }

    public void setOnVideoRenderedListener(OnVideoRenderedListener l) {
        mVideoRenderedListener = l;
    }

    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener l) {
        mSubtitleDisplayListener = l;
    }

    public void setOnTrackChangedListener(OnTrackChangedListener l) {
        mTrackChangedListener = l;
    }
}
