/*
 * Builds a MultiLineRadioGroup with one button nested inside a LinearLayout row and another as a
 * direct child. It records every id the checked-change listener reports while checking by id,
 * clicking, checking again and clearing. The expected list shows that nested buttons take part in
 * the one-at-a-time rule and that a repeated check of the same id reports nothing.
 */
package com.app.library.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.widget.LinearLayout;

import com.app.library.widget.radiogroup.MultiLineRadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Radio buttons nested in rows of the group check one at a time; clearCheck reports -1, so checking
 * the same id again after it is reported anew (the vip card list relies on this).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLineRadioGroupTest {

    @Test
    public void nestedButtonsCheckOneAtATime() {
        Context context = RuntimeEnvironment.getApplication();
        MultiLineRadioGroup group = new MultiLineRadioGroup(context);
        AppCompatRadioButton a = button(context, 101);
        AppCompatRadioButton b = button(context, 102);
        LinearLayout row = new LinearLayout(context);
        row.addView(a);
        group.addView(row);   // nested one level down
        group.addView(b);
        final List<Integer> checked = new ArrayList<>();
        // The listener is set after the buttons are added, so only changes from the first check
        // onward are recorded.
        group.setOnCheckedChangeListener((g, id) -> checked.add(id));

        group.check(101);
        // Clicking b unchecks a even though a sits one level deeper, so the group must reach
        // buttons inside child layouts.
        b.performClick();
        assertFalse(a.isChecked());
        assertTrue(b.isChecked());
        group.check(102);     // already checked: nothing new
        group.clearCheck();
        group.check(102);
        // Trace: check(101) reports 101, the click reports 102, check(102) while 102 is checked
        // reports nothing, clearCheck reports -1, and check(102) reports 102 again.
        assertEquals("[101, 102, -1, 102]", checked.toString());
        assertEquals(102, group.getCheckedRadioButtonId());
    }

    /**
     * Each button gets an explicit id because the group checks, reports and looks up buttons by
     * id.
     */
    private static AppCompatRadioButton button(Context context, int id) {
        AppCompatRadioButton button = new AppCompatRadioButton(context);
        button.setId(id);
        return button;
    }
}
