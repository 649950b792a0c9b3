/*
 * Wraps four video calls: adding and deleting a video as signed JSON POSTs built on the common
 * parameters, fetching SignatureData with a plain GET, and uploading a local file as a multipart
 * field. Each builds its request, tags it so OkGo can cancel it by tag, and forwards start,
 * finish, success and error to an optional HttpCallBack. No state is kept between calls, and no
 * order among them is enforced here.
 */
package com.app.pig.common.storage.publish;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.publish.bean.FileData;
import com.app.pig.common.storage.publish.bean.SignatureData;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public class PublishStorage {

    /**
     * fileId, videoUrl, picUrl and description are put whatever their values; only groupActivityId
     * and releaseStatus are optional.
     */
    public static void requestAddVideo(Context context, String tag, String fileId, String videoUrl, String picUrl, String description, String groupActivityId, Integer releaseStatus, HttpCallBack<Object> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("fileId", fileId);
        params.put("videoUrl", videoUrl);
        params.put("picUrl", picUrl);
        params.put("description", description);
        // A null groupActivityId is omitted from the body rather than sent.
        if (null != groupActivityId) params.put("groupActivityId", groupActivityId);
        // Left out the same way when no shelf was chosen.
        if (null != releaseStatus) params.put("releaseStatus", releaseStatus);
        // Signed after all fields so the optional groupActivityId and releaseStatus are included
        // when present.
        params.put("sign", SignUtil.postSign(params));
        // Posts to AddVideo with the params serialized as the JSON body rather than as form
        // fields.
        OkGo.<LzyResponse<Object>>post(API.AddVideo).tag(tag).upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                if (null == callBack) return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null == callBack) return;
                callBack.onFinish();
            }

            // Unlike the other three events, success does not call the base JsonCallback method
            // before forwarding.
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (null == callBack) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                if (null == callBack) return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Deletes by videoId alone on top of the common parameters; the sign covers both.
     */
    public static void requestDeleteVideo(Context context, String tag, String videoId, HttpCallBack<Object> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("videoId", videoId);
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Object>>post(API.DeleteVideo).tag(tag).upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                if (null == callBack) return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null == callBack) return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (null == callBack) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                if (null == callBack) return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Takes no Context: no common parameters or sign are sent, only the tag is set on a GET to
     * VIDEO_SIGNATURE, and the SignatureData response is passed to callBack as is.
     */
    public static void requestSignature(String tag, HttpCallBack<SignatureData> callBack) {
        OkGo.<LzyResponse<SignatureData>>get(API.VIDEO_SIGNATURE).tag(tag).execute(new JsonCallback<LzyResponse<SignatureData>>() {
            @Override
            public void onStart(Request<LzyResponse<SignatureData>, ? extends Request> request) {
                super.onStart(request);
                // With no callback the fetched signature is discarded, so a caller that needs it
                // must pass one.
                if (null == callBack) return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null == callBack) return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<SignatureData>> response) {
                if (null == callBack) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<SignatureData>> response) {
                super.onError(response);
                if (null == callBack) return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Uploads the file at filePath under the form field "file" with no common parameters or sign;
     * new File does not check that the path exists.
     */
    public static void uploadFile(String tag, String filePath, HttpCallBack<FileData> callBack) {
        OkGo.<LzyResponse<FileData>>post(API.UPLOAD_VIDEO_FILE).tag(tag).params("file", new File(filePath)).execute(new JsonCallback<LzyResponse<FileData>>() {
            @Override
            public void onStart(Request<LzyResponse<FileData>, ? extends Request> request) {
                super.onStart(request);
                if (null == callBack) return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null == callBack) return;
                // onFinish follows both the success and the error path, so it is the place to undo
                // anything done in onStart.
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<FileData>> response) {
                if (null == callBack) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<FileData>> response) {
                super.onError(response);
                if (null == callBack) return;
                // Errors are forwarded after JsonCallback's own error handling has run.
                callBack.onError(response);
            }
        });
    }

}
