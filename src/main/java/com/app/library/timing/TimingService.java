/*
 * Runs a repeating job about every 29 minutes 59 seconds. Each time the service handles an intent,
 * it books an exact alarm that starts the service again, then posts an event on the
 * KEY_EVENT_TIMING LiveEventBus channel. The chain stays alive only because each run schedules the
 * next one, so the first start must come from outside. The alarm always uses the same
 * PendingIntent, so a new booking replaces the pending one instead of adding another.
 */
package com.app.library.timing;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 定时服务 - 定时任务
 */
public class TimingService extends IntentService {
    /**
     * 执行核心事件
     */
    public static final String KEY_EVENT_TIMING = "KEY_EVENT_TIMING";

    public TimingService() {
        super(TimingService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the IntentService worker thread; the next alarm is booked before the event is
        // sent, so each run sets up the following one first.
        Timber.d("-->TimingService【启动服务】");
        startAlarmService(this.getApplicationContext());
        sendNotify();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("-->TimingService【服务销毁】");
    }

    /**
     * 启动定时服务
     * 当前时间29分59秒后再次执行
     */
    @SuppressLint("DefaultLocale")
    private void startAlarmService(Context context) {
        /*当前时间日历类*/
        Calendar calendar = Calendar.getInstance();
        // The zone only affects which wall-clock fields are read; every field is written back and
        // only the difference from the start time is used, so the delay comes out the same in any
        // zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(System.currentTimeMillis());
        /*当前进行的年*/
        int yearNow = calendar.get(Calendar.YEAR);
        /*当前进行的月*/
        int monthNow = calendar.get(Calendar.MONTH);
        /*当前进行的天*/
        int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
        /*当前进行的时*/
        int hourOfDayNow = calendar.get(Calendar.HOUR_OF_DAY);
        /*当前进行的分*/
        int minNow = calendar.get(Calendar.MINUTE);
        /*当前进行的秒*/
        int secondNow = calendar.get(Calendar.SECOND);
        /*当前进行的毫秒*/
        int milliSecondNow = calendar.get(Calendar.MILLISECOND);
        /*当前系统时间*/
        long currentTimeMillis = calendar.getTimeInMillis();

        /*设置年份*/
        calendar.set(Calendar.YEAR, yearNow);
        /*设置月*/
        calendar.set(Calendar.MONTH, monthNow);
        /*设置天*/
        calendar.set(Calendar.DAY_OF_MONTH, dayNow);
        /*设置小时*/
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDayNow);
        /*设置分钟*/
        calendar.set(Calendar.MINUTE, minNow);
        // add carries into higher fields, so 23:45 plus 29 minutes becomes 00:14 of the next day
        // rather than an out-of-range minute value.
        calendar.add(Calendar.MINUTE, 29);
        /*设置秒*/
        calendar.set(Calendar.SECOND, secondNow);
        // Together with the minute step this puts the target 29 min 59 s ahead: for example,
        // 10:00:30 becomes 10:29:30, then 10:30:29.
        calendar.add(Calendar.SECOND, 59);
        /*设置毫秒*/
        calendar.set(Calendar.MILLISECOND, milliSecondNow);

        /*设置下次定时任务时间*/
        long nextTimeMillis = calendar.getTimeInMillis();
        /*下次定时任务时间差*/
        long diffInMillis = nextTimeMillis - currentTimeMillis;

        /*定时服务*/
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, TimingService.class), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The alarm is measured against elapsedRealtime, so only diffInMillis (normally
            // 1,799,000 ms) matters and wall-clock changes do not move it. From API 23,
            // setExactAndAllowWhileIdle lets it fire in Doze, API 19 to 22 use setExact, and older
            // releases use plain set.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + diffInMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + diffInMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + diffInMillis, pendingIntent);
        }
        Timber.d("-->TimingService[定时任务更新时间" + new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.getDefault()).format(new Date(nextTimeMillis)) + "】");
        /*换算成天*/
        long diffInDay = TimeUnit.MILLISECONDS.toDays(diffInMillis);
        /*换算成小时*/
        long diffInHour = TimeUnit.MILLISECONDS.toHours(diffInMillis);
        /*换算为分钟*/
        long diffInMinute = TimeUnit.MILLISECONDS.toMinutes(diffInMillis);
        /*换算为秒*/
        long diffInSecond = TimeUnit.MILLISECONDS.toSeconds(diffInMillis);
        /*时间差计算*/
        long diffDay = diffInDay;
        // Each unit is the total minus what the larger units already cover: for 1,799,000 ms,
        // toMinutes gives 29 and toSeconds 1799, so diffHour is 0, diffMinute is 29 and diffSecond
        // is 1799 - 1740 = 59, logged as "29分59秒".
        long diffHour = diffInHour - TimeUnit.DAYS.toHours(diffInDay);
        long diffMinute = diffInMinute - TimeUnit.DAYS.toMinutes(diffInDay) - TimeUnit.HOURS.toMinutes(diffHour);
        long diffSecond = diffInSecond - TimeUnit.DAYS.toSeconds(diffInDay) - TimeUnit.HOURS.toSeconds(diffHour) - TimeUnit.MINUTES.toSeconds(diffMinute);

        /*下次定时任务时间*/
        Timber.d("-->TimingService[定时任务更新时间剩" + (diffDay > 0 ? String.format("%d天%d时%02d分%02d秒", diffDay, diffHour, diffMinute, diffSecond) :
                (diffHour > 0 ? String.format("%d时%02d分%02d秒", diffHour, diffMinute, diffSecond) :
                        (diffMinute > 0 ? String.format("%02d分%02d秒", diffMinute, diffSecond) : String.format("%02d秒", diffSecond)))) + "]");
    }

    /**
     * 发送通知
     */
    private void sendNotify() {
        // The posted value is a bare Object with no fields, so only the arrival of an event on
        // this key tells observers that a run happened.
        LiveEventBus.get(KEY_EVENT_TIMING).post(new Object());
    }
}
