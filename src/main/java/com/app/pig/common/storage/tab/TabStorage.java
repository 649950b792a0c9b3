/*
 * Fetches a sensitive-config record with a GET that always sends type=3, and forwards the parsed
 * Sensitive response or the error to a CallBack. The request is tagged so OkGo can cancel it by
 * that tag.
 */
package com.app.pig.common.storage.tab;

import api.API;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.pig.common.http.callback.CallBack;
import com.app.pig.common.storage.tab.bean.Sensitive;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class TabStorage {

    public static void request(String tag, final CallBack<Sensitive> callBack) {
        String url = API.GetSensitiveConfig;
        GetRequest<LzyResponse<Sensitive>> request = OkGo.get(url);
        request.tag(tag);
        GetParams params=new GetParams();
        // The type is fixed at 3, so callers cannot ask for another value through this method.
        params.put("type",3);
        request.params(params);
        request.execute(new JsonCallback<LzyResponse<Sensitive>>() {

            @Override
            public void onSuccess(Response<LzyResponse<Sensitive>> response) {
                if (null == callBack)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onFinish() {
                // Only defers to the parent; the callback is not told when the request finishes.
                super.onFinish();
            }

            @Override
            public void onError(Response<LzyResponse<Sensitive>> response) {
                super.onError(response);
                if (null == callBack)
                    return;
                callBack.onError(response);
            }
        });
    }
}
