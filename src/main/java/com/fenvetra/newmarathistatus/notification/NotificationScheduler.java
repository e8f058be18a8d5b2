package com.fenvetra.newmarathistatus.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets the daily reminder alarms. Each receiver class has its own request code, so setting the
 * reminder again for a class replaces that class's alarm and leaves the others alone.
 */
public class NotificationScheduler {

    /**
     * Repeats every day at hour:minute, starting today if that time is still ahead, otherwise
     * tomorrow; each time the alarm broadcasts to the given receiver.
     */
    public static void setReminder(Context context, Class<?> cls, int hour, int minute) {
        // The time is set on today's date. Seconds and milliseconds are zeroed so the alarm lands
        // exactly on the minute.
        Calendar setcalendar = Calendar.getInstance();
        setcalendar.set(Calendar.HOUR_OF_DAY, hour);
        setcalendar.set(Calendar.MINUTE, minute);
        setcalendar.set(Calendar.SECOND, 0);
        setcalendar.set(Calendar.MILLISECOND, 0);
        // A time already past today moves to tomorrow. For example, 07:30 set at 09:00 first fires
        // at 07:30 the next day.
        if (setcalendar.before(Calendar.getInstance())) {
            setcalendar.add(Calendar.DATE, 1);
        }

        Intent intent = new Intent(context, cls);
        // The request code comes from the class name, so one class always maps to the same
        // PendingIntent, and FLAG_UPDATE_CURRENT reuses it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, cls.getName().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
