/*
 * Combines the focus, view and click callbacks with an item count and a load-more hook for one
 * page listener.
 */
package com.app.player.code.listener;

public interface IListener extends ILife, IView, IClick {

    //获取当前数据集合大小
    int getItemCount();

    //view加载更多数据（加载到最底部）
    void onLoadMore();
}
