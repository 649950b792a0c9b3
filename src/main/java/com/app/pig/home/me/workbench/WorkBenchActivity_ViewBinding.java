/*
 * Connects WorkBenchActivity to its layout. The two-argument constructor looks up four required
 * views into the activity's fields and puts click listeners on seventeen views. Five of those
 * listeners call onTopClickEvent and twelve call onBottomClickEvent, each passing the tapped view
 * so the activity can branch on its id. unbind undoes all of this once: it clears the activity's
 * fields, removes every listener and drops every stored view. Calling it a second time throws.
 */
package com.app.pig.home.me.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;
import com.youth.banner.Banner;

public class WorkBenchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private WorkBenchActivity target;

    /**
     * Each clickable view is kept in its own field so unbind can remove its listener later; these
     * fields are named as they stand.
     */
    private View view7f0801d0;
    private View view7f080243;
    private View view7f08028b;
    private View view7f080289;
    private View view7f080291;
    private View view7f08028f;
    private View view7f08028c;
    private View view7f0801f7;
    private View view7f0801f3;
    private View view7f0801f2;
    private View view7f08023c;
    private View view7f080288;
    private View view7f08028d;
    private View view7f080292;
    private View view7f08028e;
    private View view7f08028a;
    private View view7f080290;

    @UiThread
    public WorkBenchActivity_ViewBinding(WorkBenchActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkBenchActivity_ViewBinding(final WorkBenchActivity target, View source) {
        this.target = target;

        View view;
        // A required view that is missing or of the wrong type fails with an exception whose
        // message names the field, so layout and field types must stay in step.
        target.layBanner = Utils.findRequiredViewAsType(source, R.id.lay_banner, "field 'layBanner'", CardView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", AppCompatTextView.class);
        target.tvTodayOrders = Utils.findRequiredViewAsType(source, R.id.tv_solitary, "field 'tvTodayOrders'", AppCompatTextView.class);
        // The local view is reused for each lookup and stored in its field before the listener is
        // attached.
        view = Utils.findRequiredView(source, R.id.lay_go_back, "method 'onTopClickEvent'");
        view7f0801d0 = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so fast repeat taps on an entry do not start a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed through unchanged, and onTopClickEvent switches on
                // its id.
                target.onTopClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_me_top_scan, "method 'onTopClickEvent'");
        view7f080243 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTopClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_me_top_verification, "method 'onTopClickEvent'");
        view7f0801f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTopClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_me_top_collect, "method 'onTopClickEvent'");
        view7f0801f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTopClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_me_top_advertise, "method 'onTopClickEvent'");
        view7f0801f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTopClickEvent(clicked);
            }
        });
        // From here on every listener calls onBottomClickEvent, where only the video manager id
        // starts a screen.
        view = Utils.findRequiredView(source, R.id.lay_video_manager, "method 'onBottomClickEvent'");
        view7f08023c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
        // This and the entries that follow reach onBottomClickEvent but hit its default branch.
        view = Utils.findRequiredView(source, R.id.me_charging_income, "method 'onBottomClickEvent'");
        view7f08028b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_advertise_wallet, "method 'onBottomClickEvent'");
        view7f080289 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_order_manager, "method 'onBottomClickEvent'");
        view7f080291 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_group_goods, "method 'onBottomClickEvent'");
        view7f08028f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_coupon_manager, "method 'onBottomClickEvent'");
        view7f08028c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_advertise_manager, "method 'onBottomClickEvent'");
        view7f080288 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_goods_manager, "method 'onBottomClickEvent'");
        view7f08028d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_shop_manager, "method 'onBottomClickEvent'");
        view7f080292 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_message_center, "method 'onBottomClickEvent'");
        view7f08028e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_assist_center, "method 'onBottomClickEvent'");
        view7f08028a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
        // This is the last of the seventeen bindings, and each one has a matching cleanup step in
        // unbind.
        view = Utils.findRequiredView(source, R.id.me_online_service, "method 'onBottomClickEvent'");
        view7f080290 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClickEvent(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so the check and the field clearing work on one
        // reference.
        WorkBenchActivity target = this.target;
        // A second unbind fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind sees the bindings as gone even if a step
        // below throws.
        this.target = null;

        // The four view fields are set to null so the activity stops holding views of its layout.
        target.layBanner = null;
        target.banner = null;
        target.tvIncome = null;
        target.tvTodayOrders = null;

        // Each view first loses its listener and then its reference, so no listener can call back
        // into the activity after unbinding.
        view7f0801d0.setOnClickListener(null);
        view7f0801d0 = null;
        view7f080243.setOnClickListener(null);
        view7f080243 = null;
        view7f0801f7.setOnClickListener(null);
        view7f0801f7 = null;
        view7f0801f3.setOnClickListener(null);
        view7f0801f3 = null;
        view7f0801f2.setOnClickListener(null);
        view7f0801f2 = null;
        view7f08023c.setOnClickListener(null);
        view7f08023c = null;
        view7f08028b.setOnClickListener(null);
        view7f08028b = null;
        view7f080289.setOnClickListener(null);
        view7f080289 = null;
        view7f080291.setOnClickListener(null);
        view7f080291 = null;
        view7f08028f.setOnClickListener(null);
        view7f08028f = null;
        view7f08028c.setOnClickListener(null);
        view7f08028c = null;
        view7f080288.setOnClickListener(null);
        view7f080288 = null;
        view7f08028d.setOnClickListener(null);
        view7f08028d = null;
        view7f080292.setOnClickListener(null);
        view7f080292 = null;
        view7f08028e.setOnClickListener(null);
        view7f08028e = null;
        view7f08028a.setOnClickListener(null);
        view7f08028a = null;
        // This last pair closes the cleanup for all seventeen views bound in the constructor.
        view7f080290.setOnClickListener(null);
        view7f080290 = null;
    }
}
