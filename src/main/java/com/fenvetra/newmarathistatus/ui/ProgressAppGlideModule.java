/*
 * Routes Glide's url loads through an OkHttp client whose network interceptor swaps each response
 * body for a ProgressResponseBody keyed by the request url. As Glide reads that body, each chunk
 * adds to a running total and calls update. update finds the listener that expect registered under
 * the same url string, throttles by the listener's granularity and posts onProgress to the main
 * thread. LISTENERS and PROGRESSES are static and shared by every load; both are guarded by the
 * lock on LISTENERS. Calling expect before the load starts and forget afterwards also resets the
 * last reported step.
 */
package com.fenvetra.newmarathistatus.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Glide module that loads http urls through OkHttp. A network interceptor wraps every response body,
 * so the listener registered with expect(url) hears how many bytes of that url have been read.
 */
public class ProgressAppGlideModule extends AppGlideModule {

    /**
     * Keys must equal request.url().toString() exactly, or update finds no listener and reports
     * nothing.
     */
    private static final Map<String, UIonProgressListener> LISTENERS = new HashMap<>();
    /**
     * The last granularity step reported for each url, so reads that stay within the same step are
     * skipped.
     */
    private static final Map<String, Long> PROGRESSES = new HashMap<>();
    /**
     * Body reads can happen on any thread; posting through this main-looper handler puts
     * onProgress on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface UIonProgressListener {
        void onProgress(long bytesRead, long expectedLength);

        /**
         * The step, in percent, between two onProgress calls.
         */
        float getGranualityPercentage();
    }

    public static void expect(String url, UIonProgressListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.put(url, listener);
        }
    }

    public static void forget(String url) {
        synchronized (LISTENERS) {
            // Dropping the step as well means a later load of the same url reports again from its
            // first step.
            LISTENERS.remove(url);
            PROGRESSES.remove(url);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        return response.newBuilder()
                                .body(new ProgressResponseBody(request.url().toString(), response.body()))
                                .build();
                    }
                })
                .build();
        // Replacing the GlideUrl-to-InputStream loader sends every Glide url load through this
        // client and its interceptor.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    /**
     * Posts the progress to the url's listener on the main thread, once per granularity step. An
     * unknown length (-1) or an empty body is not reported, since the listener divides by it.
     */
    private static void update(String url, final long bytesRead, final long contentLength) {
        final UIonProgressListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.get(url);
            if (listener == null || contentLength <= 0) {
                return;
            }
            float granularity = listener.getGranualityPercentage();
            // With granularity 1 and contentLength 2000, 150 bytes give 100*150/2000/1 = 7.5,
            // truncated to step 7. Reads up to 159 bytes stay at step 7 and are skipped; at 160
            // bytes the step is 8 and a report is posted. A granularity of 0 or less uses
            // bytesRead itself as the step, so every read reports.
            long step = granularity > 0 ? (long) (100f * bytesRead / contentLength / granularity) : bytesRead;
            Long lastStep = PROGRESSES.get(url);
            if (lastStep != null && lastStep == step) {
                return;
            }
            // The check and the store happen under one lock, so two readers of one url cannot both
            // report the same step.
            PROGRESSES.put(url, step);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // bytesRead and contentLength are final copies, so this posted call shows the
                // values of its own read even if later reads are posted first.
                listener.onProgress(bytesRead, contentLength);
            }
        });
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final String url;
        private final ResponseBody responseBody;
        private BufferedSource bufferedSource;

        ProgressResponseBody(String url, ResponseBody responseBody) {
            this.url = url;
            this.responseBody = responseBody;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and reused, so totalBytesRead keeps counting across repeated source()
            // calls.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // -1 means the body is fully read.
                        if (bytesRead != -1) {
                            totalBytesRead += bytesRead;
                            update(url, totalBytesRead, responseBody.contentLength());
                        }
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }
    }
}
