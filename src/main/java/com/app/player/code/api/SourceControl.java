/*
 * Keeps the list's playback data and view holders in two maps keyed by adapter position, and keeps
 * them aligned as items are added, replaced and removed. Adapter notifications go through a
 * main-looper Handler, except in removeData, which calls the adapter directly and then posts a
 * delayed restart of playback. deleteData releases every player, resetData only resets them for
 * reuse, and setNewData builds on resetData to start over with one item. Removing the last item
 * asks the adapter's listener for more data, throttled by the time since the previous request.
 */
package com.app.player.code.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.app.player.code.adapter.PlayerAdapter;
import com.app.player.code.adapter.PlayerHolder;
import com.app.player.code.bean.PlayData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SourceControl {

    /**
     * Keys run from 0 to size-1 with no gaps. addData relies on this by using the size as the next
     * key, and removeData restores it by shifting later entries down.
     */
    private volatile Map<Integer, PlayData> mDataMap;
    /**
     * Holds the holders registered through addHolder, under the same positions as mDataMap.
     */
    private volatile Map<Integer, PlayerHolder> mHolderMap;
    private volatile int mPlayPosition;
    private volatile PlayerAdapter mAdapter;
    /**
     * Time of the last loadMore call, or of construction before the first call.
     */
    private long uptimeMillis;
    private Handler mHandler;

    public SourceControl(PlayerAdapter adapter) {
        mDataMap = new ConcurrentHashMap<>();
        mHolderMap = new ConcurrentHashMap<>();
        mAdapter = adapter;
        mHandler = new Handler(Looper.getMainLooper());
        uptimeMillis = SystemClock.uptimeMillis();
    }

    private synchronized Handler getHandler() {
        return mHandler;
    }

    /**
     * Fires onLoadMore only when more than DELAY_MILLIS (300 ms) has passed since the previous
     * call. The timestamp is refreshed either way, so calls 100 ms apart keep suppressing each
     * other.
     */
    private void loadMore() {
        if ((SystemClock.uptimeMillis() - uptimeMillis) > PlayerConst.DELAY_MILLIS) {
            mAdapter.getListener().onLoadMore();
        }
        uptimeMillis = SystemClock.uptimeMillis();
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public PlayerAdapter getAdapter() {
        return mAdapter;
    }

    public void addHolder(int position, PlayerHolder holder) {
        mHolderMap.put(position, holder);
    }

    public PlayerHolder findHolder(int position) {
        return mHolderMap.get(position);
    }

    /**
     * Callbacks are detached first so the pause, stop and release below are not forwarded to the
     * list. Each player is released and its loading and buffer animations are stopped and
     * destroyed before both maps are cleared.
     */
    public void deleteData() {
        for (Map.Entry<Integer, PlayerHolder> holderEntry : getHolder().entrySet()) {
            PlayerControl.setCallBack(holderEntry.getValue().playView.getPlayer(), null);
            PlayerControl.pause(holderEntry.getValue().playView.getPlayer());
            PlayerControl.stop(holderEntry.getValue().playView.getPlayer());
            PlayerControl.release(holderEntry.getValue().playView.getPlayer());
            holderEntry.getValue().loadingView.stop();
            holderEntry.getValue().bufferLineView.stopAnimate();
            holderEntry.getValue().bufferLineView.destroyAnimate();
        }
        getData().clear();
        getHolder().clear();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Like deleteData, but players are reset rather than released and the loading views are left
     * running as they are.
     */
    public void resetData() {
        for (Map.Entry<Integer, PlayerHolder> holderEntry : getHolder().entrySet()) {
            PlayerControl.setCallBack(holderEntry.getValue().playView.getPlayer(), null);
            PlayerControl.pause(holderEntry.getValue().playView.getPlayer());
            PlayerControl.reset(holderEntry.getValue().playView.getPlayer());
        }
        getData().clear();
        getHolder().clear();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * When called on the main thread, both posted refreshes (one from resetData, one here) run
     * after this method returns, so each sees the single new item at key 0.
     */
    public void setNewData(PlayData data) {
        resetData();
        setPlayPosition(0);
        getData().put(0, data);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The new key equals the current size; e.g. three items under 0..2 put the new one at 3 and
     * notify an insertion at 3.
     */
    public void addData(PlayData data) {
        final int size = getData().size();
        getData().put(size, data);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Uses the index the item was inserted at.
                mAdapter.notifyItemInserted(size);
            }
        });
    }

    /**
     * Removes the entry at position and closes the gap. With keys 0..4 and position 2, size
     * becomes 4 and the loop moves 3 to 2 and 4 to 3. Moved holders have their players reset,
     * since each now serves a different item.
     */
    private void removeData(int position) {
        PlayerHolder holder = getHolder().get(position);
        if (holder != null) {
            PlayerControl.pause(holder.playView.getPlayer());
            PlayerControl.reset(holder.playView.getPlayer());
            getHolder().remove(position);
        }
        getData().remove(position);
        // The loop runs up to size inclusive because size is the count after removal, which equals
        // the last old key.
        int size = getData().size();
        // shift every following entry down by one key
        for (int i = position + 1; i < size + 1; i++) {
            PlayData playData = getData().get(i);
            if (playData != null) {
                getData().put(i - 1, playData);
                getData().remove(i);
            }
            PlayerHolder playerHolder = getHolder().get(i);
            if (playerHolder != null) {
                PlayerControl.reset(playerHolder.playView.getPlayer());
                getHolder().put(i - 1, playerHolder);
                getHolder().remove(i);
            }
        }
        // When nothing is left, more data is requested and the whole list refreshed. Otherwise the
        // removal and the shifted range are reported, and playback restarts after DELAY_MILLIS.
        if (getHolder().isEmpty() && getData().isEmpty()) {
            loadMore();
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemRemoved(position);
            mAdapter.notifyItemRangeChanged(position, (getData().size() - position));
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Plays the item that slid into the removed slot, or the one before it when
                    // the last item was removed; if neither has a holder, nothing starts.
                    PlayerHolder curHolder = getHolder().get(position);
                    if (curHolder != null) {
                        setPlayPosition(position);
                        PlayerControl.start(curHolder.playView.getPlayer());
                    } else {
                        PlayerHolder prevHolder = getHolder().get(position - 1);
                        if (prevHolder != null) {
                            setPlayPosition(position - 1);
                            PlayerControl.start(prevHolder.playView.getPlayer());
                        }
                    }
                }
            }, PlayerConst.DELAY_MILLIS);
        }
    }

    /**
     * Walks positions in order and rechecks the same position after a removal, since removeData
     * shifts later keys down.
     */
    public void removeById(String id) {
        int i = 0;
        while (i < getData().size()) {
            PlayData playData = getData().get(i);
            if (playData != null && playData.id.equals(id)) {
                removeData(i);
            } else {
                i++;
            }
        }
    }

    /**
     * Returns the live map held in the field, so callers' changes act directly on this control's
     * state.
     */
    public Map<Integer, PlayData> getData() {
        return mDataMap;
    }

    public Map<Integer, PlayerHolder> getHolder() {
        return mHolderMap;
    }

}
