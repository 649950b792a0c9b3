/*
 * Shows an already-loaded list of videos taken from the fragment arguments, one page per item,
 * with no network request. initData turns off pull-to-refresh and posts the filling of item 0.
 * Each onLoadMore then advances mPosition and fills the next item. fillViewData re-reads the
 * arguments each time and ignores an empty list or a position past the end.
 */
package com.app.pig.home.video.client.fragment;

import android.os.Bundle;
import android.os.Handler;

import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.player.ContentFragment;

import java.util.ArrayList;

public class VideoFragment extends ContentFragment {

    public static String KEY_DATA = "KEY_DATA";

    public static VideoFragment createFragment(ArrayList<VideoData> data) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_DATA, data);

        VideoFragment tabFragment = new VideoFragment();
        tabFragment.setArguments(args);
        return tabFragment;
    }

    ArrayList<VideoData> mDataList;

    private ArrayList<VideoData> getViewData() {
        return getArguments().getParcelableArrayList(KEY_DATA);
    }

    int mPosition;

    @Override
    protected void initData() {
        mDataList = getViewData();
        getRefreshLayout().setEnableRefresh(false);
        // Posting defers the first fill until the current message on this thread's looper has
        // finished, rather than filling inside initData.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mPosition = 0;
                fillViewData(mPosition);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // mPosition keeps rising after the last item, and each of those later calls just returns
        // inside fillViewData.
        mPosition++;
        fillViewData(mPosition);
    }

    private void fillViewData(int position) {
        ArrayList<VideoData> list = getViewData();
        if (null == list || list.isEmpty()) {
            return;
        }
        // With 3 items, position 3 exceeds the last index of 2, so nothing is filled.
        if (position > list.size() - 1) {
            return;
        }
        VideoData data = list.get(position);
        fillViewData(position, data);
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected boolean isDataReversal() {
        return false;
    }
}
