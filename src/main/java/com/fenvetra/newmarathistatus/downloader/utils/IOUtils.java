package com.fenvetra.newmarathistatus.downloader.utils;

import android.os.Build;

public class IOUtils {
    private static final String TAG = "IOUtils";

    /**
     * API-level checks compare SDK_INT against fixed levels: 9, 21 and 23 respectively.
     */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public static boolean hasLolipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean hasMarsallow() {
        return Build.VERSION.SDK_INT >= 23;
    }

}
