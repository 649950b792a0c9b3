/*
 * Binds the views of MemberCardActivity's layout to its fields and wires click handling, then
 * undoes both on unbind. The constructor looks up each view by id in the source view, stores the
 * typed views in the activity's fields, and attaches a debouncing listener that forwards every
 * click to the activity's single onClickEvent method, so that method must tell the eight clickable
 * views apart by id. Each clickable view is also kept in a private field here because unbind needs
 * it to detach the listener. unbind must run once, after construction, and it clears both the
 * activity's fields and these references.
 */
package com.app.pig.home.me.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.library.widget.gridview.widget.GridViewPager;
import com.app.library.widget.radiogroup.MultiLineRadioGroup;
import com.app.pig.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MemberCardActivity_ViewBinding implements Unbinder {
  private MemberCardActivity target;

  /**
   * Held only so unbind can remove the click listener; the other view fields below do the same for
   * their own clickable views.
   */
  private View view2131231777;

  private View view2131231226;

  private View view2131231817;

  private View view2131231257;

  private View view2131231184;

  private View view2131231680;

  private View view2131231775;

  private View view2131231207;

  @UiThread
  public MemberCardActivity_ViewBinding(MemberCardActivity target) {
    // Uses the window's decor view as the search root, so this form must be called after the
    // activity has set its content view, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberCardActivity_ViewBinding(final MemberCardActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field when the id is absent or
    // the view has another type, so a layout change that drops or retypes one of these views
    // breaks binding here at construction rather than later.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv, "field 'scrollView'", ScrollView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", AppCompatImageView.class);
    target.gridViewpager = Utils.findRequiredViewAsType(source, R.id.gvp, "field 'gridViewpager'", GridViewPager.class);
    target.indicatorContainer = Utils.findRequiredViewAsType(source, R.id.indicator_container, "field 'indicatorContainer'", MagicIndicator.class);
    target.lay_member_type = Utils.findRequiredViewAsType(source, R.id.lay_member_type, "field 'lay_member_type'", RelativeLayout.class);
    target.tv_member_type = Utils.findRequiredViewAsType(source, R.id.tv_member_type, "field 'tv_member_type'", AppCompatTextView.class);
    // A view that is both a field and a click target is found once without a type, then cast into
    // the field, and the same instance is kept for unbind; the description names both uses so a
    // failure message points at either.
    view = Utils.findRequiredView(source, R.id.tv_member_record, "field 'tv_member_record' and method 'onClickEvent'");
    target.tv_member_record = Utils.castView(view, R.id.tv_member_record, "field 'tv_member_record'", AppCompatTextView.class);
    view2131231777 = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled, so a quick double tap does not run onClickEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_member_code, "field 'lay_member_code' and method 'onClickEvent'");
    target.lay_member_code = Utils.castView(view, R.id.lay_member_code, "field 'lay_member_code'", LinearLayout.class);
    view2131231226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.cb_agreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cb_agreement'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_operation_type, "field 'tv_operation_type' and method 'onClickEvent'");
    target.tv_operation_type = Utils.castView(view, R.id.tv_operation_type, "field 'tv_operation_type'", AppCompatTextView.class);
    view2131231817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_service_type, "field 'lay_service_type' and method 'onClickEvent'");
    target.lay_service_type = Utils.castView(view, R.id.lay_service_type, "field 'lay_service_type'", LinearLayout.class);
    view2131231257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.rdg_card_type = Utils.findRequiredViewAsType(source, R.id.rdg_card_type, "field 'rdg_card_type'", MultiLineRadioGroup.class);
    // From here on the views are click targets only: nothing is assigned into the activity, and
    // each view is kept solely so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.lay_go_back, "method 'onClickEvent'");
    view2131231184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consume_record, "method 'onClickEvent'");
    view2131231680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member_agreement, "method 'onClickEvent'");
    view2131231775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_look_equity, "method 'onClickEvent'");
    view2131231207 = view;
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
    MemberCardActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout, so it cannot use
    // these views after unbinding.
    target.scrollView = null;
    target.ivHeader = null;
    target.gridViewpager = null;
    target.indicatorContainer = null;
    target.lay_member_type = null;
    target.tv_member_type = null;
    target.tv_member_record = null;
    target.lay_member_code = null;
    target.cb_agreement = null;
    target.tv_operation_type = null;
    target.lay_service_type = null;
    target.rdg_card_type = null;

    // Each stored click view has its listener removed before the reference is dropped; the
    // listeners hold the activity, so leaving them attached would keep it reachable from the
    // views.
    view2131231777.setOnClickListener(null);
    view2131231777 = null;
    view2131231226.setOnClickListener(null);
    view2131231226 = null;
    view2131231817.setOnClickListener(null);
    view2131231817 = null;
    view2131231257.setOnClickListener(null);
    view2131231257 = null;
    view2131231184.setOnClickListener(null);
    view2131231184 = null;
    view2131231680.setOnClickListener(null);
    view2131231680 = null;
    view2131231775.setOnClickListener(null);
    view2131231775 = null;
    view2131231207.setOnClickListener(null);
    view2131231207 = null;
  }
}
