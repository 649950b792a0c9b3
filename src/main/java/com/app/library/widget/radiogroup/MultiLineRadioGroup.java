/*
 * Keeps at most one RadioButton checked among all RadioButtons nested at any depth under this
 * vertical LinearLayout. Each view passed through addView is walked depth first. Every RadioButton
 * found gets an id, is stored in mButtons and gets the shared child listener. When a button
 * becomes checked, the child listener calls setCheckedId. That method unchecks the others while
 * mProtectFromCheckedChange mutes the listener, then stores the id and reports it. Buttons are
 * collected only when their containing view is added, so they must already be inside it at that
 * moment.
 */
package com.app.library.widget.radiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose radio buttons may sit at any depth (rows, cards): checking one unchecks the
 * others, like RadioGroup.
 */
public class MultiLineRadioGroup extends LinearLayout {

    /**
     * Receives the id of the newly checked button; it is called even when the id did not change.
     */
    public interface OnCheckedChangeListener {
        /**
         * @param checkedId id of the checked button, -1 after clearCheck
         */
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    /**
     * Buttons in depth-first discovery order; ids are matched against this list, not searched in
     * the view tree.
     */
    private final List<CompoundButton> mButtons = new ArrayList<>();
    /**
     * -1 means no button is checked.
     */
    private int mCheckedId = -1;
    /**
     * True while the group itself toggles buttons, so the resulting callbacks do not re-enter
     * setCheckedId.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks, and changes made by setCheckedId or clearCheck, are ignored. This ends the
            // chain that the group's own setChecked(false) calls would start.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    /**
     * ViewGroup routes its other addView overloads, including inflation from XML, through this
     * one, so every child is scanned here.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        collectButtons(child);
    }

    /**
     * Only this method forgets buttons; removing a single child leaves its buttons in mButtons.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        for (CompoundButton button : mButtons) {
            button.setOnCheckedChangeListener(null);
        }
        mButtons.clear();
        mCheckedId = -1;
    }

    private void collectButtons(View view) {
        if (view instanceof RadioButton) {
            CompoundButton button = (CompoundButton) view;
            // The group tells buttons apart by id, so buttons without an id get a fresh one
            // instead of all sharing NO_ID.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            mButtons.add(button);
            button.setOnCheckedChangeListener(mChildListener);
            // A button already checked becomes the checked one; if several are, the last one
            // collected wins, because each call unchecks the rest.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the button with this id (-1 clears); checking the checked one again does nothing.
     */
    public void check(int id) {
        if (id == -1) {
            clearCheck();
            return;
        }
        // Returns early for an unknown id as well, because the loop then finds nothing.
        if (id == mCheckedId) {
            return;
        }
        for (CompoundButton button : mButtons) {
            if (button.getId() == id) {
                // Triggers mChildListener, which does the unchecking, stores mCheckedId and
                // notifies the listener.
                button.setChecked(true);
                return;
            }
        }
    }

    public void clearCheck() {
        mProtectFromCheckedChange = true;
        for (CompoundButton button : mButtons) {
            button.setChecked(false);
        }
        mProtectFromCheckedChange = false;
        mCheckedId = -1;
        // Notifies with -1 even when nothing was checked before.
        if (mListener != null) mListener.onCheckedChanged(this, -1);
    }

    /**
     * Example: A (id 1) is checked and the user taps B (id 2). B turns checked, the child listener
     * calls setCheckedId(2), A is unchecked silently, mCheckedId becomes 2 and the listener gets
     * 2.
     */
    private void setCheckedId(int id) {
        mProtectFromCheckedChange = true;
        for (CompoundButton button : mButtons) {
            if (button.getId() != id) {
                button.setChecked(false);
            }
        }
        mProtectFromCheckedChange = false;
        mCheckedId = id;
        if (mListener != null) mListener.onCheckedChanged(this, id);
    }
}
