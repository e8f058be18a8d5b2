/*
 * Checks the two daily reminders: MainActivity schedules one alarm to AlarmReceiver at hour 7 and
 * one to AlarmReceiverNight at hour 21, both repeating every day, and a boot broadcast schedules
 * them again without posting anything. Alarms are found by matching the receiver class in each
 * PendingIntent's saved intent and are fired through the shadow AlarmManager. The resulting
 * reminder is read by tag "NewMessage" and id 1, which both receivers use, so the night reminder
 * replaces the morning one.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenvetra.newmarathistatus.notification.AlarmReceiver;
import com.fenvetra.newmarathistatus.notification.AlarmReceiverNight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/** The daily reminders: the alarms MainActivity sets, what each receiver posts, and the re-arming after a boot. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Application context for the alarm and notification managers.
     */
    private Application app;

    @Before
    public void setUp() {
        Backend.point();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mainActivitySetsDailyAlarmsWhoseRemindersOpenMainActivity() {
        // setup() runs create, start and resume, during which the alarms are set.
        Robolectric.buildActivity(MainActivity.class).setup();

        ScheduledAlarm morning = alarm(AlarmReceiver.class);
        ScheduledAlarm night = alarm(AlarmReceiverNight.class);
        // The hour is read in the default time zone, the same way the trigger time was built.
        assertEquals(7, hour(morning));
        assertEquals(21, hour(night));
        assertEquals(AlarmManager.INTERVAL_DAY, morning.getIntervalMs());
        assertEquals(AlarmManager.INTERVAL_DAY, night.getIntervalMs());

        // fire() waits on the title prefix, because the reminder may appear only after the
        // broadcast has been handled.
        Notification n = fire(morning, "Good Morning:Start Your Day");
        assertEquals(MainActivity.class.getName(), tap(n).getComponent().getClassName());
        n = fire(night, "Good Night:See todays all status");
        assertEquals(MainActivity.class.getName(), tap(n).getComponent().getClassName());
    }

    @Test
    public void bootCompletedSetsEachAlarmAgain() {
        // The broadcast is only queued; idling the main looper runs the receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, hour(alarm(AlarmReceiver.class)));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(AlarmReceiverNight.class).getIntervalMs());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A boot only re-arms the alarms, so no reminder is posted.
        assertEquals(0, shadowOf(nm).size());
    }

    /** The alarm that broadcasts to the given receiver. */
    private ScheduledAlarm alarm(Class<?> receiver) {
        // Returns the first scheduled alarm whose explicit component matches; alarms with implicit
        // intents are skipped.
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    /** Fires the alarm and returns the reminder it posts, once its title is up. */
    private Notification fire(ScheduledAlarm alarm, String title) {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(am).fireAlarm(alarm);
        // latest() is null until something is posted; checking the title makes the second fire
        // wait for the night text instead of returning the morning reminder that still holds the
        // same tag and id.
        assertTrue(Backend.waitFor(() -> latest() != null
                && latest().extras.getString(Notification.EXTRA_TITLE).startsWith(title)));
        return latest();
    }

    private int hour(ScheduledAlarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTriggerAtMs());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private Notification latest() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both reminders share tag "NewMessage" and id 1, so this is always the one posted last.
        return shadowOf(nm).getNotification("NewMessage", 1);
    }

    private Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }
}
