/*
 * Loads a URL into a single ImageView through Glide, with a thumbnail at 20% of the target size
 * and a cross-fade. It can also drive a CircularProgressBar while loading. loadSimpleProgress
 * shows the bar and passes the URL and a percentage listener to ProgressAppGlideModule.expect. On
 * either success or failure it calls forget with the same URL, hides the bar and shows the image.
 * loadSimple skips the bar and only calls forget. Both methods return without loading when url or
 * options is null.
 */
package com.fenvetra.newmarathistatus.ui;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideImageLoader {

    private ImageView imageView;
    /**
     * Null when the one-argument constructor is used. Every access to the bar checks for null
     * first.
     */
    private CircularProgressBar mProgressBar;

    public GlideImageLoader(ImageView imageView, CircularProgressBar progressBar) {
        this.imageView = imageView;
        this.mProgressBar= progressBar;
    }

    public GlideImageLoader(ImageView imageView) { this.imageView = imageView;  }

    private void onConnecting() {
        if (mProgressBar != null){
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when both views exist. With the one-argument constructor it does nothing, so the
     * visibility of both views stays as it was.
     */
    private void onFinishedSimple() {
        if (mProgressBar != null && imageView != null){
            mProgressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * imageView must be non-null, because getContext is called on it below.
     */
    public void loadSimpleProgress(final String url, RequestOptions options) {
        if (url == null || options == null) {
            return;
        }
        onConnecting();
        ProgressAppGlideModule.expect(url, new ProgressAppGlideModule.UIonProgressListener() {
            @Override
            public void onProgress(long bytesRead, long expectedLength) {
                if (mProgressBar != null){
                    // Multiplying before dividing, in long arithmetic, keeps small fractions from
                    // truncating to zero. For example, 512 of 2048 bytes gives 512*100/2048 = 25,
                    // whereas 512/2048 alone would be 0.
                    mProgressBar.setProgress((int) (bytesRead*100/expectedLength));
                }

            }

            @Override
            public float getGranualityPercentage() {
                return 1f;
            }
        });
        // thumbnail(0.2f) first shows a copy loaded at 20% of the target size, then the cross-fade
        // to the full image.
        com.bumptech.glide.Glide.with(imageView.getContext()).load(url).thumbnail(0.2f).apply(options).transition(DrawableTransitionOptions.withCrossFade()).apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Calling forget on both outcomes pairs with the expect call above for
                        // this URL.
                        ProgressAppGlideModule.forget(url);
                        onFinishedSimple();
                        // Returning false lets Glide still deliver the error result to the
                        // ImageView target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressAppGlideModule.forget(url);
                        onFinishedSimple();
                        // Returning false lets Glide set the drawable on the ImageView itself.
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * Same load without progress tracking; the views' visibility is never changed here.
     */
    public void loadSimple(final String url, RequestOptions options) {
        if (url == null || options == null) {
            return;
        }
        com.bumptech.glide.Glide.with(imageView.getContext()).load(url).thumbnail(0.2f).apply(options).transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ProgressAppGlideModule.forget(url);
                        Log.e("Glide", e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressAppGlideModule.forget(url);
                        return false;
                    }
                }).into(imageView);
    }
}
