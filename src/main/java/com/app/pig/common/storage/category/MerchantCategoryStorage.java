/*
 * Loads the shop category list: request issues a GET to API.MerchantCategory with the fixed id 0
 * appended, tagged by TAG, and passes OkGo's start, finish, success and error events on to an
 * optional HttpCallBack. A success whose data is null is dropped, so the caller then gets onStart
 * and onFinish only.
 */
package com.app.pig.common.storage.category;

import api.API;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.category.bean.MerchantCategory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class MerchantCategoryStorage {

    /**
     * 商铺分类
     * **/
    public static void request(String TAG, HttpCallBack<List<MerchantCategory>> callBack) {
        // The id is fixed at "0", so every call fetches the same list and the method takes no
        // category argument, unlike the home category request.
        OkGo.<LzyResponse<List<MerchantCategory>>>get(API.MerchantCategory + "0")
                .tag(TAG)
                .execute(new JsonCallback<LzyResponse<List<MerchantCategory>>>() {

            @Override
            public void onStart(Request<LzyResponse<List<MerchantCategory>>, ? extends Request> request) {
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
            public void onSuccess(Response<LzyResponse<List<MerchantCategory>>> response) {
                if(response.body().data == null) {
                    return;
                }
                if(callBack == null) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<List<MerchantCategory>>> response) {
                // Errors go straight to the callback; with a null callBack a failure passes
                // without any notice.
                if(callBack == null) {
                    return;
                }
                callBack.onError(response);
            }
        });
    }
}
