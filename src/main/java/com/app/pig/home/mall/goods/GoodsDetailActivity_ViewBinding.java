/*
 * Binds the views of the goods detail layout to fields on a GoodsDetailActivity and sends clicks
 * on eight views to that activity's onClickEvent method. The constructor resolves every view under
 * one root view, writes it to the matching target field, and keeps each clickable view in a
 * private field. unbind reverses this by nulling every target field and then detaching the eight
 * listeners. Binding must happen after the layout is in place and before the activity reads any of
 * these fields, and unbind is allowed only once.
 */
package com.app.pig.home.mall.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.library.widget.webview.XWebView;
import com.app.pig.R;
import com.app.pig.home.mall.widget.TeamHeaderView;
import com.youth.banner.Banner;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this to reject a
   * repeated call.
   */
  private GoodsDetailActivity target;

  /**
   * These eight fields hold the clickable views only so unbind can clear their listeners. Four of
   * them (iv_share, lay_store, lay_single_buy, lay_group_buy) are also target fields, and the
   * other four exist only here.
   */
  private View view2131296626;

  private View view2131296453;

  private View view2131296483;

  private View view2131296469;

  private View view2131296437;

  private View view2131296454;

  private View view2131296480;

  private View view2131296800;

  /**
   * Searches from the window's decor view, so setContentView must already have run; otherwise the
   * first required lookup throws.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written, and the first missing or wrongly typed view throws
   * IllegalStateException. Fields assigned before that point stay set on the target, and no
   * listener set up after it is attached.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // The typed lookup finds the view by id and casts it to the given class in one step; the
    // quoted description only feeds the error message.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // iv_share is both a field and a click source, so the view is looked up untyped, cast for the
    // field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClickEvent'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", AppCompatImageView.class);
    view2131296626 = view;
    // Each listener forwards the clicked view to onClickEvent through a debouncing wrapper, so
    // rapid repeat taps on any of these views collapse into one call until the wrapper re-enables
    // on a later main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    // Most of the page's content and section containers are bound only as fields, with no click
    // handling here; the activity fills or shows them itself.
    target.lay_goods_detail = Utils.findRequiredViewAsType(source, R.id.lay_goods_detail, "field 'lay_goods_detail'", CardView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", AppCompatTextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", AppCompatTextView.class);
    target.tv_group_num = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tv_group_num'", AppCompatTextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", AppCompatTextView.class);
    // lay_group_url is typed as the app's TeamHeaderView, so the view in the layout with this id
    // must be of that class, or the cast fails at bind time.
    target.lay_group_url = Utils.findRequiredViewAsType(source, R.id.lay_group_url, "field 'lay_group_url'", TeamHeaderView.class);
    target.tv_group_total_num = Utils.findRequiredViewAsType(source, R.id.tv_group_total_num, "field 'tv_group_total_num'", AppCompatTextView.class);
    target.tv_stock_num = Utils.findRequiredViewAsType(source, R.id.tv_stock_num, "field 'tv_stock_num'", AppCompatTextView.class);
    target.lay_team_container = Utils.findRequiredViewAsType(source, R.id.lay_team_container, "field 'lay_team_container'", CardView.class);
    target.iv_team_info = Utils.findRequiredViewAsType(source, R.id.iv_team_info, "field 'iv_team_info'", AppCompatImageView.class);
    target.lay_team_info = Utils.findRequiredViewAsType(source, R.id.lay_team_info, "field 'lay_team_info'", CardView.class);
    target.lay_group_list = Utils.findRequiredViewAsType(source, R.id.lay_group_list, "field 'lay_group_list'", LinearLayout.class);
    target.lay_merchant = Utils.findRequiredViewAsType(source, R.id.lay_merchant, "field 'lay_merchant'", CardView.class);
    target.lay_shop_businesses = Utils.findRequiredViewAsType(source, R.id.lay_shop_businesses, "field 'lay_shop_businesses'", LinearLayout.class);
    target.lay_shop = Utils.findRequiredViewAsType(source, R.id.lay_shop, "field 'lay_shop'", LinearLayout.class);
    // The field names differ from the layout ids here: iv_shop_url reads iv_merchant_url and
    // tv_shop_name reads tv_merchant_name, so renaming either side means editing this lookup.
    target.iv_shop_url = Utils.findRequiredViewAsType(source, R.id.iv_merchant_url, "field 'iv_shop_url'", AppCompatImageView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tv_shop_name'", AppCompatTextView.class);
    target.tv_shop_address = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tv_shop_address'", AppCompatTextView.class);
    target.tv_shop_distance = Utils.findRequiredViewAsType(source, R.id.tv_shop_distance, "field 'tv_shop_distance'", AppCompatTextView.class);
    target.iv_shop_phone = Utils.findRequiredViewAsType(source, R.id.iv_shop_phone, "field 'iv_shop_phone'", AppCompatImageView.class);
    target.tv_shop_num = Utils.findRequiredViewAsType(source, R.id.tv_shop_num, "field 'tv_shop_num'", AppCompatTextView.class);
    target.lay_package_info = Utils.findRequiredViewAsType(source, R.id.lay_package_info, "field 'lay_package_info'", CardView.class);
    target.lay_parent_level = Utils.findRequiredViewAsType(source, R.id.lay_parent_level, "field 'lay_parent_level'", LinearLayout.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", AppCompatTextView.class);
    target.lay_use_time = Utils.findRequiredViewAsType(source, R.id.lay_use_time, "field 'lay_use_time'", CardView.class);
    target.tv_group_goods_use_time = Utils.findRequiredViewAsType(source, R.id.tv_group_goods_use_time, "field 'tv_group_goods_use_time'", AppCompatTextView.class);
    target.lay_group_goods_use_time = Utils.findRequiredViewAsType(source, R.id.lay_group_goods_use_time, "field 'lay_group_goods_use_time'", LinearLayout.class);
    // v_divider is bound as a plain View with no cast, so any view class with this id is accepted.
    target.v_divider = Utils.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    target.tv_alone_buy_goods_use_time = Utils.findRequiredViewAsType(source, R.id.tv_alone_buy_goods_use_time, "field 'tv_alone_buy_goods_use_time'", AppCompatTextView.class);
    target.lay_alone_buy_goods_use_time = Utils.findRequiredViewAsType(source, R.id.lay_alone_buy_goods_use_time, "field 'lay_alone_buy_goods_use_time'", LinearLayout.class);
    target.lay_rule_info = Utils.findRequiredViewAsType(source, R.id.lay_rule_info, "field 'lay_rule_info'", CardView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AppCompatTextView.class);
    target.lay_content = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'lay_content'", LinearLayout.class);
    // webView must be the library's XWebView; a stock WebView under this id would fail the typed
    // lookup.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", XWebView.class);
    // lay_store is handled the same way as iv_share: one lookup, cast for the field, and the same
    // view registered for clicks.
    view = Utils.findRequiredView(source, R.id.lay_store, "field 'lay_store' and method 'onClickEvent'");
    target.lay_store = Utils.castView(view, R.id.lay_store, "field 'lay_store'", LinearLayout.class);
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", AppCompatImageView.class);
    target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", AppCompatTextView.class);
    target.lay_bottom_box = Utils.findRequiredViewAsType(source, R.id.lay_bottom_box, "field 'lay_bottom_box'", LinearLayout.class);
    // The single-buy and group-buy containers are both fields and click sources; their price texts
    // are bound separately as plain fields.
    view = Utils.findRequiredView(source, R.id.lay_single_buy, "field 'lay_single_buy' and method 'onClickEvent'");
    target.lay_single_buy = Utils.castView(view, R.id.lay_single_buy, "field 'lay_single_buy'", LinearLayout.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    target.tv_single_price = Utils.findRequiredViewAsType(source, R.id.tv_single_price, "field 'tv_single_price'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.lay_group_buy, "field 'lay_group_buy' and method 'onClickEvent'");
    target.lay_group_buy = Utils.castView(view, R.id.lay_group_buy, "field 'lay_group_buy'", LinearLayout.class);
    view2131296469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    target.tv_group_price = Utils.findRequiredViewAsType(source, R.id.tv_group_price, "field 'tv_group_price'", AppCompatTextView.class);
    // tv_off_shelf is a plain field with no listener, unlike the buy containers around it.
    target.tv_off_shelf = Utils.findRequiredViewAsType(source, R.id.tv_off_shelf, "field 'tv_off_shelf'", AppCompatTextView.class);
    // iv_back, lay_collect, lay_service and tv_look_all have no target field; the activity sees
    // them only as the view argument to onClickEvent, so it must tell them apart by that view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickEvent'");
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_collect, "method 'onClickEvent'");
    view2131296454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_service, "method 'onClickEvent'");
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look_all, "method 'onClickEvent'");
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
  }

  /**
   * Subclasses that override this must call it; the target is read into a local and cleared first,
   * so a second call throws IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    GoodsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity keeps no view references
    // after unbind and any later use of them fails with a NullPointerException.
    target.banner = null;
    target.iv_share = null;
    target.lay_goods_detail = null;
    target.tv_price = null;
    target.tv_money = null;
    target.tv_group_num = null;
    target.tv_goods_name = null;
    target.lay_group_url = null;
    target.tv_group_total_num = null;
    target.tv_stock_num = null;
    target.lay_team_container = null;
    target.iv_team_info = null;
    target.lay_team_info = null;
    target.lay_group_list = null;
    target.lay_merchant = null;
    target.lay_shop_businesses = null;
    target.lay_shop = null;
    target.iv_shop_url = null;
    target.tv_shop_name = null;
    target.tv_shop_address = null;
    target.tv_shop_distance = null;
    target.iv_shop_phone = null;
    target.tv_shop_num = null;
    target.lay_package_info = null;
    target.lay_parent_level = null;
    target.tv_more = null;
    target.lay_use_time = null;
    target.tv_group_goods_use_time = null;
    target.lay_group_goods_use_time = null;
    target.v_divider = null;
    target.tv_alone_buy_goods_use_time = null;
    target.lay_alone_buy_goods_use_time = null;
    target.lay_rule_info = null;
    target.tv_title = null;
    target.lay_content = null;
    target.webView = null;
    target.lay_store = null;
    target.iv_collect = null;
    target.tv_collect = null;
    target.lay_bottom_box = null;
    target.lay_single_buy = null;
    target.tv_single_price = null;
    target.lay_group_buy = null;
    target.tv_group_price = null;
    target.tv_off_shelf = null;

    // Each listener captures target, so clearing it on all eight views keeps a late click from
    // calling onClickEvent on an unbound activity; the held views are then dropped as well.
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
  }
}
