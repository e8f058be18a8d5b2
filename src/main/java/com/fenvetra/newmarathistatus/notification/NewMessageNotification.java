/*
 * Builds and posts the app's notifications. notifyBitmap posts one notification per call under the
 * caller's id, using a custom layout that holds a downloaded picture, and picks a sounding or
 * silent channel from the mute setting. notifyNoBitmap instead adds each text status to static
 * lists, a counter and one shared InboxStyle, then reposts all of them as a single notification
 * under id 1. All posting goes through the static nm, which the constructor assigns, so an
 * instance must be created before the static methods run or nm is null.
 */
package com.fenvetra.newmarathistatus.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewMessageNotification {
    /**
     * The unique identifier for this type of notification.
     */
    private static final String NOTIFICATION_TAG = "NewMessage";
    NotificationChannel notificationChannel;
    /**
     * Holds category names without duplicates. Like statuses and statusCount, it is only appended
     * to or incremented here, so the summary covers every text post since the class loaded.
     */
    public static List<String> catnames = new ArrayList<>();
    public static List<String> statuses = new ArrayList<>();
    public static int statusCount = 0;
    public static NotificationManager nm;
    /**
     * Shared across calls, so the lines added by notifyNoBitmap carry over from one post to the
     * next.
     */
    public static NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

    /**
     * Stores the system NotificationManager in the static nm, replacing whatever an earlier
     * instance stored; the static methods read it.
     */
    public NewMessageNotification(Context context) {

        nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void cancel(Context context) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.cancel(NOTIFICATION_TAG, 0);
        } else {
            nm.cancel(NOTIFICATION_TAG.hashCode());
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static void notify(final Context context, final Notification notification, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.notify(NOTIFICATION_TAG, id, notification);
        } else {
            nm.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
    }

    /**
     * text goes into the prefixed ticker, title into the collapsed title and catname into the
     * collapsed text line. Each call with a new id shows as a separate notification.
     */
    public static void notifyBitmap(Context context, String text, String title, Intent intent, int id, Bitmap bitmap, String catname) {
        final Resources res = context.getResources();

        final String ticker = " नमस्कार:" + text;

        boolean mute = UserStatus.getMute(context);
        // DEFAULT_ALL is sound, vibration and lights. When muted, only vibration remains.
        int defaults = Notification.DEFAULT_ALL;
        // From API 26 the channel decides the sound, so muted notifications go to a silent channel.
        String channel = "imagechannel";
        if (mute) {
            defaults = Notification.DEFAULT_VIBRATE;
            channel = "imagechannelmute";
        }
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);

        RemoteViews contentBigView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_small);

        contentBigView.setImageViewBitmap(R.id.image_app, bitmap);
        contentBigView.setImageViewBitmap(R.id.image_app, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        contentView.setImageViewBitmap(R.id.image_app, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        // contentView is the layout set on the builder. It shows the launcher icon, the downloaded
        // picture, the title and the category.
        contentView.setImageViewBitmap(R.id.image_pic, bitmap);
        contentView.setTextViewText(R.id.title, title);
        contentBigView.setTextViewText(R.id.title, ticker);
        contentView.setTextViewText(R.id.text, catname);
        contentBigView.setTextViewText(R.id.text, text);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel that already exists does not change its sound, so muted and
            // unmuted posts need the two separate channel ids chosen above.
            NotificationChannel mChannel = new NotificationChannel(channel, "New DP Status", importance);
            mChannel.setDescription("New DP Status Notification");
            if (mute) {
                mChannel.setSound(null, null);
            }
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // The pattern alternates off and on in milliseconds: wait 1, vibrate 200, pause 100.
            mChannel.setVibrationPattern(new long[]{1, 200, 100});
            mChannel.enableVibration(true);
            nm.createNotificationChannel(mChannel);

        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                channel);

        builder.setDefaults(defaults);
        builder.setCustomContentView(contentView);
        builder.setSmallIcon(R.drawable.ic_x);
        builder.setContentTitle(title);
        builder.setContentText(catname);
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setTicker(ticker);
        // The id is also the PendingIntent request code. With FLAG_UPDATE_CURRENT a repeated code
        // would overwrite an earlier notification's extras, so distinct ids let each tap keep its
        // own status JSON.
        builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Wraps the custom view in the system header with the small icon and the time.
        NotificationCompat.DecoratedCustomViewStyle style = new NotificationCompat.DecoratedCustomViewStyle();
        builder.setStyle(style);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        notify(context, notification, id);

    }

    /**
     * Here text is the ticker and title is the body, stored as "catname:title". id only keys the
     * PendingIntent, since the post always uses id 1.
     */
    public static void notifyNoBitmap(Context context, String text, String title, Intent intent, int id, String catname) {
        final Resources res = context.getResources();

        if (!catnames.contains(catname)) {
            catnames.add(catname);
        }
        // Added even if duplicated. With 2 calls from the same category, statusCount=2 and catnames
        // has 1 entry, which gives "2 new statuses from 1 Category".
        statuses.add(catname + ":" + title);
        statusCount = statusCount + 1;

        // This image is used as the notification's large icon (thumbnail).
        final Bitmap picture = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        boolean mute = UserStatus.getMute(context);



        // Get the notification text
        String bigText = title;

        String contentText = "";
        // For example, the first call gives "1 new status from 1 Category", and a third call after
        // categories A and B gives "3 new statuses from 2 Categories".
        if (statuses.size() > 1) {
            if (catnames.size() > 1)
                contentText = statusCount + " new statuses from " + catnames.size() + " Categories";
            else {
                contentText = statusCount + " new statuses from " + catnames.size() + " Category";
            }
        } else {
            contentText = statusCount + " new status from " + catnames.size() + " Category";

        }
        String views = "";
        // Each entry is put in front, so the newest comes first: [A, B] gives "B\nA\n".
        for (String s : statuses) {
            views = s + "\n" + views;
        }
        String catlist = "";
        for (String cat : catnames) {
            catlist = catlist + " " + cat;

        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("textchannel", "New Text Status", importance);
            mChannel.setDescription("New Text Status Notification");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{1, 200, 100});
            mChannel.enableVibration(true);
            nm.createNotificationChannel(mChannel);

        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The title and summary are replaced on each call with the current counts, so after
            // three posts the summary reads "+3 status".
            inboxStyle.setBigContentTitle(contentText);

// Moves events into the big view
            inboxStyle.addLine(catname + ":" + bigText);

// Moves the big view style object into the notification object.
            inboxStyle.setSummaryText("+" + statuses.size() + " status");
            builder = new NotificationCompat.Builder(context, "textchannel");
            // Always DEFAULT_VIBRATE: the mute setting read above doesn't change it.
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setSmallIcon(R.drawable.ic_x);
            // The collapsed title is the whole newest-first list built above, not a single status.
            builder.setContentTitle(views);
            builder.setContentText(contentText);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setLargeIcon(picture);
            builder.setTicker(text);
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setStyle(inboxStyle);
            builder.setAutoCancel(true);
        } else {
            builder = new NotificationCompat.Builder(context, "textchannel");
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setSmallIcon(R.drawable.ic_x);
            builder.setContentTitle(text);
            builder.setContentText(title);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setLargeIcon(picture);
            builder.setTicker(text);
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(title);
            bigTextStyle.setBigContentTitle(text);
            bigTextStyle.setSummaryText(catname);
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(true);
        }

        Notification notification = builder.build();
        // The fixed id 1 makes each text notification replace the previous one, which then carries
        // the accumulated counts and lines.
        notify(context, notification, 1);

    }

}
