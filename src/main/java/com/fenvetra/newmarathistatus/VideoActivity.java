/*
 * Plays one video by placing VideoFragmentDetail, given the video extra, in the container, and
 * adds an adaptive banner and an interstitial ad. The interstitial is loaded at start and loaded
 * again after each dismissal. It is shown on back when from is 1, and on resume when the static
 * adshow flag is set and the static intercount is 0. When from is 1, leaving goes to MainActivity,
 * either after the interstitial closes or directly when none is loaded.
 */
package com.fenvetra.newmarathistatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fenvetra.newmarathistatus.Fragments.VideoFragmentDetail;
import com.fenvetra.newmarathistatus.models.StatusReadNew;

public class VideoActivity extends AppCompatActivity {

    FrameLayout videocontainer;
    StatusReadNew statusReadNew;
    public static boolean adshow;
    InterstitialAd interstitial;
    /**
     * Shared by all instances; onResume cycles it 0, 1, 2, 0, so at most one resume in three can
     * show the interstitial.
     */
    public static int intercount;
    FullScreenContentCallback fullScreenContentCallback;
    /**
     * Read from the from extra, 0 when absent; only the value 1 changes behavior.
     */
    int from;
    Intent intent;
    AdRequest adRequest1;

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Ad width in dp: for 1080 pixels at density 2.625 this is 411, the fraction dropped by
        // the int cast.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this, adWidth);
    }

    public void displayInterstitial() {
        // When an ad is shown, the move to MainActivity happens in onAdDismissedFullScreenContent
        // instead of here.
        if (interstitial != null) {
            interstitial.show(VideoActivity.this);
        } else {
            if (from == 1) {
                Intent i = new Intent(VideoActivity.this, MainActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.exit, R.anim.enter);
            }
        }
    }

    public void loadInterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous, so interstitial keeps its previous value until one of these
        // callbacks runs.
        InterstitialAd.load(this, getResources().getString(R.string.inter_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The interstitial reference will be null until
                // an ad is loaded.
                interstitial = interstitialAd;
                // Attaches the callback built in onCreate, which is why onCreate assigns it before
                // its first call to this method.
                interstitial.setFullScreenContentCallback(fullScreenContentCallback);

                Log.i("INTERAD", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("INTERAD", loadAdError.getMessage());
                interstitial = null;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; displayInterstitial then shows the ad, or opens
        // MainActivity when from is 1.
        super.onBackPressed();
        if (from == 1) {
            displayInterstitial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Keeps the display on while this window is visible, so playback is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videocontainer = findViewById(R.id.videocontainer);
        FragmentManager fragmentManager = getSupportFragmentManager();
        intent = getIntent();
        from = intent.getIntExtra("from", 0);
        String video = getIntent().getStringExtra("video");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        VideoFragmentDetail videoFragmentDetail = new VideoFragmentDetail();
        Bundle bundle = new Bundle();
        bundle.putString("video", video);
        videoFragmentDetail.setArguments(bundle);
        fragmentTransaction.add(R.id.videocontainer, videoFragmentDetail);
        fragmentTransaction.commit();

        final FrameLayout adContainerView = findViewById(R.id.adView);
        // Create an AdView and set the ad unit ID on it.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The size has to be set before loadAd for an AdView created in code.
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The container is made visible only once a banner has actually loaded.
                adContainerView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.e("TAG", "InterstitialAd was dismissed. ");
                if (from == 1) {
                    Intent i = new Intent(VideoActivity.this, MainActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.exit, R.anim.enter);
                }
                // Loads the next interstitial so a later display has one ready.
                loadInterAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e("TAG", "InterstitialAd failed to show. " + adError.toString());
                // Clearing it makes the next displayInterstitial fall back to direct navigation.
                interstitial = null;
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.e("TAG", "InterstitialAd onAdImpression. ");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Log.e("TAG", "InterstitialAd was shown. ");
            }
        };
        loadInterAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: with adshow true and intercount 0 the ad is shown and intercount becomes 1; the
        // next two resumes raise it to 2 and then 3, which wraps to 0. If the interstitial has not
        // loaded yet, displayInterstitial opens MainActivity instead when from is 1.
        if (adshow && intercount == 0) {
            displayInterstitial();
            adshow = false;
        }
        intercount++;
        if (intercount == 3) {
            intercount = 0;
        }
        // Cleared on every resume, so a request made while intercount is not 0 is dropped rather
        // than carried to the next resume.
        adshow = false;
    }

}
