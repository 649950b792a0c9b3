/*
 * Runs a countdown on a main-thread handler. begin stores the end moment on the elapsed-realtime
 * clock, and tick reschedules itself so that each redraw lands on a whole-second boundary of the
 * remaining time; finish then restores the normal text. When keeping across screens is on, the end
 * moment is also saved to SharedPreferences as wall-clock time, because elapsed time resets at
 * reboot while wall-clock time stays comparable across processes. setCacheId must come before
 * setCloseKeepCountDown, which reads the stored end at once, and the keep flag must be set before
 * startCountDown for the end to be stored.
 */
package com.app.library.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 倒计时文本: counts a number of seconds down once a second, showing
 * prefix + remaining time + suffix, then shows the normal text and calls the finish listener.
 * With "close keep count down" the end time is kept (under the cache id) so a countdown started
 * before the screen closed resumes when the view is set up again.
 */
public class TextViewTimer extends AppCompatTextView {
    /**
     * Kept end times live in their own preferences file, separate from other app settings.
     */
    private static final String SP_NAME = "TextViewTimer";

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    /**
     * Bound to the main looper so that every tick updates the text on the UI thread, whatever
     * thread built the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String normalText;
    private String prefix = "";
    private String suffix = "";
    private String cacheId;
    private boolean closeKeepCountDown;
    private boolean showFormatTime;
    private boolean countDownClickable = true;
    private OnCountDownFinishListener finishListener;
    /** End of the running countdown on the elapsed-realtime clock; 0 when none runs. */
    private long endElapsed;

    /**
     * One shared instance, so removeCallbacks(tick) always finds and cancels the pending tick.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public TextViewTimer(Context context) {
        this(context, null);
    }

    public TextViewTimer(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Text shown before and after a countdown.
     */
    public TextViewTimer setNormalText(String text) {
        normalText = text;
        // A running countdown owns the text; the new normal text shows when the countdown ends.
        if (!isCounting()) {
            setText(text);
        }
        return this;
    }

    public TextViewTimer setCountDownText(String prefix, String suffix) {
        this.prefix = prefix == null ? "" : prefix;
        this.suffix = suffix == null ? "" : suffix;
        return this;
    }

    /**
     * Key under which a kept countdown is stored (default: the screen class and the view id).
     */
    public TextViewTimer setCacheId(String cacheId) {
        this.cacheId = cacheId;
        return this;
    }

    /**
     * true: the countdown goes on after the screen closes and resumes when it opens again.
     */
    public TextViewTimer setCloseKeepCountDown(boolean keep) {
        closeKeepCountDown = keep;
        if (keep && !isCounting()) {
            // The stored value is an absolute wall-clock end. An end stored 40 s ahead and
            // reopened 15 s later leaves 25000 ms, so the countdown resumes. A missing key reads 0
            // and gives a negative remainder, so nothing starts.
            long remaining = getSp().getLong(getCacheKey(), 0) - System.currentTimeMillis();
            if (remaining > 0) {
                begin(remaining);
            }
        }
        return this;
    }

    /**
     * true: "HH:mm:ss" (or "mm:ss" under an hour); false: whole seconds.
     */
    public TextViewTimer setShowFormatTime(boolean format) {
        showFormatTime = format;
        return this;
    }

    /**
     * Whether the view takes clicks while counting.
     */
    public TextViewTimer setCountDownClickable(boolean clickable) {
        countDownClickable = clickable;
        if (isCounting()) {
            setClickable(clickable);
        }
        return this;
    }

    public TextViewTimer setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    /**
     * Starts counting down the given number of seconds; zero or less finishes at once.
     */
    public void startCountDown(long seconds) {
        // Removing any pending tick first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(tick);
        if (seconds <= 0) {
            endElapsed = 0;
            clearKept();
            finish();
            return;
        }
        if (closeKeepCountDown) {
            // Saved as a wall-clock end rather than a duration, so time spent with the screen
            // closed is counted.
            getSp().edit().putLong(getCacheKey(), System.currentTimeMillis() + seconds * 1000).apply();
        }
        begin(seconds * 1000);
    }

    /**
     * Stops the countdown without calling the finish listener.
     */
    public void cancelCountDown() {
        handler.removeCallbacks(tick);
        // Zero is the not-counting marker that isCounting checks.
        endElapsed = 0;
        clearKept();
        // Counting may have made the view unclickable; this restores it.
        setClickable(true);
        if (normalText != null) {
            setText(normalText);
        }
    }

    @Override
    public boolean performClick() {
        // Clicks are dropped while counting unless allowed (a listener set later makes the view
        // clickable again).
        if (isCounting() && !countDownClickable) {
            return false;
        }
        return super.performClick();
    }

    public boolean isCounting() {
        return endElapsed > 0;
    }

    private void begin(long millis) {
        // Elapsed realtime drives the live countdown because changing the system clock does not
        // move it.
        endElapsed = SystemClock.elapsedRealtime() + millis;
        setClickable(countDownClickable);
        showRemaining(millis);
        // The first tick waits only until the next whole second; see nextDelay.
        handler.postDelayed(tick, nextDelay(millis));
    }

    private void onTick() {
        long remaining = endElapsed - SystemClock.elapsedRealtime();
        // Also covers a tick that fires late, after the end has already passed.
        if (remaining <= 0) {
            endElapsed = 0;
            clearKept();
            finish();
            return;
        }
        showRemaining(remaining);
        handler.postDelayed(tick, nextDelay(remaining));
    }

    /** Delay to the next whole second of the remaining time. */
    private static long nextDelay(long remaining) {
        // With 2350 ms left this gives 350, so the next tick runs when 2000 ms are left; exactly
        // 2000 ms gives 0, and the tick waits a full 1000.
        long delay = remaining % 1000;
        return delay == 0 ? 1000 : delay;
    }

    private void showRemaining(long millis) {
        // Rounds up so the display never shows 0 while time remains: 2350 ms shows 3 until 2000 ms
        // are left, then 2.
        long seconds = (millis + 999) / 1000;
        setText(prefix + formatTime(seconds) + suffix);
    }

    private String formatTime(long seconds) {
        if (!showFormatTime) {
            return String.valueOf(seconds);
        }
        // 3725 seconds gives 1 h, 2 min, 5 s, shown as "01:02:05"; 125 seconds shows "02:05".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            // Locale.US keeps ASCII digits whatever the device language.
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    private void finish() {
        setClickable(true);
        if (normalText != null) {
            setText(normalText);
        }
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    private void clearKept() {
        // Only a countdown kept across screens has a stored key to remove.
        if (closeKeepCountDown) {
            getSp().edit().remove(getCacheKey()).apply();
        }
    }

    private SharedPreferences getSp() {
        return getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String getCacheKey() {
        if (cacheId != null) {
            return cacheId;
        }
        // The default key is the context class name plus the view id, so two timers on one screen
        // need distinct ids or explicit cache ids.
        return getContext().getClass().getName() + "_" + getId();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled or re-attached view goes on with its countdown.
        if (isCounting()) {
            // onTick recomputes from endElapsed, so a countdown whose end passed while detached
            // finishes here at once.
            handler.removeCallbacks(tick);
            onTick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks for a detached view, but endElapsed stays, so the countdown resumes on
        // attach.
        handler.removeCallbacks(tick);
    }
}
