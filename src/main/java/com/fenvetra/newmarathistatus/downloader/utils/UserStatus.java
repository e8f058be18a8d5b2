/*
 * Persists small user and app flags in private SharedPreferences files, and checks for an active
 * network. Each setter and getter pair opens its own named preferences file and key, writes
 * synchronously with commit, and reads back with a fixed default when the key was never written.
 * The static sp field is reassigned at the start of every call before use, so it carries nothing
 * between calls. Several tutorial flags share the "First" file under different keys.
 */
package com.fenvetra.newmarathistatus.downloader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UserStatus
{
    /**
     * Holds whichever preferences file was opened last; no method relies on a value left by an
     * earlier call.
     */
    static SharedPreferences sp ;

    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null from getActiveNetworkInfo means there is no default network and gives false; any
        // non-null record gives true.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }


    public static void setFCMID( String id ,Context ctx)
    {
        sp = ctx.getSharedPreferences("FCM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fcmid", id);
        // commit writes to disk before returning, so a following getFCMID sees the new id; its
        // boolean result is ignored.
        editor.commit();
    }

    public static String getFCMID(Context ctx)
    {
        sp =ctx.getSharedPreferences("FCM", Context.MODE_PRIVATE);
        // An empty string comes back until setFCMID has stored an id.
        return sp.getString("fcmid", "");
    }



    public static void setFirstMute(Context ctx)
    {
        sp = ctx.getSharedPreferences("FirstMute", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =sp.edit();
        // Stored as the int 1 rather than a boolean, so getFirstMute returns 0 until this runs and
        // 1 afterwards.
        editor.putInt("firstmainmute", 1);
        editor.commit();
    }
    public static int getFirstMute(Context ctx)
    {
        sp =ctx.getSharedPreferences("FirstMute", Context.MODE_PRIVATE);
        return sp.getInt("firstmainmute", 0);
    }

    public static void setFirstMainTuto (Context ctx)
    {
        // The main, cat, VF and VFI tutorial flags and the first flag all live in this one file
        // under separate keys, so clearing the file resets all of them together.
        sp = ctx.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =sp.edit();
        editor.putInt("firstmain", 1);
        editor.commit();
    }
    public static int getFirstMainTuto (Context ctx)
    {
        sp =ctx.getSharedPreferences("First", Context.MODE_PRIVATE);
        // Returns 0 until setFirstMainTuto runs, then 1; the cat, VF and VFI getters below follow
        // the same 0-then-1 pattern.
        return sp.getInt("firstmain", 0);
    }


    public static void setFirstCatTuto (Context ctx)
    {
        sp = ctx.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =sp.edit();
        editor.putInt("firstcat", 1);
        editor.commit();
    }
    public static int getFirstCatTuto (Context ctx)
    {
        sp =ctx.getSharedPreferences("First", Context.MODE_PRIVATE);
        return sp.getInt("firstcat", 0);
    }


    public static void setFirstVFTuto (Context ctx)
    {
        sp = ctx.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =sp.edit();
        editor.putInt("firstvf", 1);
        editor.commit();
    }
    public static int getFirstVFTuto (Context ctx)
    {
        sp =ctx.getSharedPreferences("First", Context.MODE_PRIVATE);
        return sp.getInt("firstvf", 0);
    }


    public static void setFirstVFITuto (Context ctx)
    {
        sp = ctx.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =sp.edit();
        editor.putInt("firstvfi", 1);
        editor.commit();
    }
    public static int getFirstVFITuto (Context ctx)
    {
        sp =ctx.getSharedPreferences("First", Context.MODE_PRIVATE);
        return sp.getInt("firstvfi", 0);
    }


    public static void setFirst(Context ctx)
    {
        sp = ctx.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =sp.edit();
        // Inverted against the other flags: the default is 1 and setting writes 0.
        editor.putInt("first", 0);
        editor.commit();
    }
    public static int getFirst(Context ctx)
    {
        sp =ctx.getSharedPreferences("First", Context.MODE_PRIVATE);
        // For example, on a fresh install this returns 1, and after setFirst it returns 0 from
        // then on, because no method here writes 1 back.
        return sp.getInt("first", 1);
    }



    public static void setDay(int count, Context ctx)
    {
        sp = ctx.getSharedPreferences("date", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Overwrites the stored day count; no bounds or checks are applied to count.
        edit.putInt("day", count);
        edit.commit();

    }

    public static int getDay(Context ctx)
    {
        sp = ctx.getSharedPreferences("date", Context.MODE_PRIVATE);
        // Returns 0 when setDay was never called.
        return sp.getInt("day", 0);
    }


    public static void setRateStatus(boolean status, Context ctx)
    {
        sp = ctx.getSharedPreferences("rate", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("done", status);
        edit.commit();

    }

    public static boolean getRateStatus(Context ctx)
    {

        sp = ctx.getSharedPreferences("rate", Context.MODE_PRIVATE);

        // Returns false until setRateStatus stores a value.
        return sp.getBoolean("done", false);
    }


    public static void setUserStatus(boolean status, Context ctx)
    {
        sp = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();


        edit.putBoolean("skip", status);
        edit.commit();


    }

    public static boolean getUserStatus(Context ctx)
    {

        sp = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);

        // Returns false until setUserStatus stores a value under the key skip.
        return sp.getBoolean("skip", false);


    }

    public static void setMainImage(String image, Context ctx)
    {
        sp = ctx.getSharedPreferences("splash", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        // SharedPreferences treats putting a null string as removing the key, so getMainImage then
        // falls back to its default.
        edit.putString("image", image);
        edit.commit();

    }

    public static String getMainImage(Context ctx)
    {

        sp = ctx.getSharedPreferences("splash", Context.MODE_PRIVATE);

        // The fixed default URL is returned whenever no image has been stored.
        return sp.getString("image", "http://media.example/assets/wish.png");

    }


    public static void setLang(int lang, Context ctx)
    {
        sp = ctx.getSharedPreferences("language", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("lang", lang);
        edit.commit();

    }

    public static int getLang(Context ctx)
    {
        sp = ctx.getSharedPreferences("language", Context.MODE_PRIVATE);
        // Defaults to 3 when setLang was never called.
        return sp.getInt("lang", 3);
    }

    public static void setLine(int line, Context ctx)
    {
        sp = ctx.getSharedPreferences("lines", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("line", line);
        edit.commit();

    }

    public static int getLine(Context ctx)
    {
        sp = ctx.getSharedPreferences("lines", Context.MODE_PRIVATE);
        // The line, video line and status line counters each live in their own file and default to
        // 1.
        return sp.getInt("line", 1);
    }




    public static void setLineVideo(int line, Context ctx)
    {
        sp = ctx.getSharedPreferences("videolines", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("videoline", line);
        edit.commit();

    }

    public static int getLineVideo(Context ctx)
    {
        sp = ctx.getSharedPreferences("videolines", Context.MODE_PRIVATE);
        return sp.getInt("videoline", 1);
    }


    //STATUS
    public static void setLineStatus(int line, Context ctx)
    {
        sp = ctx.getSharedPreferences("statuslines", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("statusline", line);
        edit.commit();

    }

    public static int getLineStatus(Context ctx)
    {
        sp = ctx.getSharedPreferences("statuslines", Context.MODE_PRIVATE);
        // Same scheme as getLineVideo but with its own file, also defaulting to 1.
        return sp.getInt("statusline", 1);
    }

    public static void setMute( boolean mute ,Context ctx)
    {
        sp = ctx.getSharedPreferences("notimute", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("mute", mute);
        editor.commit();
    }

    public static boolean getMute(Context ctx)
    {
        sp =ctx.getSharedPreferences("notimute", Context.MODE_PRIVATE);
        // Returns false until setMute stores a value; kept apart from the FirstMute file.
        return sp.getBoolean("mute", false);
    }

}
