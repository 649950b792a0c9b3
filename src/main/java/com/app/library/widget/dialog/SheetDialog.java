/*
 * Builds a new bottom sheet on each showDialog call from a ViewData holding the title, up to two
 * string lists and their start positions. The sure button writes the wheels' current indexes back
 * into that same ViewData and passes it to the callback; the cancel button only closes.
 */
package com.app.library.widget.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.library.R;
import com.app.library.widget.WheelView;

import java.util.List;

/**
 * 底部选择弹窗: a title and one or two wheels (left, and right when it has data); "确定" hands the
 * chosen positions back.
 */
public class SheetDialog {

    /**
     * Receives the same ViewData object passed to showDialog, now holding the chosen positions.
     */
    public interface ICallBack {
        void onValueChanged(ViewData val);
    }

    /**
     * The wheels' texts and their selected positions.
     */
    public static class ViewData {
        public String title;
        public List<String> leftData;
        public List<String> rightData;
        public int leftValPosition;
        public int rightValPosition;
    }

    private BottomSheetDialog mDialog;

    public void showDialog(Context context, final ViewData data, final ICallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sheet, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        final WheelView wvLeft = view.findViewById(R.id.wv_left);
        final WheelView wvRight = view.findViewById(R.id.wv_right);
        tvTitle.setText(data.title);
        setup(wvLeft, data.leftData, data.leftValPosition);
        setup(wvRight, data.rightData, data.rightValPosition);

        mDialog = new BottomSheetDialog(context);
        mDialog.setContentView(view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> mDialog.dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            mDialog.dismiss();
            // An empty list has nothing to choose, so the dialog just closes.
            if (data.leftData == null || data.leftData.isEmpty()) {
                return;
            }
            // The positions are written into the caller's object; a hidden right wheel reports 0,
            // since it never got a list.
            data.leftValPosition = wvLeft.getValue();
            data.rightValPosition = wvRight.getValue();
            if (callBack != null) callBack.onValueChanged(data);
        });
        mDialog.show();
    }

    private static void setup(WheelView wheel, List<String> values, int position) {
        if (values == null || values.isEmpty()) {
            // A null or empty list hides the wheel instead of showing blank rows.
            wheel.setVisibility(View.GONE);
            return;
        }
        wheel.setWrapSelectorWheel(false);
        wheel.refreshByNewDisplayedValues(values.toArray(new String[0]));
        // setValue clamps, e.g. position 10 with 3 texts selects index 2.
        wheel.setValue(position);
    }
}
