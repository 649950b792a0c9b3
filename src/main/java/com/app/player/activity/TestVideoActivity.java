/*
 * Demo screen that drives a PlayerView with two fixed sample videos. The refresh button loads page
 * 1 through setNewData, and the add button loads the next page through addData. The remove button
 * removes the item now playing, using the SourceControl the player reported. Each item gets an
 * inflated text view showing its id, which shows that text as a message when tapped.
 */
package com.app.player.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;

import com.app.player.PlayerView;
import com.app.player.R;
import com.app.player.code.api.SourceControl;
import com.app.player.code.bean.PlayData;

public class TestVideoActivity extends AbstractVideo {

    PlayerView playerView;

    final String VIDEO_URL_1 = "http://media.example/video1/f0.mp4";
    final String VIDEO_COVER_1 = "http://media.example/video1/cover.jpg";

    final String VIDEO_URL_2 = "http://media.example/video2/f0.mp4";
    final String VIDEO_COVER_2 = "http://media.example/video2/cover.jpg";

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, TestVideoActivity.class);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_test_player;
    }

    @Override
    protected void initView() {
        playerView = findViewById(R.id.player_view);
    }

    @Override
    protected void initData() {
        // The stored source is what removeData later asks for the play position. Every load-more
        // callback here only shows a message.
        playerView.addLoadListener(new PlayerView.ILoadListener() {
            @Override
            public void onCreateSource(SourceControl mSource) {
                TestVideoActivity.this.mSource = mSource;
            }

            @Override
            public void onLoadMore() {
                showMessage("已经是最后一项");
            }

            @Override
            public void onDestroySource() {

            }

            @Override
            public void onShowView(int position) {

            }

            @Override
            public void onHideView(int position) {

            }
        });

        findViewById(R.id.refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshData();
            }
        });

        findViewById(R.id.add_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadMoreData();
            }
        });

        findViewById(R.id.remove_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeData();
            }
        });
    }

    /**
     * Starts at 1. Refresh resets it to 1, and each add raises it by one.
     */
    int pageNo = 1;
    SourceControl mSource;

    //重置列表
    public void onRefreshData() {
        pageNo = 1;
        request(pageNo);
    }

    //加载更多
    public void onLoadMoreData() {
        pageNo += 1;
        request(pageNo);
    }

    //列表移除数据
    public void removeData() {
        // mSource is null until the player reports its source, so pressing remove before that
        // does nothing.
        if (mSource == null) return;
        int playPosition = mSource.getPlayPosition();
        // The item's id is looked up here because PlayerView removes items by id, not by position.
        PlayData playData = mSource.getData().get(playPosition);
        if (playData == null) return;
        playerView.removeById(playData.id);
    }

    private void fillViewData(PlayData data, int pageNo) {
        if (pageNo == 1) {
            // Page 1 replaces the whole list, and each later page appends one item whose view
            // shows its id.
            playerView.setNewData(data, getView(String.valueOf(data.id)));//新数据
        } else {
            playerView.addData(data, getView(String.valueOf(data.id)));//追加数据
        }
    }

    /**
     * Page 1 always uses the first video, and every later page uses the second.
     */
    private void request(int pageNo) {
        if (pageNo == 1) {
            fillViewData(getVideoData1(pageNo), pageNo);
        } else {
            fillViewData(getVideoData2(pageNo), pageNo);
        }
    }

    private View getView(String content) {
        // Inflated with a null parent, so the root layout parameters from the XML are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_content, null);
        final AppCompatTextView textView = view.findViewById(R.id.tv_content);
        textView.setText(content);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(textView.getText().toString());
            }
        });
        return view;
    }

    private PlayData getVideoData1(int pageNo) {
        PlayData data = new PlayData(VIDEO_URL_1, VIDEO_COVER_1);
        // The id is pageNo minus 1, so page 1 gives "0" and page 3 gives "2". Ids stay unique
        // within one list because pageNo only rises until a refresh clears the list.
        data.id = String.valueOf(pageNo - 1);
        data.isLoopPlay = true;
        return data;
    }

    private PlayData getVideoData2(int pageNo) {
        PlayData data = new PlayData(VIDEO_URL_2, VIDEO_COVER_2);
        data.id = String.valueOf(pageNo - 1);
        data.isLoopPlay = true;
        return data;
    }
}
