/*
 * Connects MeFragment's view fields and click handlers to a layout. The constructor looks up each
 * required view in the given root, casts it, stores it on the fragment, and for clickable views
 * installs a listener that forwards to one of the fragment's four handler methods. Each view that
 * gets a listener is also kept in a private field, because only some of them are fragment fields.
 * unbind reverses all of this once: it clears the fragment's fields, removes every listener and
 * drops the stored views. A second unbind call throws.
 */
package com.app.pig.home.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is set to null on unbind, which is how a repeated unbind is detected.
   */
  private MeFragment target;

  /**
   * Each viewNNN field holds one view that received a click listener, 21 in all, so unbind can
   * detach the listener. Views such as lay_vip_card have no fragment field, so the reference is
   * only kept here.
   */
  private View view2131231071;

  private View view2131231798;

  private View view2131231766;

  private View view2131231293;

  private View view2131231114;

  private View view2131231086;

  private View view2131231220;

  private View view2131231298;

  private View view2131231221;

  private View view2131231222;

  private View view2131231208;

  private View view2131231215;

  private View view2131231214;

  private View view2131231210;

  private View view2131231212;

  private View view2131231224;

  private View view2131231211;

  private View view2131231216;

  private View view2131231217;

  private View view2131231209;

  private View view2131231213;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // Display-only views are found and cast in one call and get no listener.
    target.iv_big_header = Utils.findRequiredViewAsType(source, R.id.iv_big_header, "field 'iv_big_header'", AppCompatImageView.class);
    // iv_header is both a field and a click target. It is looked up as a plain View first so the
    // same instance can be cast into the field and also given a listener.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'iv_header' and method 'onTopClickEvent'");
    target.iv_header = Utils.castView(view, R.id.iv_header, "field 'iv_header'", AppCompatImageView.class);
    view2131231071 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the tapped view
    // to the handler, which then branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name' and method 'onTopClickEvent'");
    target.tv_nick_name = Utils.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'", AppCompatTextView.class);
    view2131231798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClickEvent(p0);
      }
    });
    target.tv_vip_level = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tv_vip_level'", AppCompatTextView.class);
    target.tv_expiration = Utils.findRequiredViewAsType(source, R.id.tv_expiration, "field 'tv_expiration'", AppCompatTextView.class);
    // tv_login follows the same field-plus-listener pattern and forwards to onTopClickEvent, where
    // it bypasses the timeout check.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onTopClickEvent'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", AppCompatTextView.class);
    view2131231766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClickEvent(p0);
      }
    });
    // The two banner cards, two banners and the refresh layout are fields only. Visibility and
    // banner clicks are handled in the fragment itself.
    target.cvAboveBanner = Utils.findRequiredViewAsType(source, R.id.cv_above_banner, "field 'cvAboveBanner'", CardView.class);
    target.aboveBanner = Utils.findRequiredViewAsType(source, R.id.above_banner, "field 'aboveBanner'", Banner.class);
    target.cvBelowBanner = Utils.findRequiredViewAsType(source, R.id.cv_below_banner, "field 'cvBelowBanner'", CardView.class);
    target.belowBanner = Utils.findRequiredViewAsType(source, R.id.below_banner, "field 'belowBanner'", Banner.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The VIP card layout only needs a click handler, so it is kept in a private field and not on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.lay_vip_card, "method 'onClickEvent'");
    view2131231293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // The settings and notification icons also forward to onTopClickEvent, which tells the icons
    // apart by id.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onTopClickEvent'");
    view2131231114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_notify, "method 'onTopClickEvent'");
    view2131231086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClickEvent(p0);
      }
    });
    // The four order-status entries all forward to onCenterClickEvent. Registration order does not
    // matter because the handler maps each id to a status.
    view = Utils.findRequiredView(source, R.id.lay_me_top_completed, "method 'onCenterClickEvent'");
    view2131231220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCenterClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_me_top_pay, "method 'onCenterClickEvent'");
    view2131231298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCenterClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_me_top_group, "method 'onCenterClickEvent'");
    view2131231221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCenterClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_me_top_used, "method 'onCenterClickEvent'");
    view2131231222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCenterClickEvent(p0);
      }
    });
    // The eleven bottom-menu entries that follow all forward to onBottomClickEvent, which does the
    // per-id routing and timeout checks.
    view = Utils.findRequiredView(source, R.id.lay_me_attention, "method 'onBottomClickEvent'");
    view2131231208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_me_love, "method 'onBottomClickEvent'");
    view2131231215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClickEvent(p0);
      }
    });
    // The help-centre entry is wired like the others; its exemption from the timeout check lives
    // in the fragment's handler.
    view = Utils.findRequiredView(source, R.id.lay_me_help_center, "method 'onBottomClickEvent'");
    view2131231214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_me_charging_order, "method 'onBottomClickEvent'");
    view2131231210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_me_coupons, "method 'onBottomClickEvent'");
    view2131231212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_me_wallet, "method 'onBottomClickEvent'");
    view2131231224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_me_collection, "method 'onBottomClickEvent'");
    view2131231211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClickEvent(p0);
      }
    });
    // The name-authentication entry's target screen is chosen at click time from the cached auth
    // status, not here.
    view = Utils.findRequiredView(source, R.id.lay_me_name_attestation, "method 'onBottomClickEvent'");
    view2131231216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_me_shop, "method 'onBottomClickEvent'");
    view2131231217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_me_blacklist, "method 'onBottomClickEvent'");
    view2131231209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClickEvent(p0);
      }
    });
    // Feedback is the last bottom entry. Each id here must match a layout view, or the constructor
    // fails.
    view = Utils.findRequiredView(source, R.id.lay_me_feedback, "method 'onBottomClickEvent'");
    view2131231213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // The target is copied to a local and the field nulled before anything else, so a repeated
    // call fails at once and the fragment is not reached through this binding afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views stored on the fragment are cleared there; views that were bound only for
    // clicks are reached through the private fields below.
    target.iv_big_header = null;
    target.iv_header = null;
    target.tv_nick_name = null;
    target.tv_vip_level = null;
    target.tv_expiration = null;
    target.tv_login = null;
    target.cvAboveBanner = null;
    target.aboveBanner = null;
    target.cvBelowBanner = null;
    target.belowBanner = null;
    target.refreshLayout = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding no longer calls into the fragment.
    view2131231071.setOnClickListener(null);
    view2131231071 = null;
    view2131231798.setOnClickListener(null);
    view2131231798 = null;
    view2131231766.setOnClickListener(null);
    view2131231766 = null;
    view2131231293.setOnClickListener(null);
    view2131231293 = null;
    view2131231114.setOnClickListener(null);
    view2131231114 = null;
    view2131231086.setOnClickListener(null);
    view2131231086 = null;
    view2131231220.setOnClickListener(null);
    view2131231220 = null;
    view2131231298.setOnClickListener(null);
    view2131231298 = null;
    view2131231221.setOnClickListener(null);
    view2131231221 = null;
    view2131231222.setOnClickListener(null);
    view2131231222 = null;
    view2131231208.setOnClickListener(null);
    view2131231208 = null;
    view2131231215.setOnClickListener(null);
    view2131231215 = null;
    view2131231214.setOnClickListener(null);
    view2131231214 = null;
    view2131231210.setOnClickListener(null);
    view2131231210 = null;
    view2131231212.setOnClickListener(null);
    view2131231212 = null;
    view2131231224.setOnClickListener(null);
    view2131231224 = null;
    view2131231211.setOnClickListener(null);
    view2131231211 = null;
    view2131231216.setOnClickListener(null);
    view2131231216 = null;
    view2131231217.setOnClickListener(null);
    view2131231217 = null;
    view2131231209.setOnClickListener(null);
    view2131231209 = null;
    view2131231213.setOnClickListener(null);
    view2131231213 = null;
  }
}
