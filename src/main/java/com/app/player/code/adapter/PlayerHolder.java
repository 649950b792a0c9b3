/*
 * ViewHolder that looks up the child views of a player row once and exposes them as public fields.
 * These are the video surface, cover, play icon, loading indicator, seek bar, buffer line and
 * container, so binding code can reach them without searching again.
 */
package com.app.player.code.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.app.player.R;
import com.app.player.code.view.PlayView;
import com.app.player.code.view.widget.BufferLineView;
import com.app.player.code.view.widget.LoadingView;

public class PlayerHolder extends RecyclerView.ViewHolder {

    public PlayView playView;
    public BufferLineView bufferLineView;
    public LoadingView loadingView;
    public SeekBar seekBar;
    public AppCompatImageView videoPlay;
    public AppCompatImageView videoCover;
    public FrameLayout videoContainer;

    /**
     * Package-private, so only code in this package, such as the adapter, creates holders.
     * findViewById gives null for any id the layout lacks.
     */
    PlayerHolder(@NonNull View itemView) {
        super(itemView);
        videoCover = itemView.findViewById(R.id.video_cover);
        playView = itemView.findViewById(R.id.video_view);
        videoPlay = itemView.findViewById(R.id.video_play);
        loadingView = itemView.findViewById(R.id.loading_view);
        seekBar = itemView.findViewById(R.id.seekBar);
        bufferLineView = itemView.findViewById(R.id.buffer_line_view);
        videoContainer = itemView.findViewById(R.id.video_container);
    }
}
