/*
 * Shows PasswordDialog in an activity and presses its pad keys, found by the tag "key_" plus the
 * label. Every listener callback is logged as a "kind:value" string. Confirming with five digits
 * does nothing, a seventh digit is dropped, the sixth digit fires complete, and confirming then
 * sends the value and dismisses the dialog. After reset, a fresh show starts from an empty entry.
 */
package com.app.library.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.app.library.widget.dialog.PasswordDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay password dialog takes six digits from its pad, no more, and confirms only six.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest {

    @Test
    public void confirmsExactlySixDigits() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        PasswordDialog dialog = new PasswordDialog();
        dialog.setKeyBoardActionListener(new PasswordDialog.KeyBoardActionListener() {
            @Override
            public void onTextChange(String value) {
                events.add("change:" + value);
            }

            @Override
            public void onForgetPassword() {
                events.add("forget");
            }

            @Override
            public void onComplete(String value) {
                events.add("complete:" + value);
            }

            @Override
            public void onConfirm(String value) {
                events.add("confirm:" + value);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "pwd");
        // Draining the looper lets the fragment transaction commit, so getView returns the
        // dialog's view.
        shadowOf(getMainLooper()).idle();
        View root = dialog.getView();

        // Each press reports the growing value, so events 0 to 4 are change:1 through
        // change:12345.
        press(root, "1", "2", "3", "4", "5");
        root.findViewById(com.app.library.R.id.tv_confirm).performClick();
        assertFalse(events.contains("confirm:12345"));     // five digits are not enough
        press(root, "删除", "5", "6", "7");                  // delete, then a seventh digit is ignored
        // Event 5 comes from the delete key: 12345 loses its last digit and becomes 1234.
        assertEquals("change:1234", events.get(5));
        assertTrue(events.contains("complete:123456"));
        assertFalse(events.contains("change:1234567"));

        root.findViewById(com.app.library.R.id.tv_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirm sends the six-digit value as the last event, and the idle before it lets the
        // dismissal run, so the fragment is no longer added.
        assertEquals("confirm:123456", events.get(events.size() - 1));
        assertFalse(dialog.isAdded());

        // reset clears the boxes for the next try
        dialog.reset();
        dialog.show(activity.getSupportFragmentManager(), "pwd");
        shadowOf(getMainLooper()).idle();
        press(dialog.getView(), "9");
        // After reset the single press shows "9" alone, so none of the earlier digits carried over
        // into the new show.
        assertEquals("change:9", events.get(events.size() - 1));
    }

    /**
     * Keys are found by tag, so the pad's views must keep tags of the form "key_" plus their
     * label, the delete key included.
     */
    private static void press(View root, String... keys) {
        for (String key : keys) {
            root.findViewWithTag("key_" + key).performClick();
        }
    }
}
