/*
 * Stores likes per item id in two SharedPreferences files, "statuslike" for statuses and
 * "videolike" for videos. Each file keeps a boolean under the id's decimal string and a
 * comma-separated "like_ids" string. The set methods write the flag and, when liking, append the
 * id to the list; unliking changes only the flag, so the list keeps ids that are no longer liked.
 */
package com.fenvetra.newmarathistatus.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NewLikeManager {

    /**
     * A shared static handle, reassigned on every call to whichever file that call uses.
     */
    static SharedPreferences sp;

    /**
     * Unknown ids read as not liked.
     */
    public static boolean getLike(Context context, int id) {
        sp = context.getSharedPreferences("statuslike", Context.MODE_PRIVATE);
        return sp.getBoolean(id + "", false);
    }

    /**
     * Empty string when nothing was ever liked.
     */
    public static String getLikeId(Context context) {
        sp = context.getSharedPreferences("statuslike", Context.MODE_PRIVATE);
        return sp.getString("like_ids", "");

    }

    public static boolean getVideoLike(Context context, int id) {
        sp = context.getSharedPreferences("videolike", Context.MODE_PRIVATE);
        return sp.getBoolean(id + "", false);
    }

    public static String getVideoLikeId(Context context) {
        sp = context.getSharedPreferences("videolike", Context.MODE_PRIVATE);
        return sp.getString("like_ids", "");

    }

    /**
     * Example: with like_ids "3,7", liking 9 writes "3,7,9", and liking 7 again writes "3,7,7",
     * since the list is not checked for the id. commit writes synchronously.
     */
    public static void setLike(int id, boolean like, Context context) {
        sp = context.getSharedPreferences("statuslike", Context.MODE_PRIVATE);
        String like_ids = sp.getString("like_ids", "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(id + "", like);
        if (like) {
            // An empty list gets the id alone, which avoids a leading comma.
            if (like_ids.equals("") || like_ids.isEmpty()) {
                editor.putString("like_ids", id + "");
            } else {
                editor.putString("like_ids", like_ids + "," + id);
            }


            editor.putBoolean(id + "", like);
        }
        editor.commit();
    }

    /**
     * Same rules as setLike, applied to the video file.
     */
    public static void setVideoLike(int id, boolean like, Context context) {
        sp = context.getSharedPreferences("videolike", Context.MODE_PRIVATE);
        String like_ids = sp.getString("like_ids", "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(id + "", like);
        if (like) {
            if (like_ids.equals("") || like_ids.isEmpty()) {
                editor.putString("like_ids", id + "");
            } else {
                editor.putString("like_ids", like_ids + "," + id);
            }


            editor.putBoolean(id + "", like);
        }
        editor.commit();
    }


}
