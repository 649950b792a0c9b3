/*
 * Single callback, fired when an item view is tapped.
 */
package com.app.player.code.listener;

public interface IClick {

    //view点击事件（切换播放/暂停）
    void onItemClick();
}
