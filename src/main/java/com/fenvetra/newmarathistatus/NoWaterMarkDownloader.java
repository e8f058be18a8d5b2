/*
 * Two-tab screen: a downloader tab that receives any text shared into the app through ACTION_SEND,
 * and a videos tab. It also shows a G-rated banner and an interstitial that onCreate loads and
 * onResume shows once ready. After dismissal the ad is cleared and another is requested, so each
 * later resume with a ready ad shows it again. Unlike DetailVideo, the interstitial here is a
 * per-instance field and dismissal never navigates anywhere.
 */
package com.fenvetra.newmarathistatus;

import android.content.Intent;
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
import com.fenvetra.newmarathistatus.downloader.VideoFragmentNew;
import com.fenvetra.newmarathistatus.statussaver.ViewPagerWAAdapter;
import com.fenvetra.newmarathistatus.statussaver.WAVideoFragment;

public class NoWaterMarkDownloader extends AppCompatActivity {


    TabLayout tabLayout;
    ViewPager viewPager;
    VideoFragmentNew videoFragment;
    private Toolbar toolbar;
    Intent intent;
    String url = "";
    int first = 1;
    AdRequest adRequest1;
    com.google.android.gms.ads.interstitial.InterstitialAd interstitial;

    public static boolean adshow = false;
    FullScreenContentCallback fullScreenContentCallback;
    int fragset = 0;

    /**
     * Does nothing when no ad has loaded yet or the last one was cleared.
     */
    public void displayInterstitial(){
        if (interstitial != null) {
            interstitial.show(this);
        }
    }

    /**
     * Asynchronous; the ad appears in the field later, so an onResume that comes earlier shows
     * nothing.
     */
    public void loadInterAd(){
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this,this.getResources().getString(R.string.inter_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // interstitial stays null until an ad is loaded.
                        interstitial = interstitialAd;
                        interstitial .setFullScreenContentCallback(fullScreenContentCallback);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_water_mark_downloader);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        intent = getIntent();
        // Only a share intent supplies a URL; any other launch leaves url as the empty string
        // passed to the downloader tab.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            url = intent.getStringExtra(Intent.EXTRA_TEXT);
        }

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        final Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        // As in DetailVideo, the G-rating extras are attached to this banner request.
        adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = adBuilder.build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "InterstitialAd was dismissed. ");
                        // Cleared before reloading, so a resume that happens before the new ad
                        // arrives shows nothing.
                        interstitial = null;
                        loadInterAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(
                            com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "InterstitialAd failed to show. " + adError.toString());
                        // No new ad is requested here, so this screen shows no further
                        // interstitial unless it is created again.
                        interstitial = null;
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // Called when an impression is recorded for an ad.
                        Log.e("TAG", "InterstitialAd onAdImpression. ");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Called when fullscreen content is shown.
                        Log.e("TAG", "InterstitialAd was shown. ");
                    }
                };

        loadInterAd();

        viewPager = (ViewPager) findViewById(R.id.viewPager_wa);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_wa);
        // A limit of 2 keeps both tabs' fragments alive while switching, so the downloader tab
        // keeps its state.
        viewPager.setOffscreenPageLimit(2);

        ViewPagerWAAdapter pagerAdapter = new ViewPagerWAAdapter(getSupportFragmentManager());
        videoFragment = new VideoFragmentNew();
        Bundle args = new Bundle();
        // The downloader fragment receives the shared text, or "", under the key url.
        args.putString("url", url);
        videoFragment.setArguments(args);
        // Tabs appear in the order added: downloader first, then Videos.
        pagerAdapter.addTabs(getResources().getString(R.string.downloader), videoFragment);
        pagerAdapter.addTabs("Videos", new WAVideoFragment());

        viewPager.setAdapter(pagerAdapter);
        // The tab strip follows the adapter's pages and keeps in sync with swipes.
        tabLayout.setupWithViewPager(viewPager);

        // Non-null here because setSupportActionBar was called with the toolbar earlier in
        // onCreate.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fires on every resume once an ad is ready; a return from the previous ad finds none
        // until the next one has loaded.
        displayInterstitial();
    }

}
