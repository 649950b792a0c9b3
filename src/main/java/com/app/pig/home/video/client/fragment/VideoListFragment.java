/*
 * Shows videos passed only as id strings and fetches each video's details over HTTP before it is
 * displayed. initData requests the id at mPosition, which starts at 0, and each onLoadMore
 * advances to the next id and requests it. The callback converts the returned Recommend into
 * VideoData and fills the page for the position that was requested. Request errors are shown as a
 * message.
 */
package com.app.pig.home.video.client.fragment;

import android.os.Bundle;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.recommend.RecommendStorage;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.storage.video.VideoStorage;
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.player.ContentFragment;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class VideoListFragment extends ContentFragment {

    public static String KEY_DATA = "KEY_DATA";

    public static VideoListFragment createFragment(ArrayList<String> data) {
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_DATA, data);

        VideoListFragment tabFragment = new VideoListFragment();
        tabFragment.setArguments(args);
        return tabFragment;
    }

    private ArrayList<String> getVideoIdList() {
        return getArguments().getStringArrayList(KEY_DATA);
    }

    int mPosition;

    @Override
    protected void initData() {
        getRefreshLayout().setEnableRefresh(false);
        // Assumes the id list holds at least one id, because get(mPosition) is not guarded here as
        // it is in onLoadMore.
        String id = getVideoIdList().get(mPosition);
        request(mPosition, id);
    }

    @Override
    public void onLoadMore() {
        mPosition++;
        // With 2 ids, the second load-more makes mPosition 2, which is greater than 1, so no
        // request is sent and mPosition stays past the end.
        if (mPosition > getVideoIdList().size() - 1) {
            return;
        }
        String id = getVideoIdList().get(mPosition);
        request(mPosition, id);
    }

    /**
     * The position is captured as final so that the asynchronous callback fills the page that was
     * asked for, even if mPosition has moved on before the response arrives.
     */
    private void request(final int position, String id) {
        VideoStorage.request(getContext(), getHttpTag(), id, new HttpCallBack<Recommend>() {

            @Override
            public void onSuccess(Response<LzyResponse<Recommend>> response) {
                Recommend recommend = response.body().data;
                // A response without data leaves that position unfilled and shows no message.
                if (null == recommend) {
                    return;
                }
                VideoData data = RecommendStorage.convertDataType(recommend);
                fillViewData(position, data);
            }

            @Override
            public void onError(Response<LzyResponse<Recommend>> response) {
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected boolean isDataReversal() {
        return false;
    }
}
