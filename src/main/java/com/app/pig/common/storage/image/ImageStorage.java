/*
 * Fetches the image list in one POST that carries no fields and no sign. Each OkGo stage is passed
 * on to the caller's HttpCallBack, except that a reply with null data skips onSuccess.
 */
package com.app.pig.common.storage.image;

import api.API;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.image.bean.ItemList;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class ImageStorage {
    public static void request(String tag, final HttpCallBack<ItemList> callBack) {
        // The params object stays empty: no common params and no sign are added. It is attached
        // with params() rather than sent as a JSON body.
        GetParams params = new GetParams();

        PostRequest<LzyResponse<ItemList>> request = OkGo.<LzyResponse<ItemList>>post(API.ImgList)
                .tag(tag);
        request.params(params).execute(new JsonCallback<LzyResponse<ItemList>>() {
            @Override
            public void onStart(Request<LzyResponse<ItemList>, ? extends Request> request) {
                super.onStart(request);
                // A null callBack silences every stage without stopping the request.
                if (callBack == null)
                    return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack == null)
                    return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<ItemList>> response) {
                // Null data stops here, so for an empty reply the caller gets only onStart and
                // onFinish.
                if (response.body().data == null)
                    return;
                if (callBack == null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<ItemList>> response) {
                super.onError(response);
                if (callBack == null)
                    return;
                callBack.onError(response);
            }
        });
    }
}
