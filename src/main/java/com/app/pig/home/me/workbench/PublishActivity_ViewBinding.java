/*
 * Wires PublishActivity to its layout in two parts. The constructor assigns fifteen view fields on
 * the target and attaches a debounced listener to eight tappable views, all of which forward to
 * target.onClickEvent. Two views, iv_clean and tv_publish, are both a field and a click source, so
 * each is looked up once and then cast. unbind clears every field and listener in the same set,
 * and throws if called again.
 */
package com.app.pig.home.me.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.library.widget.InterceptLayout;
import com.app.library.widget.ShapeButton;
import com.app.pig.R;
import com.app.video.widget.progress.ProgressBar;

/**
 * Binds the views and click handlers that PublishActivity declares with BindView and OnClick.
 */
public class PublishActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind; the null marks the binding as cleared.
     */
    private PublishActivity target;

    /**
     * Clicked views are kept only so unbind can detach their listeners; they are not fields of the
     * target.
     */
    private View viewTvTopic;
    private View viewIvClean;
    private View viewLayAddGoods;
    private View viewTvOffShelf;
    private View viewTvPutShelf;
    private View viewTvPublish;
    private View viewTvClean;
    private View viewTvCancel;

    @UiThread
    public PublishActivity_ViewBinding(PublishActivity target) {
        // Searches the whole window through its decor view when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishActivity_ViewBinding(final PublishActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view is not of the stated
        // type; the quoted text names the member in that error.
        target.edit_input_content = Utils.findRequiredViewAsType(source, R.id.edit_input_content, "field 'edit_input_content'", AppCompatEditText.class);
        target.rdb_put_shelf = Utils.findRequiredViewAsType(source, R.id.rdb_put_shelf, "field 'rdb_put_shelf'", RadioButton.class);
        target.rdb_off_shelf = Utils.findRequiredViewAsType(source, R.id.rdb_off_shelf, "field 'rdb_off_shelf'", RadioButton.class);
        target.iv_video_cover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'iv_video_cover'", AppCompatImageView.class);
        // This ProgressBar is the class from com.app.video.widget.progress, not
        // android.widget.ProgressBar.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.layLoading = Utils.findRequiredViewAsType(source, R.id.lay_loading, "field 'layLoading'", InterceptLayout.class);
        target.layIntercept = Utils.findRequiredViewAsType(source, R.id.lay_intercept, "field 'layIntercept'", InterceptLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerView'", RecyclerView.class);
        target.lay_goods_info = Utils.findRequiredViewAsType(source, R.id.lay_goods_info, "field 'lay_goods_info'", RelativeLayout.class);
        target.iv_goods_url = Utils.findRequiredViewAsType(source, R.id.iv_goods_url, "field 'iv_goods_url'", AppCompatImageView.class);
        target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", AppCompatTextView.class);
        target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", AppCompatTextView.class);
        target.tv_content_length = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tv_content_length'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_topic, "method 'onClickEvent'");
        viewTvTopic = view;
        // All eight listeners call the same target.onClickEvent, which must tell the views apart
        // by the one passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        // One lookup serves both roles; the error text names both, so a missing view points to
        // each use.
        view = Utils.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onClickEvent'");
        // castView checks that the found view is an AppCompatImageView before assigning it.
        target.ivClean = Utils.castView(view, R.id.iv_clean, "field 'ivClean'", AppCompatImageView.class);
        viewIvClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_add_goods, "method 'onClickEvent'");
        viewLayAddGoods = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_off_shelf, "method 'onClickEvent'");
        viewTvOffShelf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_put_shelf, "method 'onClickEvent'");
        viewTvPutShelf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tv_publish' and method 'onClickEvent'");
        // tv_publish is a ShapeButton field as well as a click source, bound the same way as
        // ivClean.
        target.tv_publish = Utils.castView(view, R.id.tv_publish, "field 'tv_publish'", ShapeButton.class);
        viewTvPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clean, "method 'onClickEvent'");
        viewTvClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickEvent'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared on the target so it no longer refers to views after unbind.
        target.edit_input_content = null;
        target.rdb_put_shelf = null;
        target.rdb_off_shelf = null;
        target.iv_video_cover = null;
        target.progressBar = null;
        target.layLoading = null;
        target.layIntercept = null;
        target.recyclerView = null;
        target.tv_publish = null;
        target.ivClean = null;
        target.lay_goods_info = null;
        target.iv_goods_url = null;
        target.tv_goods_name = null;
        target.tv_goods_price = null;
        target.tv_content_length = null;

        // Detaching the listeners drops the anonymous classes that hold target, so the activity
        // can be released.
        viewTvTopic.setOnClickListener(null);
        viewTvTopic = null;
        viewIvClean.setOnClickListener(null);
        viewIvClean = null;
        viewLayAddGoods.setOnClickListener(null);
        viewLayAddGoods = null;
        viewTvOffShelf.setOnClickListener(null);
        viewTvOffShelf = null;
        viewTvPutShelf.setOnClickListener(null);
        viewTvPutShelf = null;
        viewTvPublish.setOnClickListener(null);
        viewTvPublish = null;
        viewTvClean.setOnClickListener(null);
        viewTvClean = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
    }
}
