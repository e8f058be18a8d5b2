/*
 * Turns Firebase Cloud Messaging data payloads into notifications. onMessageReceived reads the
 * numeric "mt" code, builds a StatusReadNew or collects link fields, and hands off to one sender
 * per kind. The image, video and link senders load a picture with Glide on the main thread and
 * post through the static NewMessageNotification.notifyBitmap once the bitmap is ready. The text
 * sender posts at once through notifyNoBitmap. The status senders pass the StatusReadNew as JSON
 * to the detail screen and look up a category name through DataBaseHelper into the shared catname
 * field.
 */
package com.fenvetra.newmarathistatus.notification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.fenvetra.newmarathistatus.DataBaseHelper;
import com.fenvetra.newmarathistatus.DetailImageNew;
import com.fenvetra.newmarathistatus.DetailTextNew;
import com.fenvetra.newmarathistatus.MainActivity;
import com.fenvetra.newmarathistatus.VideoActivity;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.sql.SQLException;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final int MY_SOCKET_TIMEOUT_MS = 100000;
    /**
     * Only sendNotificationStatus assigns this; the other senders build their own local intents.
     */
    Intent intent;
    SharedPreferences sp;
    static int countb;
    static int count;
    /**
     * Written by each status sender's category lookup and kept between calls on this instance, so
     * it can hold a name from an earlier message.
     */
    String catname = null;
    DataBaseHelper dataBaseHelper;

    /**
     * Posts an image status. The detail screen receives the status as JSON under "myjson" with
     * "from" set to 1, and the notification appears only after Glide has decoded the picture at
     * statusR.getStatus().
     */
    private void sendNotificationImage(StatusReadNew statusR, String message) {
        NewMessageNotification notificationHelper = new NewMessageNotification(getApplicationContext());
        sp = getSharedPreferences("silent", MODE_PRIVATE);

        int fSub = sp.getInt("fSub", 1);

        Intent intent = new Intent(getApplicationContext(), DetailImageNew.class);
        Gson gson = new Gson();
        String statusJson = gson.toJson(statusR);
        intent.putExtra("myjson", statusJson);
        intent.putExtra("from", 1);
        // On SQLException the stack trace is printed and catname keeps whatever an earlier call
        // stored, or null if none did.
        try{
            dataBaseHelper = new DataBaseHelper(getApplicationContext());
            catname = dataBaseHelper.getCatName(statusR.getCat());
        }catch (SQLException e){
            e.printStackTrace();
        }
        // The image loads later, so the callback keeps this message's own intent and category
        // name: a message arriving meanwhile cannot change them.
        final String catname = this.catname;

        // Glide's into() must be called on the main thread, while onMessageReceived runs on a
        // background thread, so the request is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                RequestOptions options = new RequestOptions()
                        .centerCrop()

                        .priority(Priority.HIGH);
                RequestOptions requestOptions = new RequestOptions();
                // DATA caches the downloaded source bytes on disk, so loading the same URL again
                // can skip the network.
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(getApplicationContext()).setDefaultRequestOptions(requestOptions).asBitmap().load(statusR.getStatus()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // "New Image Status Added" fills notifyBitmap's text parameter and the
                        // payload message fills its title. If the load fails, this callback never
                        // runs and nothing is posted.
                        NewMessageNotification.notifyBitmap(getApplicationContext(), "New Image Status Added", message, intent, new Random().nextInt(), resource, catname);

                    }
                });
            }
        });
    }

    /**
     * Posts a notification whose tap sends ACTION_VIEW for the payload url, with the picture at
     * image. topic is used as both the text and the category line.
     */
    private void sendNotificationNotiApp(String name, String topic, String url, String image) {
        NewMessageNotification notificationHelper = new NewMessageNotification(getApplicationContext());
        sp = getSharedPreferences("silent", MODE_PRIVATE);
        int fSub = sp.getInt("fSub", 1);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                RequestOptions options = new RequestOptions()
                        .centerCrop()

                        .priority(Priority.HIGH);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(getApplicationContext()).setDefaultRequestOptions(requestOptions).asBitmap().load(image).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        NewMessageNotification.notifyBitmap(getApplicationContext(), topic, name, intent, new Random().nextInt(), resource, topic);

                    }
                });
            }
        });
    }

    /**
     * Opens MainActivity on tab 1. The payload url is ignored here.
     */
    private void sendNotificationNotiPlain(String name, String topic, String url, String image) {
        NewMessageNotification notificationHelper = new NewMessageNotification(getApplicationContext());
        sp = getSharedPreferences("silent", MODE_PRIVATE);
        int fSub = sp.getInt("fSub", 1);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fragment", 1);
        // This follows the same load-then-notify path as sendNotificationNotiApp; only the intent
        // differs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                RequestOptions options = new RequestOptions()
                        .centerCrop()

                        .priority(Priority.HIGH);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(getApplicationContext()).setDefaultRequestOptions(requestOptions).asBitmap().load(image).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        NewMessageNotification.notifyBitmap(getApplicationContext(), topic, name, intent, new Random().nextInt(), resource, topic);

                    }
                });
            }
        });
    }

    /**
     * Posts a text status without a picture, so nothing waits on a load. The payload title becomes
     * notifyNoBitmap's ticker text, and the status plus " ..Read More" becomes the line added to
     * the stacked notification.
     */
    private void sendNotificationStatus(StatusReadNew statusT, String title) {
        NewMessageNotification notificationHelper = new NewMessageNotification(getApplicationContext());
        sp = getSharedPreferences("silent", MODE_PRIVATE);
        int fSub = sp.getInt("fSub", 1);

        try{
            dataBaseHelper = new DataBaseHelper(getApplicationContext());
            catname = dataBaseHelper.getCatName(statusT.getCat());
        }catch (SQLException e){
            e.printStackTrace();
        }
        intent = new Intent(getApplicationContext(), DetailTextNew.class);
        Gson gson = new Gson();
        String statusJson = gson.toJson(statusT);
        intent.putExtra("myjson", statusJson);
        intent.putExtra("from", 1);
        String text = statusT.getStatus() + " ..Read More";
        notificationHelper.notifyNoBitmap(getApplicationContext(), title, text, intent, new Random().nextInt(), catname);
    }

    /**
     * Posts a video status. VideoActivity receives the JSON under "video", and the notification
     * waits for the thumbnail at getVimage(), not for the video itself.
     */
    private void sendNotificationVideo(StatusReadNew videoStatus, String message) {
        NewMessageNotification notificationHelper = new NewMessageNotification(getApplicationContext());
        sp = getSharedPreferences("silent", MODE_PRIVATE);
        int fSub = sp.getInt("fSub", 1);
        Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
        Gson gson = new Gson();
        String statusJson = gson.toJson(videoStatus);
        intent.putExtra("video", statusJson);
        intent.putExtra("from", 1);
        try{
            dataBaseHelper = new DataBaseHelper(getApplicationContext());
            catname = dataBaseHelper.getCatName(videoStatus.getCat());
        }catch (SQLException e){
            e.printStackTrace();
        }
        final String catname = this.catname;
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                RequestOptions options = new RequestOptions()
                        .centerCrop()

                        .priority(Priority.HIGH);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(getApplicationContext()).setDefaultRequestOptions(requestOptions).asBitmap().load(videoStatus.getVimage()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // Uses the same fixed text as the image sender; the payload message is the
                        // title.
                        NewMessageNotification.notifyBitmap(getApplicationContext(), "New Image Status Added", message, intent, new Random().nextInt(), resource, catname);

                    }
                });
            }
        });
    }


    /**
     * Hands the token to UserStatus.setFCMID together with the application context.
     */
    private void sendRegistrationToServer(String token) {
        UserStatus.setFCMID(token, getApplicationContext());
    }

    /**
     * Only data payloads are handled; an empty data map posts nothing. Integer.parseInt throws
     * NumberFormatException when a key is absent or not numeric, so a payload without "mt" ends
     * this call with an exception.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // 2 is a text or image status, 3 an external link, 4 a link into MainActivity and 5 a
            // video. Any other code is ignored.
            int messageCode = Integer.parseInt(remoteMessage.getData().get("mt"));

            if (messageCode == 2) {
                String status = remoteMessage.getData().get("sm");
                int id = Integer.parseInt(remoteMessage.getData().get("id"));
                int cat_id = Integer.parseInt(remoteMessage.getData().get("cat"));
                int type = Integer.parseInt(remoteMessage.getData().get("type"));
                Log.e("Message", remoteMessage.getData().toString());
                String image = remoteMessage.getData().get("status");
                StatusReadNew statusN = new StatusReadNew(id, cat_id, type, image);
                // Only type 2 (image) and type 1 (text) are posted; any other type is dropped
                // silently.
                if (type == 2) {
                    sendNotificationImage(statusN, status);
                } else if(type==1){
                    sendNotificationStatus(statusN, status);
                }

            } else if (messageCode == 4) {

                String name = remoteMessage.getData().get("name");
                String topic = remoteMessage.getData().get("topic");
                String url = remoteMessage.getData().get("url");
                String image = remoteMessage.getData().get("image");

                sendNotificationNotiPlain(name, topic, url, image);
            } else if (messageCode == 3) {

                String name = remoteMessage.getData().get("name");
                String topic = remoteMessage.getData().get("topic");
                String url = remoteMessage.getData().get("url");
                String image = remoteMessage.getData().get("image");

                sendNotificationNotiApp(name, topic, url, image);
            } else if (messageCode == 5) {
                String status = remoteMessage.getData().get("sm");
                int id = Integer.parseInt(remoteMessage.getData().get("id"));
                int cat_id = Integer.parseInt(remoteMessage.getData().get("cat"));
                int type = Integer.parseInt(remoteMessage.getData().get("type"));
                Log.e("Message", remoteMessage.getData().toString());
                String vid = remoteMessage.getData().get("video");
                String img = remoteMessage.getData().get("vimage");

                // Unlike code 2, there is no type check here: every code-5 message takes the video
                // path. The thumbnail URL is passed before the video URL.
                StatusReadNew statusN = new StatusReadNew(id, cat_id, type, img, vid);
               sendNotificationVideo(statusN, status);
            }
        }
    }

    /**
     * Called when Firebase issues a new registration token; the token is logged and then stored
     * through sendRegistrationToServer.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);

    }

}
