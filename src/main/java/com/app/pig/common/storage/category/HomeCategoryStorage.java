/*
 * Loads the category list for a given category id with a GET to API.GetNewCategory plus that id,
 * passing OkGo lifecycle events on to an optional HttpCallBack. Responses whose data is null are
 * dropped, so in that case only onStart and onFinish reach the caller.
 */
package com.app.pig.common.storage.category;

import api.API;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.category.bean.HomeCategory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class HomeCategoryStorage {
    public static void request(String TAG, String categoryId, HttpCallBack<List<HomeCategory>> callBack) {
        // categoryId is joined by string concatenation, so a null id becomes the text null in the
        // path.
        OkGo.<LzyResponse<List<HomeCategory>>>get(API.GetNewCategory + categoryId)
                .tag(TAG)
                .execute(new JsonCallback<LzyResponse<List<HomeCategory>>>() {

            @Override
            public void onStart(Request<LzyResponse<List<HomeCategory>>, ? extends Request> request) {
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
            public void onSuccess(Response<LzyResponse<List<HomeCategory>>> response) {
                // Checked before callBack, so even with a callback present a success carrying null
                // data produces no onSuccess.
                if(response.body().data == null) {
                    return;
                }
                if(callBack == null) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<List<HomeCategory>>> response) {
                if(callBack == null) {
                    return;
                }
                callBack.onError(response);
            }
        });
    }
}
