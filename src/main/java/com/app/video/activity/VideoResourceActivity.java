/*
 * Lets the user pick one existing device video to edit. ResourceUtil loads all videos on a
 * background thread; items shorter than 15 seconds are dropped, the order is reversed, and the
 * list is posted to a four-column grid on the UI thread. oldItem and oldPosition keep a single
 * selection, and the complete button is visible only while the last tapped item is selected.
 * Complete builds a VideoInfo and cover image from that item and opens EditVideoActivity for a
 * result, and RESULT_OK closes this screen as well.
 */
package com.app.video.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.video.R;
import com.app.video.adapter.ResourceAdapter;
import com.app.video.bean.Resource;
import com.app.video.bean.VideoInfo;
import com.app.video.thread.ThreadService;
import com.app.video.util.MediaUtil;
import com.app.video.util.ResourceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class VideoResourceActivity extends BaseResourceActivity implements View.OnClickListener {
    AppCompatImageView iv_back;
    AppCompatTextView tv_complete;
    RecyclerView recyclerView;
    ResourceAdapter adapter;
    /**
     * The last tapped item and its adapter position. They are used to clear the previous selection
     * and as the source for the complete action.
     */
    Resource oldItem;
    int oldPosition;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, VideoResourceActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_video_resource;
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_complete = findViewById(R.id.tv_complete);
        tv_complete.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ResourceAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The previous item is cleared only when a different position is tapped; tapping
                // the same item again falls through and toggles it.
                if (oldItem != null && oldPosition != position) {
                    oldItem.setSelected(false);
                    adapter.notifyItemChanged(oldPosition);
                }
                Resource resource = (Resource) adapter.getData().get(position);
                boolean isSelected = resource.isSelected();
                // Selection is flipped and the complete button follows it, so tapping a selected
                // item deselects it and hides the button. oldItem still refers to that item
                // afterwards.
                resource.setSelected(isShowComplete(isSelected));
                adapter.notifyItemChanged(position);
                oldItem = resource;
                oldPosition = position;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        loadVideoList();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_complete) {
            try {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.filePath = oldItem.getFilePath();
                videoInfo.fileWidth = oldItem.getFileWidth();
                videoInfo.fileHeight = oldItem.getFileHeight();
                videoInfo.fileSize = oldItem.getFileSize();
                videoInfo.fileDuration = oldItem.getFileDuration();
                // The cover is created from the video file; an IOException here shows its message,
                // and the edit screen is not opened.
                videoInfo.coverPath = MediaUtil.createVideoCoverPicture(getContext(),
                        videoInfo.filePath, videoInfo.fileWidth, videoInfo.fileHeight);
                // Request code 0 is not checked; onActivityResult looks only at the result code.
                startActivityForResult(EditVideoActivity.newIntent(getContext(), videoInfo), 0);
            } catch (IOException e) {
                showMessage(e.getMessage());
            }
        }
    }

    private boolean isShowComplete(boolean isSelected) {
        boolean outSelected = !isSelected;
        tv_complete.setVisibility(outSelected ? View.VISIBLE : View.GONE);
        return outSelected;
    }

    private void fillViewData(final ArrayList<Resource> dataList) {
        // A null or empty list leaves the adapter's current data untouched, so an empty scan
        // leaves the grid as it is.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // This is called from the worker thread in loadVideoList, so the adapter update is posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setNewData(dataList);
                adapter.setEnableLoadMore(false);
            }
        });
    }

    private void loadVideoList() {
        ThreadService.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<Resource> list = ResourceUtil.getAllVideo(getContext());

                ArrayList<Resource> dataList = new ArrayList<>();
                for (Resource item : list) {
                    // Milliseconds become whole seconds by integer division, so 14999 ms gives 14
                    // and is skipped, while 15000 ms gives 15 and is kept.
                    long duration = item.getFileDuration() / 1000;
                    if (duration < 15) {
                        continue;
                    }
                    // Inserting at index 0 reverses the order returned by getAllVideo.
                    dataList.add(0, item);
                }
                fillViewData(dataList);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the edit screen closes the picker too; other results leave it open
        // for another choice.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
