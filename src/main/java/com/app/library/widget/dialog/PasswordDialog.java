/*
 * Bottom sheet that collects a fixed-length numeric code from keys it builds itself, keeping the
 * digits in mValue and showing them as dots in six boxes. Every key press goes through inputDigit
 * or deleteDigit, which update mValue and call refreshBoxes before the listener, so the boxes and
 * the confirm button are redrawn before any callback. The listener is optional, and every call to
 * it is null-checked.
 */
package com.app.library.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.R;

/**
 * 支付密码弹窗: six boxes filled from its own number pad. Every change reaches onTextChange, the
 * sixth digit onComplete; the confirm button takes only six digits, closes the dialog and hands
 * them to onConfirm.
 */
public class PasswordDialog extends BottomSheetDialogFragment {
    public static final int PASSWORD_LENGTH = 6;

    public interface KeyBoardActionListener {
        void onTextChange(String value);

        void onForgetPassword();

        void onComplete(String value);

        void onConfirm(String value);
    }

    private KeyBoardActionListener mListener;
    /**
     * Entered digits, never longer than PASSWORD_LENGTH; they survive dismiss and are cleared when
     * the view is next created.
     */
    private final StringBuilder mValue = new StringBuilder();
    private final TextView[] mBoxes = new TextView[PASSWORD_LENGTH];
    private View mTvConfirm;

    public void setKeyBoardActionListener(KeyBoardActionListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password, container, false);
        LinearLayout layBoxes = view.findViewById(R.id.lay_password);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Takes the first six children of lay_password as the boxes, so that layout must hold
            // at least six TextViews there.
            mBoxes[i] = (TextView) layBoxes.getChildAt(i);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_forget_password).setOnClickListener(v -> {
            // The sheet closes before onForgetPassword runs, in the same order as confirm.
            dismiss();
            if (mListener != null) mListener.onForgetPassword();
        });
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(v -> confirm());
        buildKeyboard(view.findViewById(R.id.lay_keyboard));
        mValue.setLength(0); // each showing starts a new entry
        refreshBoxes();
        return view;
    }

    /**
     * Number pad: 1-9, then an empty key, 0 and delete.
     */
    private void buildKeyboard(LinearLayout keyboard) {
        // Keys in reading order, three per row, at index r * 3 + c; row 3 is the blank key, 0 and
        // 删除.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        float density = getResources().getDisplayMetrics().density;
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(keyboard.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < 3; c++) {
                final String key = keys[r * 3 + c];
                TextView tv = new TextView(keyboard.getContext());
                tv.setText(key);
                tv.setTextSize(20);
                tv.setGravity(Gravity.CENTER);
                // Tags such as key_1 or key_删除 let each key be found with findViewWithTag.
                tv.setTag("key_" + key);
                // The blank key gets no click listener, so tapping it does nothing.
                if (!key.isEmpty()) {
                    tv.setOnClickListener(v -> {
                        if ("删除".equals(key)) {
                            deleteDigit();
                        } else {
                            inputDigit(key.charAt(0));
                        }
                    });
                }
                // Width 0 with weight 1 splits each row into three equal keys, each 52dp tall.
                row.addView(tv, new LinearLayout.LayoutParams(0, (int) (52 * density), 1));
            }
            keyboard.addView(row);
        }
    }

    private void inputDigit(char digit) {
        // A seventh digit is dropped without any callback.
        if (mValue.length() >= PASSWORD_LENGTH) {
            return;
        }
        mValue.append(digit);
        refreshBoxes();
        String value = mValue.toString();
        if (mListener != null) {
            mListener.onTextChange(value);
            // onComplete follows onTextChange only on the press that reaches six digits; deleting
            // and retyping the sixth digit fires it again.
            if (value.length() == PASSWORD_LENGTH) {
                mListener.onComplete(value);
            }
        }
    }

    private void deleteDigit() {
        // Delete on an empty entry does nothing, not even onTextChange.
        if (mValue.length() == 0) {
            return;
        }
        mValue.deleteCharAt(mValue.length() - 1);
        refreshBoxes();
        if (mListener != null) mListener.onTextChange(mValue.toString());
    }

    private void confirm() {
        // Works alongside the disabled button: with fewer than six digits the sheet stays open and
        // nothing is called.
        if (mValue.length() != PASSWORD_LENGTH) {
            return;
        }
        String value = mValue.toString();
        dismiss();
        if (mListener != null) mListener.onConfirm(value);
    }

    /**
     * 清空已输入的密码
     */
    public void reset() {
        // Unlike key presses, this calls no listener method.
        mValue.setLength(0);
        refreshBoxes();
    }

    private void refreshBoxes() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // The boxes stay null until onCreateView has run; before that, only mValue is cleared.
            if (mBoxes[i] != null) {
                mBoxes[i].setText(i < mValue.length() ? "●" : "");
            }
        }
        if (mTvConfirm != null) {
            // Confirm is enabled only at exactly six digits.
            mTvConfirm.setEnabled(mValue.length() == PASSWORD_LENGTH);
        }
    }
}
