/*
 * Single callback that reports whether the player page gained or lost focus.
 */
package com.app.player.code.listener;

public interface ILife {

    //当前view焦点改变
    void onItemFocus(boolean hasFocus);
}
