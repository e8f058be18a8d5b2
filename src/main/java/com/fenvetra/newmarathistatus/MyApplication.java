package com.fenvetra.newmarathistatus;

import android.content.Context;

import com.danikula.videocache.f_2;
import com.google.android.gms.ads.n;
import com.google.android.gms.ads.y.c_2;
import com.google.firebase.g_2;

import d.o.b;

/**
 * Keeps one video-cache proxy per process and initializes Firebase and the ads SDK at startup.
 */
public class MyApplication extends b {

    private static MyApplication instance;
    private f_2 proxy;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The proxy is created lazily on first use and then reused. This is not synchronized, so it
     * relies on main-thread callers.
     */
    public static f_2 getProxy(Context context) {
        // The cast fails unless the manifest application class is MyApplication.
        MyApplication app = (MyApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private f_2 newProxy() {
        return new f_2(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.instance = this;

        g_2.b(this);

        n.a(this,
                new c_2() {
                    @Override
                    public void onInitializationComplete(com.google.android.gms.ads.y.b initializationStatus) {

                    }
                });

    }
}
