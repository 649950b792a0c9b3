/*
 * RelativeLayout that hosts a full-size ControlView and keeps two maps keyed by position, one for
 * play data and one for an embedded view per item. addData appends at the next key, and setNewData
 * clears both maps before feeding position 0. ControlView calls back through OnPlayListener to
 * pull the data for a position (onLoadMore), to fetch the embedded view (getFillView), and to
 * report source creation, destruction and visibility. Those reports go on to the single
 * ILoadListener. A source that is created before any listener is attached is parked in the view's
 * tag and handed over when addLoadListener runs.
 */
package com.app.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.player.code.api.PlayerConst;
import com.app.player.code.api.SourceControl;
import com.app.player.code.bean.PlayData;
import com.app.player.code.view.ControlView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerView extends RelativeLayout implements ControlView.OnPlayListener {

    private ControlView controlView;
    /**
     * Keys run from 0 with no gaps, and mViewList uses the same keys, so key i in both maps
     * belongs to one item.
     */
    private Map<Integer, PlayData> mDataList = new ConcurrentHashMap<>();
    private Map<Integer, View> mViewList = new ConcurrentHashMap<>();
    private ILoadListener mILoadListener;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        controlView = new ControlView(context);
        controlView.setListener(context, this);
        addSubView(controlView);
    }

    private void addSubView(View view) {
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }

    @Override
    public void onCreateSource(SourceControl mSource) {
        // The tag holds the source only until a listener takes it. With no listener yet, it stays
        // there for addLoadListener to deliver.
        setTag(mSource);// 缓存source控制器
        if (mILoadListener == null) return;
        mILoadListener.onCreateSource((SourceControl) getTag());
        setTag(null);
    }

    @Override
    public void onDestroySource() {
        if (mILoadListener == null) return;
        mILoadListener.onDestroySource();
    }

    /**
     * 滑动到指定项，如果大于当前数据量，延迟后再填充数据
     *
     * @param position 当前视图
     */
    @Override
    public void onLoadMore(int position) {
        if (mILoadListener != null) {
            mILoadListener.onLoadMore();
        }

        // Keys are dense from 0, so size-1 is the last filled position; later positions wait
        // DELAY_MILLIS once for data to arrive.
        if (position > getDataList().size() - 1) {//数据尚未加入，延迟后再填充
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the data may still be missing. In that case the
                    // position is dropped and nothing retries.
                    if (position > getDataList().size() - 1) return;
                    // Position 0 replaces ControlView's data set, and any later position is
                    // appended to it.
                    if (position == 0) {
                        controlView.setNewData(getDataList().get(position));
                    } else {
                        controlView.addData(getDataList().get(position));
                    }
                }
            }, PlayerConst.DELAY_MILLIS);
            return;
        }

        if (position == 0) {
            controlView.setNewData(getDataList().get(position));
        } else {
            controlView.addData(getDataList().get(position));
        }
    }

    @Override
    public View getFillView(int position) {
        // Returns null past the end, so with three views position 3 gives null.
        if (position > getViewList().size() - 1) return null;
        return getViewList().get(position);
    }

    @Override
    public void onShowView(int position) {
        if (mILoadListener == null) return;
        mILoadListener.onShowView(position);
    }

    @Override
    public void onHideView(int position) {
        if (mILoadListener == null) return;
        mILoadListener.onHideView(position);
    }

    public Map<Integer, PlayData> getDataList() {
        return mDataList;
    }

    public Map<Integer, View> getViewList() {
        return mViewList;
    }

    public void setNewData(PlayData playData, View embedView) {
        getViewList().clear();
        getDataList().clear();
        // Because the maps were just cleared, the new item gets key 0, and onLoadMore(0) then
        // sends it to ControlView through setNewData.
        addData(playData, embedView);
        onLoadMore(0);
    }

    public void addData(PlayData playData, View embedView) {
        if (playData == null) return;
        // The new key equals the current count, so with keys 0 and 1 the next key is 2. embedView
        // must not be null, since ConcurrentHashMap rejects null values.
        int size = getDataList().size();
        getDataList().put(size, playData);
        getViewList().put(size, embedView);
    }

    /**
     * Removes one key and shifts every later entry down by one. With keys 0 to 3, removing 1
     * leaves size 3, and the loop for i = 1 and 2 moves 2 to 1 and 3 to 2, ending with keys 0 to
     * 2.
     */
    private void removeData(int position) {
        getDataList().remove(position);
        getViewList().remove(position);
        int size = getDataList().size();
        for (int i = position; i < size; i++) {
            PlayData data = getDataList().get(i + 1);
            if (data != null) {
                getDataList().put(i, data);
                getDataList().remove(i + 1);
            }
            View view = getViewList().get(i + 1);
            if (view != null) {
                getViewList().put(i, view);
                getViewList().remove(i + 1);
            }
        }
    }

    public void removeById(String id) {
        // Walks positions in order and rechecks the same position after a removal, since
        // removeData shifts later keys down.
        int i = 0;
        while (i < getDataList().size()) {
            PlayData playData = getDataList().get(i);
            if (playData != null && playData.id.equals(id)) {
                removeData(i);
            } else {
                i++;
            }
        }
        // ControlView keeps its own copy of the data, so it is also told to drop that id.
        controlView.removeById(id);
    }

    /**
     * Clears everything without calling onLoadMore, so ControlView gets no new data until
     * setNewData or a load-more callback.
     */
    public void resetData() {
        mViewList.clear();
        mDataList.clear();
        controlView.resetData();
    }

    /**
     * Replaces any earlier listener. A source cached in the tag is delivered at once and the tag
     * is then cleared, so each cached source reaches a listener only once.
     */
    public void addLoadListener(ILoadListener listener) {
        mILoadListener = listener;
        if (mILoadListener != null && getTag() != null) {
            mILoadListener.onCreateSource((SourceControl) getTag());
            setTag(null);
        }
    }

    /**
     * Receives PlayerView's callbacks. Only one listener is held at a time.
     */
    public interface ILoadListener {

        /**
         * 告诉拿到新的控制器
         */
        void onCreateSource(SourceControl mSource);

        /**
         * 滑动到某一项时回调，可加载更多的数据
         */
        void onLoadMore();

        /**
         * 控制器销毁时回调
         */
        void onDestroySource();

        /**
         * 显示VIEW
         *
         * @param position 当前视图
         */
        void onShowView(int position);

        /**
         * 隐藏VIEW
         *
         * @param position 当前视图
         */
        void onHideView(int position);
    }

}
