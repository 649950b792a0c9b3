/*
 * Drives a TextViewTimer with fake main-looper time. It counts down from 61 seconds shown as mm:ss
 * with a suffix, and it is not clickable while counting. At zero it shows the normal text, becomes
 * clickable again and calls the finish listener once.
 */
package com.app.library.ui;

import android.support.v7.app.AppCompatActivity;

import com.app.library.widget.TextViewTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The countdown text ticks once a second and, at zero, shows the normal text and calls back once.
 */
@RunWith(RobolectricTestRunner.class)
public class TextViewTimerTest {

    @Test
    public void countsDownThenFinishes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextViewTimer timer = new TextViewTimer(activity);
        activity.setContentView(timer);
        final AtomicInteger finished = new AtomicInteger();
        timer.setNormalText("发送验证码")
                .setCountDownText("", "后重新获取")
                .setCloseKeepCountDown(false)
                .setShowFormatTime(true)
                .setCountDownClickable(false)
                .setOnCountDownFinishListener(finished::incrementAndGet);

        // 61 seconds is formatted as "01:01", with the empty prefix before it and the suffix after
        // it.
        timer.startCountDown(61);
        assertEquals("01:01后重新获取", timer.getText().toString());
        assertFalse(timer.isClickable());
        // Two seconds of looper time take it to 59 seconds, shown as "00:59".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:59后重新获取", timer.getText().toString());
        // Sixty more seconds brings the total to 62, past the 61 started with, so the countdown
        // has ended and the listener has run exactly once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码", timer.getText().toString());
        assertEquals(1, finished.get());
        // Clickability returns at the end, because setCountDownClickable(false) applies only while
        // counting.
        assertTrue(timer.isClickable());

        // a time already past finishes at once; unformatted time is whole seconds
        timer.setShowFormatTime(false).startCountDown(0);
        // A start of 0 calls the listener synchronously, so the count is 2 without any looper time
        // passing.
        assertEquals(2, finished.get());
        timer.startCountDown(5);
        // With formatting off, 5 seconds shows as the bare number followed by the suffix.
        assertEquals("5后重新获取", timer.getText().toString());
    }
}
