/*
 * Prepares the media folders and publishes a video through the TXUGCPublish SDK. uploadVideo
 * registers the SDK listener first and fills the publish parameters from the VideoInfo. It then
 * calls onStart and only after that starts the publish. The result comes either at once, as a
 * non-OK start code, or later through onPublishComplete.
 */
package com.app.video;

import android.content.Context;

import com.app.video.bean.VideoInfo;
import com.app.video.listener.PublishListener;
import com.app.video.util.MediaUtil;
import com.tencent.ugc.TXUGCPublish;
import com.tencent.ugc.TXUGCPublishTypeDef;

/**
 * Entry of the video layer for the app: set up once from the Application, and the upload of an
 * edited video to the video cloud with the signature the app got from its server.
 */
public final class VideoHelper {

    /**
     * Scale of the progress values sent to PublishListener; it is also the max passed to onStart.
     */
    private static final int MAX_PROGRESS = 100;

    private VideoHelper() {
    }

    /**
     * Makes the folders where recorded and edited videos and their covers are kept.
     */
    public static void init(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Called for their side effect; the returned paths are not used here.
        MediaUtil.getVideoFilePath(app);
        MediaUtil.getVideoCoverPath(app);
    }

    /**
     * Uploads data.filePath and data.coverPath signed with data.signature. Progress runs from 0 to
     * the max given in onStart; on success data gets the cloud's fileId, fileUrl and coverUrl.
     * onFinish follows onSuccess or onError.
     */
    public static void uploadVideo(Context context, final VideoInfo data, final PublishListener listener) {
        TXUGCPublish publish = new TXUGCPublish(context.getApplicationContext());
        publish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                // The long arithmetic before the cast keeps large sizes from overflowing:
                // 5,000,000 of 20,000,000 bytes gives 25. A total of 0 reports 100.
                listener.onProgress(totalBytes > 0 ? (int) (uploadBytes * MAX_PROGRESS / totalBytes) : MAX_PROGRESS);
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                if (result.retCode == TXUGCPublishTypeDef.PUBLISH_RESULT_OK) {
                    // Writes into the caller's own VideoInfo, which is the same object passed to
                    // onSuccess.
                    data.fileId = result.videoId;
                    data.fileUrl = result.videoURL;
                    data.coverUrl = result.coverURL;
                    listener.onSuccess(data);
                } else {
                    listener.onError("视频上传失败：" + result.descMsg);
                }
                listener.onFinish();
            }
        });

        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = data.signature;
        param.videoPath = data.filePath;
        param.coverPath = data.coverPath;

        listener.onStart(MAX_PROGRESS);
        // A non-OK code means the publish did not start, so onError and onFinish are sent here,
        // keeping the onError-then-onFinish order.
        int code = publish.publishVideo(param);
        if (code != TXUGCPublishTypeDef.PUBLISH_RESULT_OK) {
            listener.onError("视频上传失败（" + code + "）");
            listener.onFinish();
        }
    }
}
