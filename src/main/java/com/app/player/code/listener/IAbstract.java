/*
 * Base for player callbacks that stores the holder and list position at construction, so a
 * subclass only needs to implement the event methods of IPlay and ILoad.
 */
package com.app.player.code.listener;

import com.app.player.code.adapter.PlayerHolder;

public abstract class IAbstract implements IPlay {

     protected IAbstract(PlayerHolder holder, int position) {
        mHolder = holder;
        mPosition = position;
    }

    private PlayerHolder mHolder;
    private int          mPosition;

    @Override
    public PlayerHolder getHolder() {
        return mHolder;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }
}
