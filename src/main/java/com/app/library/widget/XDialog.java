/*
 * Builds and shows alert dialogs through one AlertDialog.Builder that the chained setters fill in.
 * There are two ways to finish: show() builds the dialog, displays it and recolors its two
 * standard buttons, while either setView shows a custom layout with its own text buttons. In that
 * layout, missing buttons are hidden and clicks are reported through ResultBack together with the
 * shown dialog. Both ways store the built dialog in mDialog. Static helpers convert between dp, sp
 * and pixels, rounding to the nearest whole pixel.
 */
package com.app.library.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.R;

/**
 * The helper for system dialog
 */
public class XDialog {
    private LayoutInflater mLayoutInflater;
    private AlertDialog.Builder mBuilder;
    private Context mContext;
    /**
     * Null until show() or setView runs; the click handlers read it when a click happens, which is
     * after setView has assigned it.
     */
    private AlertDialog mDialog;

    /**
     * Each instance owns one builder, so every setter call adds to the same pending dialog until
     * it is shown.
     */
    public XDialog(Context context) {
        this.mContext = context;
        this.mBuilder = new AlertDialog.Builder(context);
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public XDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public XDialog setMessage(String message) {
        this.mBuilder.setMessage(message);
        return this;
    }

    public XDialog setPositive(String positiveButtonText, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(positiveButtonText, listener);
        return this;
    }

    public XDialog setNegative(String negativeButtonText, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(negativeButtonText, listener);
        return this;
    }

    public XDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    /**
     * The buttons are recolored after show() because the standard dialog creates its buttons only
     * when it is shown.
     */
    public void show() {
        mDialog = mBuilder.show();

        mDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(mContext.getResources()
                        .getColor(R.color.color_main));
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(mContext.getResources()
                        .getColor(R.color.color_text_hint));
    }

    /**
     * The inflated title view replaces any text given to setTitle, then the body is built and the
     * dialog shown by the other overload.
     */
    public void setView(View view, String title, String positiveButtonText, String negativeButtonText,
                        boolean cancelable, ResultBack resultBack) {
        AppCompatTextView windowTitle = (AppCompatTextView) mLayoutInflater
                .inflate(R.layout.dialog_title, null);
        windowTitle.setText(title);
        mBuilder.setCustomTitle(windowTitle);

        setView(view, positiveButtonText, negativeButtonText, cancelable, resultBack);
    }

    /**
     * Shows the dialog at once; nothing needs to be called afterwards, and cancelable here
     * overrides an earlier setCancelable.
     */
    public void setView(View view, String positiveButtonText, String negativeButtonText,
                        boolean cancelable, ResultBack resultBack) {
        View windowView = mLayoutInflater.inflate(R.layout.dialog_custom, null);
        LinearLayout vgContentView = windowView.findViewById(R.id.lay_content_view);
        TextView tvPositive = windowView.findViewById(R.id.tv_positive);
        TextView tvNegative = windowView.findViewById(R.id.tv_negative);

        // ViewGroup.addView throws if the view already has a parent, so the caller must pass a
        // detached view.
        vgContentView.addView(view);

        // A null or empty label hides that button, since TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            tvPositive.setText(positiveButtonText);
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a custom button does not dismiss the dialog; the callback gets the
                    // dialog so it can dismiss it itself.
                    if (resultBack == null) {
                        return;
                    }
                    resultBack.onPositive(mDialog);
                }
            });
        } else {
            tvPositive.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            tvNegative.setText(negativeButtonText);
            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultBack == null) {
                        return;
                    }
                    resultBack.onNegative(mDialog);
                }
            });
        } else {
            tvNegative.setVisibility(View.GONE);
        }
        // With no buttons left, the divider and button bar are hidden too, so only the content
        // view remains.
        if (tvPositive.getVisibility() == View.GONE && tvNegative.getVisibility() == View.GONE) {
            windowView.findViewById(R.id.v_divider)
                    .setVisibility(View.GONE);
            windowView.findViewById(R.id.lay_bottom_box)
                    .setVisibility(View.GONE);
        }

        mBuilder.setView(windowView);
        mBuilder.setCancelable(cancelable);

        // Assigned before the dialog can receive a click, so the listeners above pass this dialog.
        mDialog = mBuilder.show();
    }

    /**
     * Callbacks for the custom buttons of setView; show() uses the listeners given to setPositive
     * and setNegative instead.
     */
    public interface ResultBack {

        void onPositive(AlertDialog dialog);

        void onNegative(AlertDialog dialog);
    }


    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel: at density 1.5,
     * 3dp gives 4.5 + 0.5 = 5.0, so 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * At density 3.0, 100px gives 33.33 + 0.5 = 33.83, which truncates to 33.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity also includes the user's font size setting, so the same pixel value yields
        // a smaller sp when fonts are enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
