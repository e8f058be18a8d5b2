/*
 * Hosts a two-tab pager of image and video fragments under a toolbar, plus a banner ad and an
 * interstitial ad. onCreate loads the banner with a G content-rating extra, builds the shared
 * full-screen callback and only then starts the first interstitial load, because onAdLoaded
 * attaches that callback to the loaded ad. Each onResume shows the interstitial if one is held.
 * Dismissal clears the reference and requests the next ad, so the interstitial field cycles
 * between null and a loaded, not yet shown ad.
 */
package com.fenvetra.newmarathistatus.statussaver;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.fenvetra.newmarathistatus.R;

public class WhatsappSaver extends AppCompatActivity  {
    public static boolean adshow=false;
    TabLayout tabLayout;
    ViewPager viewPager;
    private Toolbar toolbar;
    int first =1;
    com.google.android.gms.ads.AdRequest adRequest1;
    com.google.android.gms.ads.FullScreenContentCallback fullScreenContentCallback;
    com.google.android.gms.ads.interstitial.InterstitialAd interstitial;
    /**
     * Does nothing while interstitial is null: before a load has succeeded, after a dismissal
     * until the next load completes, or after a failed show. On the first onResume an ad appears
     * only if the asynchronous load from onCreate has already finished.
     */
    public void displayInterstitial() {
        // Show the ad if it's ready.
        if (interstitial != null) {
            interstitial.show(this);
        }
    }
    /**
     * Asynchronous: this returns at once and the result arrives later in one of the two callbacks
     * below, which write the shared interstitial field. The ad unit id comes from the inter_ad
     * string resource.
     */
    public void loadInterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAdLoadCallback interstitialAdLoadCallback1;
        interstitialAdLoadCallback1 =new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                // The interstitial reference stays null until
                // an ad is loaded.
                interstitial = interstitialAd;
                // Attaching the shared callback is what makes a dismissal trigger the next load.
                // It relies on onCreate having assigned fullScreenContentCallback before calling
                // loadInterAd.
                interstitial.setFullScreenContentCallback(fullScreenContentCallback);
                Log.i("INTERAD","onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("INTERAD",loadAdError.getMessage());
                // With no ad held, displayInterstitial shows nothing.
                interstitial = null;
            }
        };

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.inter_ad), adRequest, interstitialAdLoadCallback1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_saver);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Declared final because the anonymous listener below captures it.
        final AdView adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // The max_ad_content_rating extra, passed through the AdMob adapter's network extras,
        // limits the banner to G-rated ads.
        extras.putString("max_ad_content_rating", "G");
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest request = requestBuilder.build();

        adView.loadAd(request);     //for AdView
        adView.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded() {

                // The banner is made visible only once an ad has loaded.
                adView.setVisibility(View.VISIBLE);

                super.onAdLoaded();
            }


        });

        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.e("TAG", "InterstitialAd was dismissed. ");
                // An interstitial object can be shown only once, so it is cleared before the
                // reload. A resume that happens before the new ad arrives then shows nothing.
                interstitial = null;
                loadInterAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e("TAG", "InterstitialAd failed to show. " + adError.toString());
                // Clearing the reference after a failed show makes displayInterstitial skip it.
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

        viewPager = findViewById(R.id.viewPager_wa);
        tabLayout = findViewById(R.id.tab_layout_wa);
        // A limit of 2 pages on each side keeps both tab fragments attached while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        ViewPagerWAAdapter pagerAdapter = new ViewPagerWAAdapter(getSupportFragmentManager());
        pagerAdapter.addTabs("Images", new WAImageFragment());
        pagerAdapter.addTabs("Videos", new WAVideoFragment());
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter: the tabs take their titles from the adapter set above.
        tabLayout.setupWithViewPager(viewPager);
        // setSupportActionBar has already run, so the support action bar exists here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    @Override
    protected void onResume() {
        super.onResume();

        displayInterstitial();


    }

}
