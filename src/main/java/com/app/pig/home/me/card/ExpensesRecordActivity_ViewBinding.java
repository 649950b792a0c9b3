/*
 * Connects the activity's ivType field to the iv_type view and clears it again on unbind. The view
 * is looked up in the activity's decor view or a given root, and unbind may run only once.
 */
package com.app.pig.home.me.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pig.R;

public class ExpensesRecordActivity_ViewBinding implements Unbinder {
    private ExpensesRecordActivity target;

    @UiThread
    public ExpensesRecordActivity_ViewBinding(ExpensesRecordActivity target) {
        // Searches the activity's whole window decor view for the bound view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpensesRecordActivity_ViewBinding(ExpensesRecordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type, with
        // the field name included in the message.
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpensesRecordActivity target = this.target;
        // A second unbind throws, because the target reference is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivType = null;
    }
}
