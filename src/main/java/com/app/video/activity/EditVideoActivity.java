/*
 * Hosts an EditVideoView and answers its EditListener callbacks. It supplies the VideoInfo from
 * the starting Intent. It starts a preview of the whole file once the view is attached, restarts
 * it whenever it ends, and releases the view on detach. Tapping next disables the button, pauses
 * the preview and generates the edited video, showing progress as a percentage on the same button.
 * On completion the button is restored, and then either the error is shown or the result is posted
 * and the screen closes.
 */
package com.app.video.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.video.R;
import com.app.video.bean.VideoInfo;
import com.app.video.listener.EditListener;
import com.app.video.widget.EditVideoView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.ugc.TXVideoEditConstants;

import java.io.IOException;
import java.util.Locale;

/**
 * Previews a recorded or picked video in a loop; "next" generates the edited video and hands its
 * VideoInfo on through the KEY_EVENT_VIDEO_INFO event, then closes with RESULT_OK.
 */
public class EditVideoActivity extends BaseResourceActivity implements View.OnClickListener, EditListener {

    static final String KEY_VIDEO_INFO = "KEY_VIDEO_INFO";
    public static final String KEY_EVENT_VIDEO_INFO = "KEY_EVENT_VIDEO_INFO";

    AppCompatImageView ivBack;
    AppCompatTextView tvNext;
    EditVideoView editVideoView;

    /**
     * The VideoInfo travels as a Serializable extra, so everything it holds, tag included, must be
     * serializable.
     */
    public static Intent newIntent(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent(context, EditVideoActivity.class);
        intent.putExtra(KEY_VIDEO_INFO, videoInfo);
        return intent;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_edit_video;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvNext = findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        editVideoView = findViewById(R.id.edit_video_view);
        editVideoView.setListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_next) {
            // The button stays disabled until onGenerateComplete, so repeated taps cannot start a
            // second generation.
            tvNext.setEnabled(false);
            editVideoView.pausePlay();
            editVideoView.generateVideo();
        }
    }

    @Override
    public VideoInfo getVideoInfo() {
        // Read back from the Intent on every call; it is null if the extra is missing.
        return (VideoInfo) getIntent().getSerializableExtra(KEY_VIDEO_INFO);
    }

    @Override
    public void onAttached() {
        // Plays the full length, from 0 to fileDuration ms.
        editVideoView.startPlayFromTime(0, getVideoInfo().fileDuration);
    }

    @Override
    public void onDetached() {
        editVideoView.onRelease();
    }

    @Override
    public void onThumbnail(int index, long timeMs, Bitmap bitmap, boolean isLast) {
    }

    @Override
    public void onThumbnailProgress(float progress) {
    }

    @Override
    public void onThumbnailComplete(int retCode, String descMsg) {
    }

    @Override
    public void onPreviewProgress(int time) {
    }

    @Override
    public void onPreviewFinished() {
        // 循环预览
        editVideoView.startPlayFromTime(0, getVideoInfo().fileDuration);
    }

    @Override
    public void onGenerateProgress(float progress) {
        // Example: progress 0.456 shows "45%"; the doubled percent sign prints a literal %.
        tvNext.setText(String.format(Locale.CHINESE, "%d%%", (int) (progress * 100)));
    }

    @Override
    public void onGenerateComplete(int retCode, String descMsg) {
        // Restored before the result check, so the button works again after a failure too.
        tvNext.setText(R.string.video_next);
        tvNext.setEnabled(true);
        if (retCode != TXVideoEditConstants.GENERATE_RESULT_OK) {
            showMessage(descMsg);
            return;
        }
        try {
            VideoInfo videoInfo = editVideoView.getGenerateVideoInfo();
            // 调用方附带的数据（如草稿）随视频传下去
            VideoInfo source = getVideoInfo();
            if (source != null) videoInfo.tag = source.tag;
            // The edited VideoInfo goes out through the event bus, not through a result Intent;
            // setResult carries only RESULT_OK.
            LiveEventBus.get(KEY_EVENT_VIDEO_INFO).post(videoInfo);
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            // If the result cannot be built, the screen stays open with the button enabled again.
            showMessage(e.getMessage());
        }
    }
}
