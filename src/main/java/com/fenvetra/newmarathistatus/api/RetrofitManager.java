/*
 * Builds and keeps the OkHttp clients and Retrofit objects used to reach the app's server, all
 * backed by one 10 MiB disk cache. getRetrofit and getRetrofitNew use the network when online and,
 * when offline, let the cache answer with entries up to seven days stale. getCachedRetrofit and
 * getCachedRetrofitNew accept such cached entries even when online. Each pair lazily fills one
 * shared field, so whichever getter of a pair runs first decides whether the RxJava2 call adapter
 * is present, until clean() drops the instances. The base URL is read from remote config in the
 * constructor and used whenever a getter builds.
 */
package com.fenvetra.newmarathistatus.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    public static final String TAG = "RetrofitManager";

    /**
     * Every constructor call overwrites this with the remote-config server link. Because the field
     * is static, the latest value is what any later build uses, in any instance.
     */
    public static String BASE_URL_NEW = "http://api-two.example/thirdmarathi/";

    public static final String BASE_URL = "http://api-one.example/newmarathi/";
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_PRAGMA = "Pragma";

    private Cache mCache;
    private Context mContext;
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;

    private OkHttpClient mCachedOkHttpClient;
    private Retrofit mCachedRetrofit;

    /**
     * Reads the server link at construction, so Retrofit objects built afterwards use it while
     * ones built earlier keep their old URL. Retrofit's baseUrl rejects a link whose path does not
     * end in '/'.
     */
    public RetrofitManager(Context context) {
        this.mContext = context;
        BASE_URL_NEW = UserStatus.getRemoteConfig(mContext).getServer_link();
    }


    /**
     * Network interceptor that rewrites the cache headers of each response,
     * depending on whether the device is currently connected.
     */
    private Interceptor provideCacheInterceptor() {
        return chain -> {
            Response response = chain.proceed(chain.request());

            // rewrite the response cache headers
            CacheControl cacheControl;

            // Online, max-age=0 stores the response as already stale, so a later online request is
            // revalidated or refetched instead of being answered from the cache. Offline, the
            // header becomes max-stale=604800, which is 7 days of 86,400 seconds.
            if (isConnected()) {
                CacheControl.Builder builder = new CacheControl.Builder();
                builder.maxAge(0, TimeUnit.SECONDS);
                cacheControl = builder.build();
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                builder.maxStale(7, TimeUnit.DAYS);
                cacheControl = builder.build();
            }

            Response.Builder response_builder = response.newBuilder();
            response_builder.removeHeader(HEADER_PRAGMA);
            response_builder.removeHeader(HEADER_CACHE_CONTROL);
            response_builder.header(HEADER_CACHE_CONTROL, cacheControl.toString());

            return response_builder.build();
        };
    }

    /**
     * When the device is offline, rewrites the request's cache headers
     * so that a cached response can be used.
     */
    private Interceptor provideOfflineCacheInterceptor() {
        return chain -> {
            Request request = chain.request();

            if (!isConnected()) {
                CacheControl.Builder builder = new CacheControl.Builder();
                // Only offline requests get max-stale, which lets the cache answer with an entry
                // up to 7 days past its freshness. If no entry qualifies, the request still goes
                // on to the network, which fails while offline.
                builder.maxStale(7, TimeUnit.DAYS);

                CacheControl cacheControl = builder.build();
                Request.Builder request_builder = request.newBuilder();
                request_builder.removeHeader(HEADER_PRAGMA);
                request_builder.removeHeader(HEADER_CACHE_CONTROL);
                request_builder.cacheControl(cacheControl);

                request = request_builder.build();
            }

            return chain.proceed(request);
        };
    }

    /**
     * Always rewrites the request's cache headers so that cached responses are accepted.
     */
    private Interceptor provideForcedOfflineCacheInterceptor() {
        return chain -> {
            Request newRequest = chain.request();
            CacheControl.Builder builder = new CacheControl.Builder();
            // Applied whether or not a network is up, so any cached entry within 7 days of
            // staleness is served without contacting the server. Without such an entry, the
            // request goes to the network.
            builder.maxStale(7, TimeUnit.DAYS);

            CacheControl cacheControl = builder.build();
            Request.Builder request_builder = newRequest.newBuilder();
            request_builder.removeHeader(HEADER_PRAGMA);
            request_builder.removeHeader(HEADER_CACHE_CONTROL);
            request_builder.cacheControl(cacheControl);

            newRequest = request_builder.build();

            return chain.proceed(newRequest);
        };
    }


    /**
     * Checks whether there is an active network connection.
     */
    private boolean isConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return false;
        }
    }
    /**
     * Cache of all the response that we get when we make network call to server.
     */
    private Cache provideCache() {
        if (mCache == null) {
            try {
                // 10 * 1024 * 1024 gives a 10,485,760-byte limit in http-cache under the app's
                // cache directory. If construction throws, null is returned and the next call
                // retries.
                mCache = new Cache(new File(mContext.getCacheDir(), "http-cache"), 10 * 1024 * 1024);
            } catch (Exception e) {
                Log.e(TAG, "Could not create Cache!");
            }
        }

        return mCache;
    }

    /**
     * Shuts down the clients, drops the Retrofit instances and clears the http cache.
     */
    public void clean() {
        // cancelAll stops queued and running calls; the client objects stay referenced until a
        // getter builds replacements.
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }

        if (mCachedOkHttpClient != null) {
            mCachedOkHttpClient.dispatcher().cancelAll();
        }

        // Dropping both Retrofit instances makes the next getter build a new client against the
        // current BASE_URL_NEW.
        mRetrofit = null;
        mCachedRetrofit = null;

        if (mCache != null) {
            try {
                // Deletes the stored entries; mCache is then nulled so the next build gets a new
                // Cache object.
                mCache.evictAll();
            } catch (IOException e) {
                Log.e(TAG, "Error cleaning http cache");
            }
        }

        mCache = null;
    }

    /**
     * Built on the first call without the RxJava2 adapter. If getCachedRetrofitNew built the
     * instance first, that instance is returned, adapter included.
     */
    public Retrofit getCachedRetrofit() {

        if (null == mCachedRetrofit) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(provideForcedOfflineCacheInterceptor());
            builder.cache(provideCache());

            mCachedOkHttpClient = builder.build();

            Retrofit.Builder r_builder = new Retrofit.Builder();
            r_builder.baseUrl(BASE_URL_NEW);
            r_builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            r_builder.client(mCachedOkHttpClient);

            mCachedRetrofit = r_builder.build();
        }
        return mCachedRetrofit;
    }

    /**
     * Shares mCachedRetrofit with getCachedRetrofit, so the adapter added below is present only
     * when this method is the one that builds it.
     */
    public Retrofit getCachedRetrofitNew() {

        if (null == mCachedRetrofit) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(provideForcedOfflineCacheInterceptor());
            builder.cache(provideCache());

            mCachedOkHttpClient = builder.build();

            Retrofit.Builder r_builder = new Retrofit.Builder();
            r_builder.baseUrl(BASE_URL_NEW);

            r_builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            r_builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            r_builder.client(mCachedOkHttpClient);

            mCachedRetrofit = r_builder.build();
        }
        return mCachedRetrofit;
    }

    public Retrofit getRetrofit() {
        if (null == mRetrofit) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The offline interceptor changes the request before it reaches the cache. The network
            // interceptor added through addNetworkInterceptor(...) only sees responses that really came from the
            // network.
            builder.addInterceptor(provideOfflineCacheInterceptor());
            builder.addNetworkInterceptor(provideCacheInterceptor());
            builder.cache(provideCache());

            mOkHttpClient = builder.build();

            Retrofit.Builder r_builder = new Retrofit.Builder();
            r_builder.baseUrl(BASE_URL_NEW);
            r_builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            r_builder.client(mOkHttpClient);

            mRetrofit = r_builder.build();
        }

        return mRetrofit;
    }

    /**
     * Follows the same sharing rule as getCachedRetrofitNew, here with getRetrofit over mRetrofit
     * and the RxJava2 adapter.
     */
    public Retrofit getRetrofitNew() {
        if (null == mRetrofit) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(provideOfflineCacheInterceptor());
            builder.addNetworkInterceptor(provideCacheInterceptor());
            builder.cache(provideCache());

            mOkHttpClient = builder.build();

            Retrofit.Builder r_builder = new Retrofit.Builder();
            r_builder.baseUrl(BASE_URL_NEW);

            r_builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            r_builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            r_builder.client(mOkHttpClient);

            mRetrofit = r_builder.build();
        }

        return mRetrofit;
    }



}
