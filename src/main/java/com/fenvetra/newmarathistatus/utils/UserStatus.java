/*
 * Static getters and setters over several named SharedPreferences files, mostly one file per
 * setting group; each read returns a built-in default when nothing is stored. Every method that
 * touches preferences first reopens its file into the static prefs field. Setters write with
 * commit, which blocks until the change is saved. The config pairs go through
 * MyApplication.getInstance rather than the passed Context, and rebuild AppConfig or RemoteConfig
 * from stored fields, each field falling back to its own default. isNetworkConnected is the one
 * member that reads system state instead of preferences.
 */
package com.fenvetra.newmarathistatus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.fenvetra.newmarathistatus.MyApplication;
import com.fenvetra.newmarathistatus.pojo.AppConfig;
import com.fenvetra.newmarathistatus.pojo.RemoteConfig;

public class UserStatus {
    /**
     * Reassigned at the start of every method that uses it, so it carries no state from one call
     * to the next; it only holds whichever file was opened last.
     */
    static SharedPreferences prefs;


    public static void setMainImage(String image, Context context) {

        prefs = context.getSharedPreferences("splash", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("image", image);
        editor.commit();
    }

    public static String getMainImage(Context context) {

        prefs = context.getSharedPreferences("splash", Context.MODE_PRIVATE);

        // Returns the built-in default image address until setMainImage has stored one.
        return prefs.getString("image", "http://media.example/splash/wish.png");

    }

    /**
     * Reads the api_key that setRemoteConfig writes to the same remoteconfig file, with the same
     * default as getRemoteConfig, but opens the file through the given Context.
     */
    public static String getKey(Context context) {

        prefs = context.getSharedPreferences("remoteconfig", Context.MODE_PRIVATE);

        return prefs.getString("api_key", "YOUR_API_KEY");

    }
    public static String getFCMID(Context context) {

        prefs = context.getSharedPreferences("FCM", Context.MODE_PRIVATE);

        // An empty string means setFCMID has not stored an id yet.
        return prefs.getString("fcmid", "");

    }

    public static void setFCMID(String id, Context context) {

        prefs = context.getSharedPreferences("FCM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fcmid", id);
        editor.commit();
    }

    public static void setDay(int update, Context context) {

        prefs = context.getSharedPreferences("date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("day", update);
        editor.commit();
    }

    public static int getDay(Context context) {

        prefs = context.getSharedPreferences("date", Context.MODE_PRIVATE);

        // Reads 0 until setDay has stored a value.
        return prefs.getInt("day", 0);

    }

 /**
  * Defaults to 1, and setFirst can only store 0, so it reads 1 until setFirst has run once and 0
  * from then on. The tutorial and fab flags below share the First file but run the other way:
  * default 0, and their setters store 1.
  */
 public static int getFirst(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);

        return prefs.getInt("first", 1);

    }

    public static void setFirst(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("first", 0);
        editor.commit();
    }
    public static int getFirstMainTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);

