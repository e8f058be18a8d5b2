package com.fenvetra.newmarathistatus.notification;

import android.content.Context;

/**
 * Holder for the reminder settings. The receivers only construct it; nothing is read from it yet.
 */
public class LocalData {

    /**
     * Takes the context only so the receivers can construct it; it keeps nothing from it.
     */
    public LocalData(Context context) {
    }
}
