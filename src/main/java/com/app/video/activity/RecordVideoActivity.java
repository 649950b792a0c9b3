/*
 * Drives a segmented video recorder: RecordVideoView does the capture and reports back through the
 * RecordListener callbacks, and the activity mirrors the recorded duration into the circle
 * progress and the time label while toggling the photo, delete and complete buttons. Two view tags
 * on recordVideoView hold the recording state. play_status is non-null while recording runs.
 * play_model is non-null once recording has been started or leftover parts were reported, which
 * makes the next tap resume instead of start. Camera preview starts in onAttached and is released
 * in onDetached, and on completion the last recorded video is handed to EditVideoActivity.
 */
package com.app.video.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.video.R;
import com.app.video.bean.MediaResult;
import com.app.video.bean.VideoInfo;
import com.app.video.listener.RecordListener;
import com.app.video.widget.CircleView;
import com.app.video.widget.RecordVideoView;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class RecordVideoActivity extends BaseResourceActivity implements View.OnClickListener, RecordListener {
    AppCompatImageView ivBack;
    AppCompatCheckBox chbFlash;
    LinearLayout layReversal;
    LinearLayout layEdit;
    LinearLayout layFilter;
    RecordVideoView recordVideoView;
    AppCompatImageView ivPhoto;
    AppCompatImageView ivDelete;
    AppCompatImageView ivComplete;
    CircleView circleView;
    AppCompatTextView tvTime;

    /**
     * Plain explicit intent with no extras.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, RecordVideoActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_record_video;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        recordVideoView = findViewById(R.id.record_video_view);
        recordVideoView.setListener(this);

        chbFlash = findViewById(R.id.chb_flash);
        chbFlash.setOnClickListener(this);

        layReversal = findViewById(R.id.lay_reversal);
        layReversal.setOnClickListener(this);

        layEdit = findViewById(R.id.lay_edit);
        layEdit.setOnClickListener(this);

        layFilter = findViewById(R.id.lay_filter);
        layFilter.setOnClickListener(this);

        ivPhoto = findViewById(R.id.iv_photo);
        ivPhoto.setOnClickListener(this);

        ivDelete = findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);

        ivComplete = findViewById(R.id.iv_complete);
        ivComplete.setOnClickListener(this);

        circleView = findViewById(R.id.circleView);
        circleView.setOnClickListener(this);

        tvTime = findViewById(R.id.tv_time);
    }

    @Override
    protected void initData() {
        // The circle's full scale is the recorder's maximum duration, so later setProgress values
        // must use the same unit as getDuration and onRecordProgress; setRecordTime treats that
        // unit as milliseconds.
        circleView.setTotalProgress(recordVideoView.getMaxDuration());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.chb_flash) {
            recordVideoView.switchLight(chbFlash.isChecked());
        } else if (id == R.id.lay_reversal) {
            // The tag is only a toggle flag and its Boolean value is never read: null means the
            // next tap calls switchCamera(false) and stores a tag, and non-null calls
            // switchCamera(true) and clears it.
            if (layReversal.getTag() == null) {
                layReversal.setTag(false);
                recordVideoView.switchCamera(false);
            } else {
                layReversal.setTag(null);
                recordVideoView.switchCamera(true);
            }
        } else if (id == R.id.lay_edit) {
            // Ends recording the same way as the complete button; the result arrives later through
            // onRecordComplete.
            recordVideoView.stopRecord();
        } else if (id == R.id.lay_filter) {
            showMessage("滤镜");
        } else if (id == R.id.iv_photo) {
            startActivity(VideoResourceActivity.newIntent(getContext()));
            finish();
        } else if (id == R.id.iv_delete) {
            showMessage("删除");
            recordVideoView.deleteLastPart();

            // After the last segment is dropped, the remaining total is read back to refresh the
            // label and circle. At zero, the screen returns to its initial state with only the
            // photo entry shown.
            int duration = recordVideoView.getDuration();
            int progress = setRecordTime(duration);
            circleView.setProgress(progress);
            if (duration == 0) {
                switchViewVisibility(true, false, false);
            } else {
                switchViewVisibility(false, true, true);
            }
        } else if (id == R.id.iv_complete) {
            recordVideoView.stopRecord();
        } else if (id == R.id.circleView) {
            // A null play_status means recording is not running, so the tap starts or resumes it;
            // otherwise the tap pauses it. play_model then chooses between a first startRecord and
            // resumeRecord.
            if (recordVideoView.getTag(R.id.play_status) == null) {
                recordVideoView.setTag(R.id.play_status, new Object());
                if (recordVideoView.getTag(R.id.play_model) == null) {
                    recordVideoView.setTag(R.id.play_model, new Object());
                    recordVideoView.startRecord();
                } else {
                    recordVideoView.resumeRecord();
                }
                // While recording runs, only complete is shown, so segments cannot be deleted
                // mid-recording; pausing brings delete back.
                switchViewVisibility(false, false, true);
            } else {
                recordVideoView.setTag(R.id.play_status, null);
                recordVideoView.pauseRecord();
                switchViewVisibility(false, true, true);
            }
        }
    }

    @Override
    public void onAttached() {
        recordVideoView.startCameraPreview();
    }

    @Override
    public void onDetached() {
        recordVideoView.onRelease();
    }

    @Override
    public void onRecordStatus(int status, String message) {
        // Status 0 is ignored. Status -1 resumes recording instead of showing a message, but only
        // once play_model is set. Every other status shows its message.
        if (status == 0) {
            return;
        }
        if (status == -1 && recordVideoView.getTag(R.id.play_model) != null) {
            recordVideoView.resumeRecord();
            return;
        }
        showMessage(message);
    }

    @Override
    public void onStartProgress(long currentProgress) {
        // Reports the duration of parts left from an earlier session. Zero shows the photo entry.
        // A non-zero value marks play_model so that the next circle tap resumes, then asks the
        // user whether to keep those parts.
        if (currentProgress == 0) {
            ivPhoto.setVisibility(View.VISIBLE);
        } else {
            recordVideoView.setTag(R.id.play_model, new Object());
            showAlertDialog(currentProgress);
        }
    }

    @Override
    public void onRecordProgress(long currentProgress) {
        int progress = setRecordTime(currentProgress);
        circleView.setProgress(progress);
    }

    @Override
    public void onRecordComplete(MediaResult result) {
        // Expects at least one entry and passes only the last one on to the edit screen.
        int size = result.videoInfoList.size();
        VideoInfo videoInfo = result.videoInfoList.get(size - 1);
        startActivity(EditVideoActivity.newIntent(getContext(), videoInfo));
        finish();
    }

    /**
     * Shows milliseconds as seconds with at most one decimal, rounded down: 12345 becomes "12.3s"
     * and 15000 becomes "15s". Zero or negative gives "0s". It returns the raw value cast to int
     * for the circle.
     */
    private int setRecordTime(long currentProgress) {
        String times = "0";
        if (currentProgress > 0) {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(1);
            format.setRoundingMode(RoundingMode.DOWN);
            times = format.format(currentProgress / 1000.d);
        }
        tvTime.setText(times + "s");
        return (int) currentProgress;
    }

    /**
     * The positive button keeps the leftover parts and shows their time with delete and complete
     * available. The negative button deletes all parts and restores the initial button state.
     * Because the dialog is not cancelable, one of the two must be chosen.
     */
    private void showAlertDialog(final long currentProgress) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage("你有未编辑完成的视频，是否继续？");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int progress = setRecordTime(currentProgress);
                circleView.setProgress(progress);
                switchViewVisibility(false, true, true);
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                recordVideoView.deleteAllParts();
                switchViewVisibility(true, false, false);
                dialog.cancel();
            }
        });
        alertDialog.setCancelable(false);
        final AlertDialog dialog = alertDialog.show();
        // Button colours are set after show(), because the dialog's buttons exist only once it has
        // been shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(R.color.button_positive));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(R.color.button_negative));
    }

    /**
     * The flags map in order to photo, delete and complete. Hidden views use GONE, so they take no
     * layout space.
     */
    private void switchViewVisibility(boolean visible1, boolean visible2, boolean visible3) {
        ivPhoto.setVisibility(visible1 ? View.VISIBLE : View.GONE);
        ivDelete.setVisibility(visible2 ? View.VISIBLE : View.GONE);
        ivComplete.setVisibility(visible3 ? View.VISIBLE : View.GONE);
    }
}