        return prefs.getInt("firstmain", 0);

    }

    public static void setFirstMainTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firstmain", 1);
        editor.commit();
    }

    public static int getFirstVFTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);

        return prefs.getInt("firstvf", 0);

    }

    public static void setFirstVFTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firstvf", 1);
        editor.commit();
    }
    public static int getFirstCatTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);

        return prefs.getInt("firstcat", 0);

    }

    public static void setFirstCatTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firstcat", 1);
        editor.commit();
    }
    public static int getCustomFab(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);

        return prefs.getInt("customfab", 0);

    }

    public static void setCustomFab(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("customfab", 1);
        editor.commit();
    }
    public static int getFirstVFITuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);

        return prefs.getInt("firstvfi", 0);

    }

    public static void setFirstVFITuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firstvfi", 1);
        editor.commit();
    }
    /**
     * Kept in its own FirstMute file, apart from the First flags, with the same default of 0 and
     * stored value of 1.
     */
    public static int getFirstMute(Context context) {

        prefs = context.getSharedPreferences("FirstMute", Context.MODE_PRIVATE);

        return prefs.getInt("firstmainmute", 0);

    }

    public static void setFirstMute(Context context) {

        prefs = context.getSharedPreferences("FirstMute", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firstmainmute", 1);
        editor.commit();
    }
    /**
     * Stored under the key skip in the user file; getUserStatus reads false until this has run.
     */
    public static void setUserStatus(boolean update, Context context) {

        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("skip", update);
        editor.commit();
    }

    public static boolean getUserStatus(Context context) {

        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        return prefs.getBoolean("skip", false);

    }

    /**
     * Checks only that getActiveNetworkInfo reports some network; that network's connection state
     * is not examined.
     */
    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * getMute reads false until this has stored a value.
     */
    public static void setMute(boolean update, Context context) {

        prefs = context.getSharedPreferences("notimute", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mute", update);
        editor.commit();
    }

    public static boolean getMute(Context context) {

        prefs = context.getSharedPreferences("notimute", Context.MODE_PRIVATE);

        return prefs.getBoolean("mute", false);

    }

    public static void setLine(int update, Context context) {

        prefs = context.getSharedPreferences("lines", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("line", update);
        editor.commit();
    }

    /**
     * Each of the three line counts lives in its own file (lines, statuslines, videolines) and
     * reads 2 until set.
     */
    public static int getLine(Context context) {

        prefs = context.getSharedPreferences("lines", Context.MODE_PRIVATE);

        return prefs.getInt("line", 2);

    }

    public static void setLineStatus(int update, Context context) {

        prefs = context.getSharedPreferences("statuslines", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("statusline", update);
        editor.commit();
    }

    public static int getLineStatus(Context context) {

        prefs = context.getSharedPreferences("statuslines", Context.MODE_PRIVATE);

        return prefs.getInt("statusline", 2);

    }

    public static void setLineVideo(int update, Context context) {

        prefs = context.getSharedPreferences("videolines", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("videoline", update);
        editor.commit();
    }

    public static int getLineVideo(Context context) {

        prefs = context.getSharedPreferences("videolines", Context.MODE_PRIVATE);

        return prefs.getInt("videoline", 2);

    }

    /**
     * The passed context is not used; all seven AppConfig fields go into the application's config
     * file in a single commit.
     */
    public static void setConfig(AppConfig appConfig, Context context) {

        prefs = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("update", appConfig.getUpdate());
        editor.putString("image", appConfig.getImage());
        editor.putString("poststring", appConfig.getPoststring());
        editor.putString("sharestring", appConfig.getSharestring());
        // putString with a null value removes the key, so a null field makes getConfig fall back
        // to that field's default.
        editor.putString("updatestring", appConfig.getUpdatestring());

        editor.putString("adimage", appConfig.getAdimage());
        editor.putString("adurl", appConfig.getAdurl());
        editor.commit();
    }

    /**
     * Fields fall back one by one, so before setConfig runs every value is its default and update
     * reads 3. ShareUtil reads the share string from here on each share.
     */
    public static AppConfig getConfig(Context context) {

        prefs = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);

        int update = prefs.getInt("update", 3);
        String image = prefs.getString("image", "http://content.example/thirdmarathi/web/web.jpg");
        String poststring = prefs.getString("poststring", "Share your Mind");
        String sharestring = prefs.getString("sharestring", "जीव झाला येडापिसा-मराठी स्टेट्स");
        String updatestring = prefs.getString("updatestring", "Update available for this Application");
        String adimage = prefs.getString("adimage", "http://content.example/web/adfont.png");
        String adurl = prefs.getString("adurl", "https://play.google.com/store/apps/details?id=com.fenvetra.marathifontconverter");

        return new AppConfig(update, image, poststring, sharestring, updatestring,adimage,adurl);

    }

    public static void setRemoteConfig(RemoteConfig remoteConfig, Context context) {

        prefs = MyApplication.getInstance().getSharedPreferences("remoteconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // All three remote fields are overwritten in one commit; getKey reads the same api_key
        // entry.
        editor.putBoolean("server_status", remoteConfig.isServer_status());
        editor.putString("server_link", remoteConfig.getServer_link());
        editor.putString("api_key", remoteConfig.getApi_key());

        editor.commit();
    }

    public static RemoteConfig getRemoteConfig(Context context) {

        prefs = MyApplication.getInstance().getSharedPreferences("remoteconfig", Context.MODE_PRIVATE);

        // server_status reads true when nothing is stored.
        boolean server_status = prefs.getBoolean("server_status", true);
        String server_link = prefs.getString("server_link", "http://api.example/thirdmarathi/");
        String api_key = prefs.getString("api_key", "YOUR_API_KEY");


        return new RemoteConfig(server_status, server_link, api_key);

    }


    /**
     * Stored under done in the rate file; getRateStatus reads false until this has run.
     */
    public static void setRateStatus(boolean update, Context context) {

        prefs = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("done", update);
        editor.commit();
    }

    public static boolean getRateStatus(Context context) {

        prefs = context.getSharedPreferences("rate", Context.MODE_PRIVATE);

        return prefs.getBoolean("done", false);

    }
}
