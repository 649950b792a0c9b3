/*
 * Builds signed JSON POSTs for two paged video lists. One is a keyword search returning
 * RecommendList; the other is a column query returning VideoList with sort, column and location
 * filters. Both start from CacheInfo's common parameters, add their fields, sign the result last,
 * and relay start, finish, success and error to an optional HttpCallBack. formatColumnIds turns
 * the column id list into the comma-joined string the query sends.
 */
package com.app.pig.common.storage.video;

import api.API;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.common.storage.video.bean.VideoList;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.mall.widget.GrassHomeSortView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * 功能：视频列表
 */
public class VideoListStorage {
    /**
     * Page size constant offered to callers; neither request method reads it, since both take
     * pageSize as an argument.
     */
    public static final int PAGE_SIZE = 20;

    public static void request(Context context, String tag, int pageNo, int pageSize, String keyword,
                               final HttpCallBack<RecommendList> callBack) {
        String url = API.SearchVideoList;
        PostRequest<LzyResponse<RecommendList>> request = OkGo.post(url);
        request.tag(tag);
        PostParams postParams = CacheInfo.getCommParams(context);
        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        // A null or empty keyword leaves the key out of the body instead of sending an empty
        // string.
        if (!TextUtils.isEmpty(keyword)) {
            postParams.put("keyword", keyword);
        }
        // Signed after all other fields so the sign covers them; a field added below this line
        // would be left unsigned.
        postParams.put("sign", SignUtil.postSign(postParams));
        request.upJson(postParams.toJson()).execute(new JsonCallback<LzyResponse<RecommendList>>() {

            @Override
            public void onStart(Request<LzyResponse<RecommendList>, ? extends Request> request) {
                super.onStart(request);
                if (null == callBack)
                    return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null == callBack)
                    return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<RecommendList>> response) {
                if (null == callBack)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<RecommendList>> response) {
                super.onError(response);
                if (null == callBack)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * This overload is chosen by its extra arguments; sortType and sortDirection must be non-null
     * because getStr is called on them directly.
     */
    public static void request(Context context, String tag, int pageNo, int pageSize, String columnPid,
                               GrassHomeSortView.SortType sortType, GrassHomeSortView.SortDirection sortDirection,
                               List<String> columnIds, final HttpCallBack<VideoList> callBack) {
        String url = API.QueryVideoList;
        PostRequest<LzyResponse<VideoList>> request = OkGo.post(url);
        request.tag(tag);
        PostParams postParams = CacheInfo.getCommParams(context);
        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        postParams.put("sortField", sortType.getStr());
        postParams.put("sort", sortDirection.getStr());
        postParams.put("columnPid", columnPid);
        // When columnIds is null or empty, formatColumnIds returns null and that null is put under
        // columnIds.
        postParams.put("columnIds", formatColumnIds(columnIds));
        // Each coordinate is read from CacheInfo.getLocation when the request is built, with one
        // call per coordinate.
        postParams.put("latitude", CacheInfo.getLocation().latitude);
        postParams.put("longitude", CacheInfo.getLocation().longitude);
        postParams.put("sign", SignUtil.postSign(postParams));

        request.upJson(postParams.toJson()).execute(new JsonCallback<LzyResponse<VideoList>>() {

            @Override
            public void onStart(Request<LzyResponse<VideoList>, ? extends Request> request) {
                super.onStart(request);
                if (null == callBack)
                    return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null == callBack)
                    return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<VideoList>> response) {
                if (null == callBack)
                    return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<VideoList>> response) {
                super.onError(response);
                if (null == callBack)
                    return;
                callBack.onError(response);
            }
        });
    }

    /**
     * Joins the ids with commas and no spaces, adding a separator after every element except the
     * last. Example: ["3", "8", "12"] gives "3,8,12"; ["5"] gives "5" with no comma; null or empty
     * gives null, not an empty string.
     */
    private static String formatColumnIds(List<String> columnIds) {
        if (null == columnIds || columnIds.isEmpty()) {
            return null;
        }
        int index = 0;
        int size = columnIds.size();
        int maxIndex = size - 1;
        StringBuilder builder = new StringBuilder();
        while (index < size) {
            builder.append(columnIds.get(index));
            // maxIndex is size - 1, so the comma is skipped only for the final element and the
            // result never ends with a comma.
            if (index != maxIndex) {
                builder.append(",");
            }
            index++;
        }
        return builder.toString();
    }
}
