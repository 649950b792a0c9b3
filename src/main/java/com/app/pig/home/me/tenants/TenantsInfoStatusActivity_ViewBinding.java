/*
 * Connects TenantsInfoStatusActivity's image view and three text views to its fields, and sends
 * clicks on the operation text view to the activity's onClickEvent through a debouncing listener.
 * The constructor does all the binding. unbind clears the fields and the listener. unbind may run
 * only once.
 */
package com.app.pig.home.me.tenants;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class TenantsInfoStatusActivity_ViewBinding implements Unbinder {

	private TenantsInfoStatusActivity target;

	private View viewTvOperation;

	@UiThread
	public TenantsInfoStatusActivity_ViewBinding(TenantsInfoStatusActivity target) {
		// Searches the window's decor view, so the activity's content view must be set before this
		// binding is made.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public TenantsInfoStatusActivity_ViewBinding(final TenantsInfoStatusActivity target, View source) {
		this.target = target;

		target.ivUrl = Utils.findRequiredViewAsType(source, R.id.iv_goods_url, "field 'ivUrl'",
				AppCompatImageView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'",
				AppCompatTextView.class);
		target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'",
				AppCompatTextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.tv_operation, "field 'tvOperation' and method 'onClickEvent'");
		target.tvOperation = Utils.castView(view, R.id.tv_operation, "field 'tvOperation'", AppCompatTextView.class);
		// Kept so that unbind can detach the click listener from the same view.
		viewTvOperation = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickEvent(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TenantsInfoStatusActivity target = this.target;
		// A second unbind finds target already null and throws instead of clearing again.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivUrl = null;
		target.tvContent = null;
		target.tvDescribe = null;
		target.tvOperation = null;

		viewTvOperation.setOnClickListener(null);
		viewTvOperation = null;
	}
}
