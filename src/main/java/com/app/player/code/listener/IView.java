/*
 * Callbacks for attaching and detaching the list page, binding an item, and an item becoming the
 * visible page or leaving it.
 */
package com.app.player.code.listener;

import com.app.player.code.adapter.PlayerHolder;

public interface IView {

    void onItemViewShow(int position);

    void onItemViewHide(int position);

    void onBindData(PlayerHolder holder, int position);

    //页面绑定
    void onViewAttached();

    //页面解除绑定
    void onViewDetached();
}
