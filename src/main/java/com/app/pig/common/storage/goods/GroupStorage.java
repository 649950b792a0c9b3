/*
 * Fetches one page of open groups for a group activity. request starts from the context's common
 * params, adds the activity id and paging, signs them and posts the JSON to the can-group list
 * endpoint. Start, success, error and finish are passed on to the HttpCallBack. A reply with no
 * data never reaches onSuccess.
 */
package com.app.pig.common.storage.goods;

import api.API;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.goods.bean.GroupList;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class GroupStorage {
    /**
     * groupActivityId is the group activity's id, not a product id.
     */
    public static void request(Context context, String tag, int pageNo, int pageSize, int groupActivityId,final HttpCallBack<GroupList> callBack) {
        // pageNo and pageSize are passed through unchanged, so whether paging starts at 0 or 1 is
        // up to the server.
        PostParams params = CacheInfo.getCommParams(context);
        params.put("groupActivityId",groupActivityId);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        // The sign is put last, after the paging fields, so it covers them.
        params.put("sign", SignUtil.postSign(params));

        PostRequest<LzyResponse<GroupList>> request = OkGo.<LzyResponse<GroupList>>post(API.CanGroupList)
                .tag(tag);
        // The params are sent as a JSON request body, not as form or query fields. The tag lets
        // the caller cancel the request by tag.
        request.upJson(params.toJson()).execute(new JsonCallback<LzyResponse<GroupList>>() {
            @Override
            public void onStart(Request<LzyResponse<GroupList>, ? extends Request> request) {
                super.onStart(request);
                // A null callBack makes the request fire-and-forget, because every stage returns
                // early.
                if (callBack==null)
                    return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack==null)
                    return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<GroupList>> response) {
                // Null data is swallowed here. For such a reply the caller sees only onStart and
                // onFinish.
                if (response.body().data==null)
                    return;
                if (callBack==null)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<GroupList>> response) {
                super.onError(response);
                if (callBack==null)
                    return;
                callBack.onError(response);
            }
        });
    }
}
