/*
 * Fetches the shop blacklist with a GET to API.VideoBlacklist, tagged so the caller can cancel it
 * by TAG. Start, finish, success and error from OkGo are each passed on to the HttpCallBack when
 * it is not null; a null callBack still sends the request but drops every result.
 */
package com.app.pig.common.storage.blacklist;

import api.API;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.blacklist.bean.Blacklist;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class BlacklistStorage {

    /**
     * TAG is handed to OkGo as the request tag; reusing one tag across requests lets a single
     * cancel by that tag stop them all.
     */
    public static void request(String TAG, HttpCallBack<List<Blacklist>> callBack) {
        OkGo.<LzyResponse<List<Blacklist>>>get(API.VideoBlacklist)
                .tag(TAG)
                .execute(new JsonCallback<LzyResponse<List<Blacklist>>>() {

                    @Override
                    public void onStart(Request<LzyResponse<List<Blacklist>>, ? extends Request> request) {
                        super.onStart(request);
                        if(callBack == null) {
                            return;
                        }
                        callBack.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(callBack == null) {
                            return;
                        }
                        callBack.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<Blacklist>>> response) {
                        // Success is passed on without checking data, unlike the banner and
                        // category requests, so the callback must accept a null list.
                        if(callBack == null) {
                            return;
                        }
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<Blacklist>>> response) {
                        super.onError(response);
                        if(callBack == null) {
                            return;
                        }
                        callBack.onError(response);
                    }
                });
    }
}
