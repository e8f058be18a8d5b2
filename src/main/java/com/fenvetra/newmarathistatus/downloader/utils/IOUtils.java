/*
 * Static checks that compare the running device's SDK level with fixed Android release codes; each
 * returns true on that release or any later one.
 */
package com.fenvetra.newmarathistatus.downloader.utils;

import android.os.Build;

public class IOUtils {
    private static final String TAG = "IOUtils";

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasLolipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasMarsallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
