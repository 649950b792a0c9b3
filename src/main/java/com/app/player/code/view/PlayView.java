/*
 * Wraps one AliPlayer together with the SurfaceView it renders into. The constructor creates the
 * player from the application context, applies PlayerConfig, and adds a full-size SurfaceView
 * whose lifecycle callbacks attach and detach the player's display. getPlayer returns the created
 * player, which ControlView passes to PlayerControl.
 */
package com.app.player.code.view;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.app.player.code.api.PlayerConfig;

public class PlayView extends RelativeLayout implements LifecycleObserver {

    private AliPlayer mPlayer;

    public PlayView(@NonNull Context context) {
        this(context, null);
    }

    public PlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPlayer = createPlayView(context);
        // The surface callbacks work on whatever setConfig returns, while getPlayer returns the
        // instance created on the line above.
        initSurfaceView(setPlayerConfig(context, mPlayer));
    }

    private void addSubView(View view) {
        addView(view, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    private void initSurfaceView(final AliPlayer player) {
        // The surface is built with the application context rather than the view's own context.
        SurfaceView surfaceView = new SurfaceView(getContext().getApplicationContext());
        addSubView(surfaceView);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player == null) return;
                // The surface is usable only between surfaceCreated and surfaceDestroyed, so the
                // display is attached here, and redraw paints the current frame onto it.
                player.setDisplay(holder);
                player.redraw();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                if (player == null) return;
                // A size or format change keeps the same surface; redrawing refreshes the frame
                // for the new size.
                player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player == null) return;
                // The display is detached when the surface is destroyed; playback state is not
                // changed here.
                player.setDisplay(null);
            }
        });
    }

    private AliPlayer createPlayView(Context context) {
        return AliPlayerFactory.createAliPlayer(context.getApplicationContext());
    }

    private AliPlayer setPlayerConfig(Context context, AliPlayer player) {
        return new PlayerConfig().setConfig(context, player);
    }

    public AliPlayer getPlayer() {
        return mPlayer;
    }
}
