/*
 * Plays one status video passed in as JSON through the launching intent, and shows its category
 * name, emoji and preview image from the local database. onCreate parses the JSON into the static
 * statusRead before calling initView, because initView starts playback and sets click handlers
 * that read it. It also loads a banner and a static interstitial; the shared
 * FullScreenContentCallback decides after dismissal whether to open MainActivity (launched with
 * from == 1 and other == 0) or fetch another ad. The report button sends a count update through
 * the Retrofit MovieService, and the share button opens a bottom sheet with the video URL and id.
 */
package com.fenvetra.newmarathistatus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.request.RequestOptions;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.fenvetra.newmarathistatus.Fragments.FragmentShareBottomSheet;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.ui.GlideImageLoader;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DetailVideo extends AppCompatActivity {

    /**
     * Compared with the "from" intent extra; when they match and other is 0, back and ad dismissal
     * both lead to MainActivity.
     */
    private static final int ACT_MAIN = 1;
    Context context;
    CardView trend;
    ImageView report;

    ImageView topview;
    RelativeLayout coordinatorLayout;


    LinearLayout bottomView;
    VideoView videoView;
    private MovieService cachedmovieservice;
    private MovieService movieService;
    private RetrofitManager retrofitManager;
    TextView logo;
    TextView userName;
    TextView like_count;
    TextView share_count;

    ImageView share;
    ImageView play;
    ImageView pause;
    ProgressBar simple_arc_loader_lang_player;
    CircularProgressBar progressBar;
    TextView userStatus;
    ImageView mainImage;

    ImageView ivHideControllerButton;

    String catname;
    String catimage;
    String ustatus;
    String logoemoji;
    ProgressBar arcProgressBar;
    RelativeLayout mainclick;
    DataBaseHelper dataBaseHelper;
    boolean shouldAutoPlay;
    List<StatusReadNew> videoList = new ArrayList<>();
    /**
     * Static, so each new DetailVideo overwrites it, and every instance reads the most recently
     * opened status.
     */
    public static StatusReadNew statusRead;
    ImageView image_view_video_fragement_video;
    TextView text_view_progress_fragement_video;

    int from;

    ProgressBar progress_bar_fragement_video;
    RelativeLayout relative_layout_progress_fragement_video;


    /**
     * Shared by every DetailVideo instance; null until a load succeeds, and cleared again when a
     * load or a show fails.
     */
    static com.google.android.gms.ads.interstitial.InterstitialAd interstitial;
    int adflag = 0;

    boolean menu_visibility = true;
    /**
     * When 1, onResume shows the interstitial instead of resuming the video; displayInterstitial
     * and the dismissal callback set it back to 0.
     */
    int other = 0;
    ImageView image_view_load_video_item;
    com.danikula.videocache.HttpProxyCacheServer proxy;
    Intent intent;

    AdRequest adRequest1;

    FullScreenContentCallback fullScreenContentCallback;

    RecyclerView recyclerView;

    String postKey;


    @Override
    public void onPause() {
        super.onPause();
        // Playback stops while the screen is hidden, and onResume starts it again through
        // startPlayer unless an ad is due.
        pausePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared ad outlives this screen, so it lets go of this screen's callback.
        if (interstitial != null) {
            interstitial.setFullScreenContentCallback(null);
        }
    }

    private void pausePlayer() {
        videoView.pause();

    }

    private void startPlayer() {
        // The isPlaying check means a resume that follows initializePlayer's own start() doesn't
        // issue a second start.
        if (!videoView.isPlaying())
            videoView.start();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever any active network exists, whether or not it actually reaches the
        // internet.
        return cm.getActiveNetworkInfo() != null;
    }

    private void initializePlayer() {

        // The proxy turns the remote URL into a local one that streams through its on-disk cache;
        // proxy and statusRead must both be set before this runs.
        String proxyUrl = proxy.getProxyUrl(DetailVideo.statusRead.getVideo());
        MediaController mediaController;

        mediaController = new MediaController(this);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(proxyUrl);
        videoView.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: other == 1 on return shows the ad and leaves the video paused; other == 0
        // resumes playback.
        if(other == 1){
            displayInterstitial();
        }
        else {
            startPlayer();
        }

    }


    private retrofit2.Call<String> callUpdateCount(int id, int column, int count) {
        return movieService.updateCount(id, column, count);
    }


    /**
     * Fire-and-forget: online, the call is queued asynchronously and both response and failure are
     * ignored, so the user gets no server confirmation; offline, nothing is sent and only a toast
     * appears.
     */
    private void updateCount(int id, final int column, int count) {
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(context)) {
            callUpdateCount(id, column, count).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                }

                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {
                }
            });
        } else {

            Toast.makeText(context, "Sorry Internet is not available try again later !!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Three outcomes: a loaded ad is shown; with no ad and a launch from main (from 1, other 0),
     * MainActivity opens directly; otherwise only other is reset to 0.
     */
    public void displayInterstitial() {

        if (interstitial != null){
            // The static ad may have been loaded by another DetailVideo, whose callback it would
            // still hold, so this instance's callback is attached before showing.
            interstitial.setFullScreenContentCallback(fullScreenContentCallback);
            interstitial.show(this);
        }
        else if (((from == ACT_MAIN) & (other == 0))) {

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        } else {
            other = 0;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first; only for a launch from main does the ad
        // or MainActivity follow.
        if (((from == ACT_MAIN) & (other == 0))) {
            displayInterstitial();
        }
    }

    /**
     * Asynchronous: the result lands in the static field later, so a display attempted before then
     * falls through to the no-ad branches.
     */
    public void loadInterAd() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, this.getResources().getString(R.string.inter_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // interstitial stays null until an ad is loaded.
                        interstitial = interstitialAd;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_video2);
        context = this;

        // Hides the status bar so the video takes the whole screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        intent = getIntent();

        com.google.gson.Gson gson = new com.google.gson.Gson();


        proxy = MyApplication.getProxy(this);

        Log.e("Data", "" + intent.getStringExtra("myjson"));
        // Must come before initView, since initializePlayer and the share and report handlers read
        // statusRead.
        DetailVideo.statusRead = gson.fromJson(intent.getStringExtra("myjson"), StatusReadNew.class);
        initView();

        AdView mAdView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        // The extras bundle caps the banner's ad content rating at G.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner view only becomes visible once an ad has actually arrived.
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        // Built after initView, but only the report dialog's confirm action uses it, and that
        // can't run until the user taps.
        movieService = new RetrofitManager(this).getRetrofitNew().create(com.fenvetra.newmarathistatus.api.MovieService.class);
        // Assigned before loadInterAd so onAdLoaded always has a non-null callback to attach.
        fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "InterstitialAd was dismissed. ");
                        // Example: from 1, other 0 opens MainActivity; any other combination
                        // resets other and requests a fresh ad for the next show.
                        if ((from == ACT_MAIN) & (other == 0)) {
                            adflag = 0;
                            other = 0;
                            Intent intent = new Intent(DetailVideo.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            other = 0;
                            loadInterAd();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(
                            com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "InterstitialAd failed to show. " + adError.toString());
                        // With the field cleared, the next displayInterstitial takes the
                        // navigation or reset branch instead of showing.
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





        relative_layout_progress_fragement_video = findViewById(R.id.relative_layout_progress_fragement_video);
        text_view_progress_fragement_video = findViewById(R.id.text_view_progress_fragement_video);
        progress_bar_fragement_video = findViewById(R.id.progress_bar_fragement_video);

        // Defaults to 0 when the extra is missing, so only an explicit 1 enables the navigation to
        // MainActivity.
        from = intent.getIntExtra("from", 0);


        int cat = DetailVideo.statusRead.getCat();
        // dataBaseHelper is created in initView, which is why these lookups come after it; on
        // SQLException the fields stay null and the label reads "#null".
        try {
            catname = dataBaseHelper.getCatName(cat);
            catimage = dataBaseHelper.getCatImage(cat);
            logoemoji = dataBaseHelper.getCatLogo(cat);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        userName.setText("#" + catname);
        logo.setText(logoemoji);

        try {
            dataBaseHelper.getCatShareUrl(cat);

            if (DetailVideo.statusRead.getVideo() != null) {
                proxy.getProxyUrl(DetailVideo.statusRead.getVideo());
            }
            // The same placeholder is used while loading and on error, and the request is given
            // high priority.
            RequestOptions requestOptions1 = new RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .priority(com.bumptech.glide.Priority.HIGH);
            new GlideImageLoader(mainImage,
                    progressBar).loadSimple(
                    DetailVideo.statusRead.getVimage(),
                    requestOptions1);
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Order matters: the helper and views are bound before initializePlayer runs, and onCreate's
     * later lookups rely on dataBaseHelper from here.
     */
    public void initView(){
        dataBaseHelper = new DataBaseHelper(this);

        mainclick =  findViewById(R.id.content_sign_up);
        topview = findViewById(R.id.back_button);
        report = findViewById(R.id.report_button);
        userName = findViewById(R.id.user_name);
        logo = findViewById(R.id.logo);
        share = findViewById(R.id.share);
        progressBar =  findViewById(R.id.progressBar);
        mainImage = findViewById(R.id.mainImage);
        arcProgressBar = findViewById(R.id.progress_bar);
        simple_arc_loader_lang_player = findViewById(R.id.simple_arc_loader_lang_player);
        play = findViewById(R.id.play);

        coordinatorLayout = findViewById(R.id.content);

        // The snackbar is always built but shown only when UserStatus reports no connection.
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.YELLOW);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.colorAccent));

        if (!UserStatus.isNetworkConnected(this)) {
            snackbar.show();
        }

        shouldAutoPlay = true;
        // Playback starts as soon as the views are bound, before the preview image and category
        // data are loaded.
        initializePlayer();

        topview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the post id of the currently shown status to the report dialog.
                updateReport(DetailVideo.statusRead.getId());

            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: id 42 sends "newmarathistatus_42" as the time argument.
                shareVideo(DetailVideo.statusRead.getVideo(),
                        DetailVideo.statusRead.getId(),
                        DetailVideo.statusRead.getCat(),
                        "newmarathistatus_" + DetailVideo.statusRead.getId());

            }
        });
    }

    /**
     * Hands all four values to FragmentShareBottomSheet in a Bundle under the keys share, id, cat
     * and time.
     */
    public void shareVideo(String url, int id, int cat, String time) {
        FragmentShareBottomSheet bottomSheetDialog = new FragmentShareBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString("share", url);
        bundle.putInt("id", id);
        bundle.putInt("cat", cat);
        bundle.putString("time", time);
        bottomSheetDialog.setArguments(bundle);
        bottomSheetDialog.show(getSupportFragmentManager(), "BottomSheet Fragment");
    }

    /**
     * Nothing is sent until the confirm button is pressed; cancel only closes the dialog.
     */
    public void updateReport(int key){
        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.report_dialog);

        // set the custom dialog components - text and buttons
        TextView title =  dialog.findViewById(R.id.tv_title);

        LinearLayout cancel = dialog.findViewById(R.id.cancel);
        LinearLayout signup_button = dialog.findViewById(R.id.signup_button);

        // if button is clicked, close the custom dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Column 2 with count 1 is the update a report sends for this post id.
                updateCount(key, 2, 1);
                // Shown whatever the network outcome, so offline the user sees this toast and
                // updateCount's no-internet toast.
                Toast.makeText(DetailVideo.this, "Report is submitted !! We will review and remove post" +
                        " if found violating our policy !!", Toast.LENGTH_LONG).show();
            }
        });

        dialog.show();
    }

}
