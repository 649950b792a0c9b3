package com.app.pig.home.video.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

/**
 * ButterKnife binding for VideoActivity. It wires only the back button to onClickEvent.
 */
public class VideoActivity_ViewBinding implements Unbinder {
    private VideoActivity target;

    private View ivBackView;

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoActivity_ViewBinding(final VideoActivity target, View source) {
        this.target = target;


        View view;
        // This throws at bind time if activity_short_video has no iv_back.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickEvent'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Removing the listener drops the back button's reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
