/*
 * Posts a reminder at the interval given to scheduleAlarm. scheduleAlarm registers a repeating
 * wall-clock alarm that broadcasts an intent, normally one from createIntent, to this receiver.
 * onReceive then posts a notification that opens the app's launch activity and logs a stats event.
 * Only an intent aimed at this receiver leads to onReceive.
 */
package com.telbenex.launcher.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telbenex.launcher.theme.R;
import com.telbenex.launcher.theme.base.stats.ThemeStats;
import com.telbenex.theme.config.EventKeys;

/**
 * 每日提醒：定时广播到达时发出通知，点击打开主题界面
 */
public class ThemeAlarmReceiver extends BroadcastReceiver {

    /**
     * The id is fixed, so each new reminder replaces one that is still showing instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    public Intent createIntent(Context context) {
        return new Intent(context, ThemeAlarmReceiver.class);
    }

    /** 同一Intent再次设置时替换原有的提醒 */
    public void scheduleAlarm(Context context, Intent intent, long firstTime, long interval) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the existing PendingIntent for an equal
        // intent. setRepeating then replaces the alarm with the matching PendingIntent, so calling
        // this again reschedules instead of adding a second alarm.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC fires on wall-clock time but does not wake a sleeping device; a due alarm waits
        // until the device wakes. firstTime and interval are both in milliseconds.
        alarmManager.setRepeating(AlarmManager.RTC, firstTime, interval, operation);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(PendingIntent.getActivity(context, 0, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
        // Logged at info level, since debug is false.
        ThemeStats.report(false, EventKeys.EVENT_NOTIFICATION);
    }
}
