/*
 * Binds the views of a CategoryActivity layout to the activity's fields and sends clicks on three
 * of them to the activity's onClickEvent method. The constructor looks up every view under one
 * root view and stores each on the target. It also keeps the three clickable views in private
 * fields so that unbind can later null the target's fields and detach those listeners. The layout
 * must already be inflated when the constructor runs, and each binding can be unbound only once.
 */
package com.app.pig.home.mall.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.library.widget.EmptyView;
import com.app.pig.R;
import com.youth.banner.Banner;

public class CategoryActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CategoryActivity target;

  /**
   * Clickable views are held only so unbind can remove their listeners; of the three, only the
   * lay_category view is also stored on the target.
   */
  private View view2131296785;

  private View view2131296448;

  private View view2131296480;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups below throw.
   */
  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: a missing id throws IllegalStateException with the description
   * string in its message, and the typed lookups also fail if the view has another class.
   */
  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.EmptyView, "field 'emptyView'", EmptyView.class);
    target.layTab = Utils.findRequiredViewAsType(source, R.id.lay_tab, "field 'layTab'", LinearLayout.class);
    // The lay_category view is found once, then cast for the field and kept for its listener, so
    // both refer to the same instance.
    view = Utils.findRequiredView(source, R.id.lay_category, "field 'layCategory' and method 'onClickEvent'");
    target.layCategory = Utils.castView(view, R.id.lay_category, "field 'layCategory'", RelativeLayout.class);
    view2131296785 = view;
    // The debouncing listener drops further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap reaches onClickEvent once; the clicked view is
    // passed along so onClickEvent can tell the three sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", AppCompatTextView.class);
    target.ivCategory = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'ivCategory'", AppCompatImageView.class);
    target.tvSortName = Utils.findRequiredViewAsType(source, R.id.tv_sort_name, "field 'tvSortName'", AppCompatTextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", AppCompatImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // lay_nearby and lay_sort get no target field: the activity reaches them only through the view
    // handed to onClickEvent.
    view = Utils.findRequiredView(source, R.id.lay_nearby, "method 'onClickEvent'");
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_sort, "method 'onClickEvent'");
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one; a second call throws because target is
   * cleared before anything else.
   */
  @CallSuper
  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so any later use of them
    // fails with a NullPointerException.
    target.appBarLayout = null;
    target.cardView = null;
    target.banner = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.layTab = null;
    target.layCategory = null;
    target.tvCategoryName = null;
    target.ivCategory = null;
    target.tvSortName = null;
    target.ivSort = null;
    target.line = null;

    // The listeners capture target, so removing them stops later clicks from reaching an activity
    // that has been unbound.
    view2131296785.setOnClickListener(null);
    view2131296785 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
  }
}
