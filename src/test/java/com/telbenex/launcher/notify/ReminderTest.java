/*
 * Checks the daily reminder. Starting the theme screen twice must leave exactly one repeating
 * alarm, first due about 30 minutes after start, with a one-day interval. Firing that alarm's
 * PendingIntent and running the main looper must post one notification that opens ThemeActivity
 * and log a beautify_notification stat.
 */
package com.telbenex.launcher.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.telbenex.launcher.theme.LauncherHost;
import com.telbenex.launcher.theme.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void openingTheScreenLeavesOneDailyAlarmWhoseBroadcastPostsTheReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        LauncherHost.start(null);
        // A second start checks that scheduling replaces the alarm instead of adding another.
        LauncherHost.start(null);
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
        // Together with the next line, this bounds the trigger between 30 minutes after the first
        // start and 30 minutes after the checks.
        assertTrue(alarm.getTriggerAtMs() >= before + 30 * 60 * 1000L);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30 * 60 * 1000L);
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());

        // Sending the stored PendingIntent delivers the broadcast as the alarm would.
        alarm.operation.send();
        // The receiver runs on the main looper, so it must be idled before the notification is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(ThemeActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // The latest ThemeStats log line must be the notification stat, so the receiver records it
        // after posting.
        assertEquals("beautify_notification", ShadowLog.getLogsForTag("ThemeStats")
                .get(ShadowLog.getLogsForTag("ThemeStats").size() - 1).msg);
    }
}
