/*
 * A bottom sheet fragment that opens fully expanded at the height returned by getHeight, which is
 * the full screen height unless a subclass overrides it. The style and cancelable flag are set in
 * onCreate, and the size is applied in onStart once the sheet view exists.
 */
package com.app.library.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.widget.FrameLayout;

import com.app.library.R;

public class BottomDialog extends BottomSheetDialogFragment {

    @Override
    public void onStart() {
        // DialogFragment shows its dialog in super.onStart, so the sheet view can be looked up
        // only after this call.
        super.onStart();
        // 1.拿到底部弹窗视图
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // 2.获取布局，设置高度
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            params.height = getHeight();
            bottomSheet.setLayoutParams(params);
            // 3.获取Behavior
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Making the peek height equal to the full height keeps the collapsed state from
            // showing a shorter sheet.
            behavior.setPeekHeight(getHeight());// 默认高度
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);// 展开
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies the style when it creates the dialog, so it has to be set here in
        // onCreate, before that happens.
        setStyle(STYLE_NORMAL, R.style.BottomDialog);
        setCancelable(true);
    }

    /**
     * Subclasses override this to get a shorter sheet; it is read twice in onStart, for the layout
     * height and for the peek height.
     */
    protected int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
