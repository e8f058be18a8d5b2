/*
 * Application class that initialises Firebase and the Mobile Ads SDK at process start and owns one
 * lazily created HttpProxyCacheServer, which screens reach through getProxy so all video playback
 * shares a single local caching proxy.
 */
package com.fenvetra.newmarathistatus;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

    private static MyApplication instance;
    private HttpProxyCacheServer proxy;

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        // Created on the first request and reused afterward; the cast requires the application
        // context to be MyApplication.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.instance = this;

        FirebaseApp.initializeApp(this);

        // The completion listener is empty, so nothing waits for initialisation before ads are
        // requested.
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {

                    }
                });

    }
}
