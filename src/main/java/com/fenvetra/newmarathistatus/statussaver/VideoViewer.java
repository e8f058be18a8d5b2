/*
 * Plays one video file, named by a path in the launching intent, in a VideoView with a media
 * controller, and offers three buttons: save it, share it with any app, or share it with one fixed
 * package. Alongside playback it loads a banner ad and an interstitial ad. The interstitial field
 * is shared by the load callback, the full-screen callback and the two places that show it:
 * onResume and a successful save. The full-screen callback is built in onCreate before loadInterAd
 * runs, and playVideo must run in onCreate because the lifecycle methods use the videoView it
 * assigns.
 */
package com.fenvetra.newmarathistatus.statussaver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.io.File;

public class VideoViewer extends AppCompatActivity {


    ImageView animationView, whatsAnimView, shareAnimView;
    VideoView videoView;
    boolean shouldAutoPlay;
    File file;
    int position = 0, first = 1;
    HelperMethods helperMethods;
    AdRequest adRequest;
    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show,
     * so displayInterstitial does nothing in those gaps.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitial;


    /**
     * Attached to each newly loaded ad in onAdLoaded, so dismissing one ad starts loading the
     * next.
     */
    FullScreenContentCallback fullScreenContentCallback;

    private void pausePlayer() {
        videoView.pause();
    }


    /**
     * Starts playback only when the view is not already playing, so a resume while playing leaves
     * it running.
     */
    private void startPlayer() {
        if (!videoView.isPlaying()) videoView.start();
    }

    /**
     * Shows the ad only if one has loaded. The field is not cleared here; it becomes null only
     * when the callback reports a dismissal or a failure to show.
     */
    public void displayInterstitial() {
        if (interstitial != null) {
            interstitial.show(this);
        }
    }

    public View.OnClickListener downloadMediaItem(File file, ImageView animView) {
        return new SaveClickListener(this, file, animView);
    }

    /**
     * Loads asynchronously, with the ad unit id taken from a string resource and a fresh request
     * built in this method; the result reaches the activity only through the callback below.
     */
    public void loadInterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.inter_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("INTERAD", loadAdError.getMessage());

