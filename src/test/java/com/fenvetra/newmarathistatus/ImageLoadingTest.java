/*
 * Robolectric tests of GlideImageLoader on the placeholder image served at Backend.SERVER's
 * media/image.png. setUp builds a plain activity whose content is a 200 by 200 ImageView plus a
 * CircularProgressBar subclass that records every progress value it is given. Each load adds its
 * own "t" query value, so its request can be told apart among those the server records. tearDown
 * resets Glide after every test, so no state is carried into the next one.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fenvetra.newmarathistatus.ui.GlideImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** GlideImageLoader on the stand-in's placeholder image, with the options HomeFestivalAdapter gives it. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    /**
     * Filled by the progress bar below, in the order the loader sets the values.
     */
    private final List<Float> progress = new ArrayList<>();
    /**
     * Placeholder and error both use the same drawable, so showsBitmap tells success by the
     * drawable's type and not by the image it shows.
     */
    private final RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .priority(Priority.HIGH);
    private ImageView image;
    private CircularProgressBar bar;

    @Before
    public void setUp() {
        Backend.point();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        image = new ImageView(activity);
        image.setImageResource(R.drawable.placeholder);
        // The override keeps the bar's own behaviour and only records each value first.
        bar = new CircularProgressBar(activity) {
            @Override
            public void setProgress(float value) {
                progress.add(value);
                super.setProgress(value);
            }
        };
        // The fixed size gives Glide a known target size to load into.
        root.addView(image, new FrameLayout.LayoutParams(200, 200));
        root.addView(bar);
        activity.setContentView(root);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void loadSimpleProgressReportsTheBytesThenHidesTheBarAndShowsTheImage() {
        // The image starts hidden, so the test can see that loadSimpleProgress makes it visible
        // again.
        image.setVisibility(View.INVISIBLE);

        new GlideImageLoader(image, bar).loadSimpleProgress(Backend.SERVER.baseUrl() + "media/image.png?t=progress", options);

        // The bar is shown at once, before any bytes arrive.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(Backend.waitFor(() -> bar.getVisibility() == View.GONE));
        assertFalse(progress.isEmpty());
        // The last reported value must be exactly 100, meaning the whole body was counted.
        assertEquals(100f, progress.get(progress.size() - 1), 0f);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(showsBitmap(image));
    }

    @Test
    public void loadSimpleShowsTheImage() {
        new GlideImageLoader(image).loadSimple(Backend.SERVER.baseUrl() + "media/image.png?t=simple", options);

        assertTrue(Backend.waitFor(() -> showsBitmap(image)));
        // The recorded calls must include one carrying t=simple, which proves the image came from
        // this request.
        assertTrue(Backend.SERVER.calls("media/image.png").stream().anyMatch(q -> "simple".equals(q.get("t"))));
    }

    /** True once the image view holds the loaded bitmap rather than the placeholder. */
    private static boolean showsBitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A crossfade yields a TransitionDrawable whose last layer is the new image, so that layer
        // is the one checked.
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transition = (TransitionDrawable) drawable;
            drawable = transition.getDrawable(transition.getNumberOfLayers() - 1);
        }
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }
}
