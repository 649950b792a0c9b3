/*
 * Full-screen host for VideoListFragment, given a list of video ids rather than full VideoData
 * objects. It is built the same way as VideoActivity: one fragment added under a fixed tag, a back
 * button that finishes the screen, and VideoNotify PAUSE and RELEASE messages sent on pause and on
 * destroy.
 */
package com.app.pig.home.video.client;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.OnClick;

import com.app.base.activity.BaseActivity;
import com.app.pig.R;
import com.app.pig.common.notify.VideoNotify;
import com.app.pig.home.video.client.fragment.VideoListFragment;

import java.util.ArrayList;

public class VideoListActivity extends BaseActivity {
    /**
     * The tag text is the same as VideoActivity's; it only needs to be unique within this
     * activity's fragment manager.
     */
    private static final String KEY_FRAGMENT_TAG = "VideoFragment";

    public static Intent newIntent(Context context, ArrayList<String> ids) {
        Intent intent = new Intent(context, VideoListActivity.class);
        // The ids go in as a string list under VideoListFragment.KEY_DATA, and getVideoIdList
        // reads them back with the same key.
        intent.putStringArrayListExtra(VideoListFragment.KEY_DATA, ids);
        return intent;
    }

    private ArrayList<String> getVideoIdList() {
        return getIntent().getStringArrayListExtra(VideoListFragment.KEY_DATA);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video;
    }

    @Override
    protected void initUI() {
        ArrayList<String> ids = getVideoIdList();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Skips the add when the tagged fragment already exists, as after a configuration change,
        // so only one instance is kept.
        if (fragmentManager.findFragmentByTag(KEY_FRAGMENT_TAG) != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        VideoListFragment fragment = VideoListFragment.createFragment(ids);
        transaction.add(R.id.short_video_container, fragment, KEY_FRAGMENT_TAG);
        // commitNow runs the add synchronously instead of queuing it.
        transaction.commitNow();
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.iv_back})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Pauses playback whenever this screen is no longer in the foreground.
        VideoNotify.sendNotify(VideoNotify.Status.PAUSE);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        VideoNotify.sendNotify(VideoNotify.Status.RELEASE);

        super.onDestroy();
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void closeLoadingView() {
        super.closeLoadingView();
    }
}