                // Clearing the field makes later displayInterstitial calls do nothing, and this
                // method does not retry after a failed load.
                interstitial = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                interstitial = interstitialAd;
                // Without this, dismissing the ad would neither clear the field nor trigger the
                // next load.
                interstitial.setFullScreenContentCallback(fullScreenContentCallback);
                Log.i("INTERAD", "onAdLoaded");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_CANCELED with an empty intent to the activity that started this one.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        helperMethods = new HelperMethods(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        Intent intent = getIntent();
        // The launching intent must carry a file path string under "pos"; getInt returns 0 for
        // "position" if that key is absent.
        String filePath = intent.getExtras().getString("pos");
        position = intent.getExtras().getInt("position");
        file = new File(filePath);

        animationView = findViewById(R.id.likeView);
        whatsAnimView = findViewById(R.id.shareWhatsView);
        shareAnimView = findViewById(R.id.shareView);

        final AdView adView = (AdView) findViewById(R.id.adView);
        // The "max_ad_content_rating" extra of "G" is passed through the AdMob adapter so the
        // banner request asks only for ads with that content rating.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        adView.loadAd(builder.build());
        // Visibility is switched on only after an ad loads, so if the load fails the banner keeps
        // the visibility set in the layout.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                super.onAdDismissedFullScreenContent();
                Log.e("TAG", "InterstitialAd was dismissed. ");
                // Cleared before reloading so that a resume during the new load cannot show the ad
                // that was already used.
                interstitial = null;
                loadInterAd();

            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError aError) {
                // Called when fullscreen content failed to show.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                super.onAdFailedToShowFullScreenContent(aError);
                Log.e("TAG", "InterstitialAd failed to show. " + aError.toString());
                // Unlike a dismissal, a failure to show does not start a new load.
                interstitial = null;
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                super.onAdImpression();
                Log.e("TAG", "InterstitialAd onAdImpression. ");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.

                super.onAdShowedFullScreenContent();
                Log.e("TAG", "InterstitialAd was shown. ");
            }
        };

        // Runs after fullScreenContentCallback is assigned, because onAdLoaded attaches that field
        // to the loaded ad.
        loadInterAd();

        animationView.setOnClickListener(downloadMediaItem(file, animationView));
        shareAnimView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                            "com.fenvetra.newmarathistatus", file);
                    try {
                        Intent intent = new Intent(
                                android.content.Intent.ACTION_SEND);
                        intent.setType("video/*");
                        // The share text has three lines: the share string from the user config,
                        // then the app title resource, then the app URL resource.
                        intent.putExtra(android.content.Intent.EXTRA_TEXT,
                                UserStatus.getConfig(VideoViewer.this).getSharestring()
                                        + "\n" + getResources().getString(R.string.title_activity_whatsapp_saver_string) + "\n" + getResources().getString(R.string.appUrl));
                        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        // Thrown when no installed app accepts a video ACTION_SEND.
                        Toast.makeText(getApplicationContext(), "Something Went Wrong :(", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Uri uri = Uri.parse("file://" + file.getAbsolutePath());

                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(VideoViewer.this).getSharestring()
                                + "\n" + getResources().getString(R.string.title_activity_whatsapp_saver_string) + "\n" + getResources().getString(R.string.appUrl));
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(share);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "Something Went Wrong :(", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        whatsAnimView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                            "com.fenvetra.newmarathistatus", file);
                    try {
                        Intent intent = new Intent(
                                android.content.Intent.ACTION_SEND);
                        intent.setType("video/*");
                        // Setting the package limits the send to that one app; if it is not
                        // installed, startActivity throws ActivityNotFoundException and the catch
                        // shows the not-found toast.
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(android.content.Intent.EXTRA_TEXT,
                                UserStatus.getConfig(VideoViewer.this).getSharestring()
                                        + "\n" + getResources().getString(R.string.title_activity_whatsapp_saver_string) + "\n" + getResources().getString(R.string.appUrl));
                        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "WhatsApp Not Found on this Phone :(", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(VideoViewer.this).getSharestring()
                                + "\n" + getResources().getString(R.string.title_activity_whatsapp_saver_string) + "\n" + getResources().getString(R.string.appUrl));
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(share);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "WhatsApp Not Found on this Phone :(", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Assigns videoView; onPause, onResume and onStop dereference it, so this call has to stay
        // in onCreate.
        playVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the playback position, so startPlayer in onResume continues from there.
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreate the asynchronous load may not have finished;
        // interstitial is then still null and nothing is shown.
        displayInterstitial();
        startPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // stopPlayback runs only while the video is playing; a video paused in onPause is left as
        // it is.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    public void playVideo() {
        MediaController mediaController = new MediaController(this);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.fromFile(file));
        videoView.start();
    }

    public static boolean adshow;

    /**
     * One instance is created per call to downloadMediaItem and holds the file that a click saves.
     */
    class SaveClickListener implements View.OnClickListener {
        private final File file;
        private final VideoViewer videoViewer;


        SaveClickListener(VideoViewer videoViewer, File file, ImageView imageView) {
            this.videoViewer = videoViewer;
            this.file = file;
        }


        @Override
        public void onClick(View view) {
            final Runnable r = new SaveRunnable(this, file);
            // run() is called directly rather than posted to a thread, so the save happens on the
            // UI thread during the click.
            r.run();
        }


        /**
         * Does the save, then reports the result through a toast.
         */
        class SaveRunnable implements Runnable {
            private final SaveClickListener clickListener;
            private final File file;

            SaveRunnable(SaveClickListener clickListener, final File file) {
                this.clickListener = clickListener;
                this.file = file;
            }

            @Override
            public void run() {
                try {
                    // Any exception thrown here skips the success toast and the interstitial and
                    // goes to the catch below.
                    HelperMethods.transfer(file);
                    Toast.makeText(getApplicationContext(), "Video Saved to Gallery :)", Toast.LENGTH_SHORT).show();
                    // A save shows the interstitial only if one is loaded, and the same loaded ad
                    // can still be shown by a later onResume until it is dismissed.
                    displayInterstitial();
                } catch (Exception e) {
                    // Any failure from HelperMethods.transfer is logged and told to the user, with
                    // no interstitial in that case.
                    e.printStackTrace();
                    Log.e("GridView", "onClick: Error: " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Something Went Wrong :(", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
