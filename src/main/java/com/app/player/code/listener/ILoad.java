/*
 * Loading and readiness callbacks that a player reports for the item at a given holder and
 * position, from the start of buffering through progress to a known track duration.
 */
package com.app.player.code.listener;

import com.app.player.code.adapter.PlayerHolder;

public interface ILoad {

    //加载进度（当前holder，当前位置，当前进度）
    void onLoadingProgress(PlayerHolder holder, int position, int progress);

    //加载开始
    void onLoadingBegin(PlayerHolder holder, int position);

    //加载结束（当前holder，当前位置）
    void onLoadingEnd(PlayerHolder holder, int position);

    //资源就绪 （当前holder，当前位置，资源总时长）
    void onTrackReady(PlayerHolder holder, int position, long duration);
}
