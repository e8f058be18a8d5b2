/*
 * Handles two kinds of broadcast. A boot-completed broadcast re-registers the reminder by passing
 * this class with 7 and 0 to NotificationScheduler.setReminder, then returns. Any other broadcast
 * posts a "Good Morning" text notification that opens MainActivity.
 */
package com.fenvetra.newmarathistatus.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvetra.newmarathistatus.MainActivity;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {


    Intent intent;
    String catname;
    String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null action skips the boot check, so the broadcast is handled as the alarm itself.
        if (intent.getAction() != null && context != null) {
            if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
                Log.d(TAG, "onReceive: BOOT_COMPLETED");
                LocalData localData = new LocalData(context);
                NotificationScheduler.setReminder(context, AlarmReceiver.class, 7, 0);
                return;
            }
        }

        NewMessageNotification notificationHelper = new NewMessageNotification(context);
        catname = "Good Morning";
        // The random id only becomes the PendingIntent request code. notifyNoBitmap always posts
        // under id 1, so this joins the one stacked text notification.
        notificationHelper.notifyNoBitmap(context, "Good Morning", "Start Your Day with fresh and new statuses....", new Intent(context, MainActivity.class), new Random().nextInt(), catname);
    }
}
