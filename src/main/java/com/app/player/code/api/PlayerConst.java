/*
 * Holds the millisecond delay shared by list refreshes and load-more throttling.
 */
package com.app.player.code.api;

public final class PlayerConst {

    //List刷新延时时间
    public static final long DELAY_MILLIS = 300;

}
