/*
 * Full-screen host for VideoFragment, given a list of VideoData passed as a parcelable list extra.
 * initUI adds the fragment once under a fixed tag. The activity itself only handles the back
 * button, and through VideoNotify it tells playback to pause when the screen loses the foreground
 * and to release when the screen is destroyed.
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
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.client.fragment.VideoFragment;

import java.util.ArrayList;

public class VideoActivity extends BaseActivity {
    private static final String KEY_FRAGMENT_TAG = "VideoFragment";

    public static Intent newIntent(Context context, ArrayList<VideoData> videoDatas) {
        Intent intent = new Intent(context, VideoActivity.class);
        // The fragment's own KEY_DATA serves as the extra key, so the list is read back under the
        // same key that VideoFragment defines.
        intent.putParcelableArrayListExtra(VideoFragment.KEY_DATA, videoDatas);
        return intent;
    }

    private ArrayList<VideoData> getViewData() {
        return getIntent().getParcelableArrayListExtra(VideoFragment.KEY_DATA);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video;
    }

    @Override
    protected void initUI() {
        ArrayList<VideoData> viewDatas = getViewData();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the tagged fragment; returning early
        // prevents a second copy from being added.
        if (fragmentManager.findFragmentByTag(KEY_FRAGMENT_TAG) != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        VideoFragment fragment = VideoFragment.createFragment(viewDatas);
        transaction.add(R.id.short_video_container, fragment, KEY_FRAGMENT_TAG);
        // commitNow adds the fragment synchronously, so it exists before initUI returns.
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
        // Pauses playback whenever the screen leaves the foreground, including when another screen
        // opens on top.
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
