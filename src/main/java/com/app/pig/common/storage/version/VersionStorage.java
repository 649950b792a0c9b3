/*
 * Asks the server for the latest app version with a signed POST of the common parameters. It
 * reports either a parsed Version or an error through a ResultCallBack.
 */
package com.app.pig.common.storage.version;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * 功能：版本信息
 */
public class VersionStorage {
    /**
     * Captured once at class initialisation, so the endpoint stays fixed for the life of the
     * process.
     */
    private static final String URL=API.GetLatestVersion;

    public static void request(Context context, String tag, final ResultCallBack<Version> callBack) {
        PostRequest<LzyResponse<Version>> request = OkGo.post(URL);
        request.tag(tag);
        PostParams postParams = CacheInfo.getCommParams(context);
        // Only the common parameters are signed; no version fields are sent.
        postParams.put("sign", SignUtil.postSign(postParams));
        request.upJson(postParams.toJson()).execute(new JsonCallback<LzyResponse<Version>>() {

            @Override
            public void onSuccess(Response<LzyResponse<Version>> response) {
                // A success with null data returns without calling back, so the caller gets
                // neither a Version nor an error.
                if (null == response.body().data)
                    return;
                if (null == callBack)
                    return;
                callBack.onResult(response.body().data, null);
            }

            @Override
            public void onError(Response<LzyResponse<Version>> response) {
                super.onError(response);
                if (null == callBack)
                    return;
                // On failure the Version slot is null and the second argument holds
                // NetErrUtil.parse of the response.
                callBack.onResult(null, NetErrUtil.parse(response));
            }
        });
    }

    public static class Version {
        public int versionNo;
        public String versionName;
        public String updateContent;
        public String downloadLink;
        public int status;
    }
}
