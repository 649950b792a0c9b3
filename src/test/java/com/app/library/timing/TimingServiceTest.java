/*
 * Runs TimingService's work once and checks that it posts one event on "KEY_EVENT_TIMING" and
 * schedules its next run through AlarmManager about 30 minutes ahead.
 */
package com.app.library.timing;

import android.app.AlarmManager;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.os.SystemClock;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimingServiceTest {

    @Test
    public void eachRunPostsTheTimingEventAndSetsTheNextAlarm() {
        // The one-element array lets the owner lambda return a registry that is created after it,
        // because LifecycleRegistry needs the owner in its constructor.
        final LifecycleRegistry[] holder = {null};
        LifecycleOwner owner = () -> holder[0];
        holder[0] = new LifecycleRegistry(owner);
        // The registry is moved to resumed so that LiveEventBus treats the observer as active and
        // delivers to it.
        holder[0].handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        final List<Object> events = new ArrayList<>();
        LiveEventBus.get("KEY_EVENT_TIMING", Object.class).observe(owner, events::add);

        TimingService service = Robolectric.setupService(TimingService.class);
        // onHandleIntent is called directly with a null intent, so the work runs synchronously on
        // the test thread and no looper draining is needed.
        service.onHandleIntent(null);

        assertEquals(1, events.size());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // Integer division truncates. An alarm set 30 minutes ahead and measured a moment later
        // gives 29, which is why both 29 and 30 are accepted.
        long inMinutes = (alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 60000;
        assertTrue(inMinutes >= 29 && inMinutes <= 30);
    }
}
