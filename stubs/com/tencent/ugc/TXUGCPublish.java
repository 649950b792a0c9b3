// Replacement of Tencent's VOD upload SDK (com.tencent.ugc) together with the video cloud it uploads
// to, which can't be reached from here: the "cloud" is a folder on this machine (system property
// "vod.dir", default <java.io.tmpdir>/vod). It checks the upload signature the way the cloud reads
// it (Base64 of a 20-byte HMAC followed by a query string naming secretId and a future expireTime;
// the HMAC itself needs the account's secret key, which only the app's server holds), stores the
// video and its cover under a new file id, and answers with the id and the stored files' URLs.
// Work runs on a worker thread; progress and the result arrive on the main looper.
package com.tencent.ugc;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

public class TXUGCPublish {

    private static final AtomicLong sNextId = new AtomicLong(System.currentTimeMillis() * 1000);

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;
    private volatile boolean mBusy, mCancelled;

    public TXUGCPublish(Context context) {
        mContext = context;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    /** 0 when the upload has started; otherwise an error code and nothing is sent. */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        if (mBusy) return TXUGCPublishTypeDef.PUBLISH_RESULT_PUBLISH_IS_BUSY;
        if (param == null || TextUtils.isEmpty(param.signature)) return TXUGCPublishTypeDef.PUBLISH_RESULT_SIGNATURE_EMPTY;
        if (TextUtils.isEmpty(param.videoPath) || !new File(param.videoPath).isFile())
            return TXUGCPublishTypeDef.PUBLISH_RESULT_VIDEO_PATH_INVALID;
        mBusy = true;
        mCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                TXUGCPublishTypeDef.TXPublishResult result;
                try {
                    result = upload(param);
                } finally {
                    mBusy = false;
                }
                final TXUGCPublishTypeDef.TXPublishResult done = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onPublishComplete(done);
                    }
                });
            }
        }, "TXUGCPublish").start();
        return TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
    }

    public void canclePublish() {
        mCancelled = true;
    }

    private TXUGCPublishTypeDef.TXPublishResult upload(TXUGCPublishTypeDef.TXPublishParam param) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        String problem = checkSignature(param.signature);
        if (problem != null) {
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_RESPONSE_ERROR;
            result.descMsg = problem;
            return result;
        }
        String fileId = String.valueOf(sNextId.incrementAndGet());
        File dir = new File(storeRoot(), fileId);
        try {
            if (!dir.mkdirs()) throw new IOException("can't create " + dir);
            File video = new File(dir, name(param.fileName, param.videoPath));
            File source = new File(param.videoPath);
            copy(source, video, source.length());
            // A file: URI pointing at the local folder, where the cloud would answer with a
            // playback URL it serves.
            result.videoURL = Uri.fromFile(video).toString();
        } catch (IOException e) {
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_VIDEO_FAILED;
            result.descMsg = mCancelled ? "upload cancelled" : e.getMessage();
            return result;
        }
        if (!TextUtils.isEmpty(param.coverPath)) {
            try {
                File cover = new File(dir, "cover_" + new File(param.coverPath).getName());
                copy(new File(param.coverPath), cover, -1);
                result.coverURL = Uri.fromFile(cover).toString();
            } catch (IOException e) {
                result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_COVER_FAILED;
                result.descMsg = e.getMessage();
                return result;
            }
        }
        result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
        result.descMsg = "publish success";
        result.videoId = fileId;
        return result;
    }

    /** Null when the signature reads as a live one. */
    static String checkSignature(String signature) {
        byte[] raw;
        try {
            raw = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return "signature invalid";
        }
        // The first 20 bytes are never compared with anything here, so any HMAC passes, whereas
        // the cloud rejects a signature whose HMAC does not match the secret key.
        if (raw.length <= 20) return "signature invalid";
        Uri query = Uri.parse("sign://?" + new String(raw, 20, raw.length - 20, StandardCharsets.UTF_8));
        if (TextUtils.isEmpty(query.getQueryParameter("secretId"))) return "signature invalid";
        long expire;
        try {
            expire = Long.parseLong(query.getQueryParameter("expireTime"));
        } catch (RuntimeException e) {
            return "signature invalid";
        }
        if (expire * 1000 <= System.currentTimeMillis()) return "signature expired";
        return null;
    }

    private File storeRoot() {
        String dir = System.getProperty("vod.dir");
        return new File(TextUtils.isEmpty(dir) ? System.getProperty("java.io.tmpdir") + File.separator + "vod" : dir);
    }

    private static String name(String fileName, String path) {
        String source = new File(path).getName();
        if (TextUtils.isEmpty(fileName)) return source;
        int dot = source.lastIndexOf('.');
        return dot < 0 ? fileName : fileName + source.substring(dot);
    }

    /** Copies with progress reports when total >= 0. */
    private void copy(File from, File to, final long total) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            long sent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (mCancelled) throw new IOException("upload cancelled");
                out.write(buffer, 0, n);
                sent += n;
                if (total >= 0) progress(sent, total);
            }
            if (total == 0) progress(0, 0);
        }
    }

    private void progress(final long sent, final long total) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onPublishProgress(sent, total);
            }
        });
    }
}
