/*
 * Loads the banner list for one placement: request appends the BannerType code to API.GetAdBanner,
 * issues a GET tagged for cancellation, and relays the OkGo lifecycle to an optional HttpCallBack.
 * A response whose data is null is dropped, so the caller then sees onStart and onFinish but
 * neither onSuccess nor onError.
 */
package com.app.pig.common.storage.banner;

import api.API;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.BannerType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * Declared as an interface only to hold the static request method; it has no abstract members to
 * implement.
 */
public interface BannerStorage {

    /**
     * 请求BannerList
     * */
    static void request(String TAG, BannerType bannerType, HttpCallBack<List<BannerViewData>> callBack) {
        // The type code is concatenated straight onto the path, so API.GetAdBanner must already
        // end where the code belongs.
        OkGo.<LzyResponse<List<BannerViewData>>>get(API.GetAdBanner + bannerType.getCode())
                .tag(TAG)
                .execute(new JsonCallback<LzyResponse<List<BannerViewData>>>() {

                    @Override
                    public void onStart(Request<LzyResponse<List<BannerViewData>>, ? extends Request> request) {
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
                    public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                        // Checked before the callback test, so a success with no data list is
                        // treated as nothing to show.
                        if(response.body().data == null) {
                            return;
                        }
                        if(callBack == null) {
                            return;
                        }
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                        super.onError(response);
                        if(callBack == null) {
                            return;
                        }
                        callBack.onError(response);
                    }
                });
    }
}
