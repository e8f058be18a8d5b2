/*
 * Shows one status post, passed in as JSON through the launching intent, on a randomly coloured
 * and patterned card with copy, share, WhatsApp, like, share-as-image and report actions. onCreate
 * first wires the views through initView. It then reads the category name, emoji and share link
 * from the local database. Next it asks the live service, or its cached copy when offline, for
 * related posts of the same category and type; their arrival fills a horizontal list through
 * latestRecycle, and tapping one reopens this activity with that post. A static interstitial ad is
 * loaded at start and reloaded each time one is dismissed, all sharing one full-screen callback.
 */
package com.fenvetra.newmarathistatus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvetra.newmarathistatus.adapter.HomeFestivalAdapter;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.models.TrendCatStatus;
import com.fenvetra.newmarathistatus.utils.NewLikeManager;
import com.fenvetra.newmarathistatus.utils.ShareUtil;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Callback;
import retrofit2.Response;

public class DetailTextNew extends AppCompatActivity {

    int cat;
    String catimage;
    TextView cattitle;
    TextView catseemore;
    CardView trend;
    //animation
    ImageView animationView;
    ImageView shareAnimView;
    ImageView whatsAnimView;
    ImageView favAnimView;
    LinearLayout mainview;
    ImageView report;
    RecyclerView recyclerView;
    LinearLayout colors;
    FloatingActionButton fab;
    TextView postTime;
    TextView postshare;
    TextView postlike;


    private MovieService movieService;
    private MovieService cachedmovieservice;
    private RetrofitManager retrofitManager;
    ProgressBar arcProgressBar;
    HomeFestivalAdapter adapterfestival;

    TextView userName;
    TextView userStatus;
    TextView status;
    TextView logo;
    LinearLayout patterns;
    StatusReadNew statusRead;
    int from;
    int col;
    int pat;
    /**
     * Fifteen background colours; onCreate picks one at random by the index col and paints the
     * colors layout with it.
     */
    private Integer[] mColorIds = {R.color.fbutton_color_turquoise, R.color.fbutton_color_pomegranate, R.color.fbutton_color_green_sea, R.color.fbutton_color_alizarin, R.color.fbutton_color_emerald, R.color.fbutton_color_pumpkin, R.color.fbutton_color_nephritis, R.color.fbutton_color_carrot, R.color.fbutton_color_peter_river, R.color.fbutton_color_sun_flower, R.color.fbutton_color_belize_hole, R.color.fbutton_color_orange, R.color.fbutton_color_amethyst, R.color.fbutton_color_wisteria, R.color.fbutton_color_wet_asphalt};
    /**
     * Tiled background patterns for the patterns layout, chosen by the index pat.
     */
    private Integer[] pattrens = {R.drawable.heartfilter, R.drawable.masti, R.drawable.phool, R.drawable.pyaar};
    DataBaseHelper dataBaseHelper;
    int id;
    String ustatus;
    String catname;
    String logoemoji;
    /**
     * Static, so one loaded interstitial is shared by every instance of this screen; it is null
     * until a load succeeds and is set back to null when a load or a show fails.
     */
    static com.google.android.gms.ads.interstitial.InterstitialAd interstitial;
    Intent intent;
    /**
     * Trending Story ArrayList
     */
    List<StatusReadNew> latastList = new ArrayList<>();
    long timestamp;
    String image;
    /**
     * Share link for the post's category, read from the database in onCreate; it stays empty if
     * that read throws, and it is passed to every ShareUtil call.
     */
    String catshare="";


    /**
     * The live and cached calls send the same category, type and UserStatus key; they differ only
     * in which Retrofit instance built the service.
     */
    private retrofit2.Call<TrendCatStatus> callRelatedStatusesApi(int cat, int type) {
        return movieService.getTrendCatStatus(cat, type, UserStatus.getKey(this));

    }
    private retrofit2.Call<TrendCatStatus> callRelatedStatusesApiCached(int cat, int type) {
            return cachedmovieservice.getTrendCatStatus(cat, type, UserStatus.getKey(this));


    }
    private retrofit2.Call<String> callUpdateCount(int postId, int what, int count) {
        return movieService.updateCount( postId, what, count);
    }


    /**
     * Only called after fetchTotalPosts returned something other than -1, which means the body is
     * non-null here.
     */
    private List<StatusReadNew> fetchLatest(Response<TrendCatStatus> response) {
        TrendCatStatus trendCatStatus = response.body();
        return trendCatStatus.getResults();
    }
    /**
     * Returns -1 when the response has no body, for example on an error status, and otherwise the
     * number of results; an empty result list gives 0, which still counts as success and shows the
     * card with no items.
     */
    private int  fetchTotalPosts(Response<TrendCatStatus> response) {
        TrendCatStatus trendCatStatus = response.body();
        if(trendCatStatus!=null){
            return trendCatStatus.getResults().size();
        }
        return  -1;

    }

    /**
     * Counts the device as online whenever an active network exists, whether or not it has
     * finished connecting.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size; a width or height of zero
     * makes Bitmap.createBitmap throw, so the view must already be laid out.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }


    /**
     * With a network the live service is used and the progress bar is shown. Without one the
     * cached service is used and the bar is never shown. In both cases a failure is only logged,
     * so the trending card stays hidden; the bar goes once the live service answers.
     */
    private void loadHomeData(int cat,int type) {

        if (isNetworkConnected()) {
            // The bar is shown only on this live path, and both of its callbacks hide it again.
            arcProgressBar.setVisibility((View.VISIBLE));

            // internet is connected
            callRelatedStatusesApi(cat, type).enqueue(new Callback<TrendCatStatus>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<TrendCatStatus> call, @NonNull Response<TrendCatStatus> response) {

                    arcProgressBar.setVisibility((View.GONE));
                    if(fetchTotalPosts(response)!=-1){
                        latastList = fetchLatest(response);
                        latestRecycle();
                    }


                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<TrendCatStatus> call, @NonNull Throwable t) {
                    arcProgressBar.setVisibility((View.GONE));
                    t.printStackTrace();
                }
            });
        } else {
            callRelatedStatusesApiCached(cat, type).enqueue(new Callback<TrendCatStatus>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<TrendCatStatus> call, @NonNull Response<TrendCatStatus> response) {
                    if(fetchTotalPosts(response)!=-1){
                        latastList = fetchLatest(response);
                        latestRecycle();
                    }


                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<TrendCatStatus> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Update Count
     */
    private void updateCount(int postId, int what, int count) {
        // Offline requests are dropped without notice, and both the reply and any failure are
        // ignored, so callers learn nothing about the outcome.
        if (UserStatus.isNetworkConnected(this)) {
            callUpdateCount(postId, what,count).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<String> call, @NonNull Response<String> response) {


                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<String> call, @NonNull Throwable t) {

                }
            });
        }
    }

    /**
     * Does nothing when no ad has loaded; before showing, it re-attaches this screen's callback,
     * since the static ad may have been loaded by another instance.
     */
    public void displayInterstitial() {
        if (interstitial != null) {
            interstitial.setFullScreenContentCallback(fullScreenContentCallback);
            interstitial.show(DetailTextNew.this);
        }
    }
    /**
     * Must run after setContentView, because every lookup reads the inflated layout; it also
     * builds the live and cached services that loadHomeData needs.
     */
    public void initView() {
        dataBaseHelper = new DataBaseHelper(this);
        userName = findViewById(R.id.profile_title);
        userStatus = findViewById(R.id.profile_status);
        postlike = findViewById(R.id.post_like);
        postshare = findViewById(R.id.post_share);
        postTime = findViewById(R.id.post_time);
        cattitle = findViewById(R.id.cattitle);
        catseemore = findViewById(R.id.catseemore);
        logo = findViewById(R.id.logo);
        status = findViewById(R.id.posttext);
        mainview = findViewById(R.id.mainview);
        patterns = findViewById(R.id.in);
        colors = findViewById(R.id.up);
        animationView = findViewById(R.id.likeView);
        whatsAnimView = findViewById(R.id.shareWhatsView);
        shareAnimView = findViewById(R.id.shareView);
        favAnimView = findViewById(R.id.favView);
        recyclerView = findViewById(R.id.cat_recycler);
        fab = findViewById(R.id.shareasimage);
        movieService = new RetrofitManager(this).getRetrofitNew().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(this).getCachedRetrofitNew().create(MovieService.class);
        arcProgressBar = findViewById(R.id.progress_bar);
        trend = findViewById(R.id.trendcard);
        report = findViewById(R.id.card_option_button);

    }

    /**
     * Called from either service callback once a body arrives. Each call builds a new adapter from
     * latastList, so the position the click listener receives indexes the same list the adapter
     * was filled from.
     */
    public void latestRecycle() {
        arcProgressBar.setVisibility((View.GONE));
        // Children of the trend card cannot take focus while the card is made visible; normal
        // focus order is restored right after.
        trend.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        trend.setVisibility(View.VISIBLE);
        trend.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        adapterfestival = new HomeFestivalAdapter(this, true);

        cattitle.setText(catname);


        LinearLayoutManager layoutManager
                = new LinearLayoutManager(DetailTextNew.this, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapterfestival);
        adapterfestival.addAll(latastList);

        // Each tap serializes the tapped post back to JSON and starts a new copy of this screen
        // with it; from is 10 there, so back navigation from that copy does not start
        // MainActivity.
        recyclerView.addOnItemTouchListener(new HomeFestivalAdapter.RecyclerTouchListener(this, recyclerView, new HomeFestivalAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                Intent intent = new Intent(DetailTextNew.this, DetailTextNew.class);

                com.google.gson.Gson gson = new com.google.gson.Gson();
                String myjson = gson.toJson(latastList.get(position));
                intent.putExtra("from", 10);
                intent.putExtra("myjson", myjson);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Opens the category list for this post's category, with index 2.
        catseemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailTextNew.this, CatPostNew.class);
                intent.putExtra("cat", statusRead.getCat());
                intent.putExtra("index", 2);
                startActivity(intent);

            }
        });


    }
    /**
     * Loads a fresh ad into the static field; onCreate must set fullScreenContentCallback first,
     * because onAdLoaded attaches it to the new ad.
     */
    public void loadInterAd(){
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(DetailTextNew.this,
                getResources().getString(R.string.inter_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("INTERAD", loadAdError.getMessage());
                        // With no ad left, displayInterstitial does nothing until a later load
                        // succeeds.
                        interstitial = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        interstitial = interstitialAd;
                        interstitial.setFullScreenContentCallback(fullScreenContentCallback);

                        Log.i("INTERAD", "onAdLoaded");

                    }
                });
    }

    /**
     * Created in onCreate before the first loadInterAd call; dismissing an ad starts the next
     * load, so ads are fetched one after another.
     */
    FullScreenContentCallback fullScreenContentCallback;
    @Override
    public void onBackPressed() {
        // Finishes this screen first; MainActivity is started again, with its adshow flag set,
        // only when this screen was opened with from equal to 1.
        super.onBackPressed();
        if(from == 1){
            MainActivity.adshow = true;
            Intent intentback = new Intent(DetailTextNew.this, MainActivity.class);
            startActivity(intentback);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared ad outlives this screen, so it lets go of this screen's callback.
        if (interstitial != null) {
            interstitial.setFullScreenContentCallback(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_text_new);
        intent = getIntent();
        initView();
        // The banner request carries max_ad_content_rating G through the AdMob network extras, and
        // the view is made visible only once an ad loads.
        AdView adView = (AdView) findViewById(R.id.adView);
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();

            }
        });
        Random rand = new Random();
        // nextInt(15) gives 0 to 14, which covers all 15 entries of mColorIds.
        col = rand.nextInt(14 - 0 + 1) + 0;
        pat = rand.nextInt(2 - 0 + 1) + 0;
        // The pattern bitmap repeats in both directions, so it fills the patterns layout whatever
        // its size.
        BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), pattrens[pat]));
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // Set the View background
        patterns.setBackgroundDrawable(drawable);
        this.colors.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, mColorIds[col]));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden only while the colors layout is captured and is shown again
                // right after; the shared image is the card as drawn at tap time.
                fab.setVisibility(View.GONE);
                colors.setDrawingCacheEnabled(true);
                Bitmap bm = loadBitmapFromView(colors, colors.getWidth(), colors.getHeight());
                ShareUtil.shareImage(bm, DetailTextNew.this,catshare);
                fab.setVisibility(View.VISIBLE);

            }
        });
        // Shared by every ad this screen loads. A dismissal loads the next ad, while a show
        // failure clears the static ad so that displayInterstitial skips until a new ad loads.
        fullScreenContentCallback = new FullScreenContentCallback() {
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Code to be executed when the interstitial ad is closed.
                Log.e("TAG", "InterstitialAd was dismissed. ");
                loadInterAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e("TAG", "InterstitialAd failed to show. " + adError.toString());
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

        // from is 0 when the extra is absent; only the value 1 changes back navigation.
        from = intent.getIntExtra("from",0);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String myjson = intent.getStringExtra("myjson");
        // The post arrives as JSON in the myjson extra, as written by the related-post click, and
        // is turned back into a StatusReadNew.
        statusRead = gson.fromJson(myjson, StatusReadNew.class);

        // On an SQLException the category name, emoji and image stay null, and the screen is still
        // built with them.
        try {
            catname = dataBaseHelper.getCatName(statusRead.getCat());
            logoemoji = dataBaseHelper.getCatLogo(statusRead.getCat());
            catimage = dataBaseHelper.getCatImage(statusRead.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        postTime.setVisibility(View.GONE);
        // Concatenating with an empty string turns the configured post string into text; a null
        // value would show as the word null.
        userStatus.setText("" + UserStatus.getConfig(this).getPoststring());
        userName.setText(catname);
        status.setText(statusRead.getStatus());
        status.setMovementMethod(new ScrollingMovementMethod());
        // The stored like for this post id decides the starting icon.
        if (NewLikeManager.getLike(DetailTextNew.this, statusRead.getId())) {
            favAnimView.setImageResource(R.drawable.favorite);
        }
        try {
            catshare = dataBaseHelper.getCatShareUrl(statusRead.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A copy tap switches the icon to the copied image and copies the status text together
        // with the category share link.
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animationView.setImageResource(R.drawable.copywhite);
                ShareUtil.copyText(statusRead.getStatus(), DetailTextNew.this,catshare);
            }
        });
        shareAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.shareText(statusRead.getStatus(), DetailTextNew.this,catshare);
            }
        });
        whatsAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.shareTextWhatsapp(statusRead.getStatus(), DetailTextNew.this,catshare);
            }
        });
        // Each tap flips the stored like for this post id, so a liked post becomes unliked and the
        // other way round.
        favAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewLikeManager.getLike(DetailTextNew.this, statusRead.getId())) {
                    favAnimView.setImageResource(R.drawable.favorite);
                    NewLikeManager.setLike(statusRead.getId(), false, DetailTextNew.this);
                } else {
                    favAnimView.setImageResource(R.drawable.favorite);
                    NewLikeManager.setLike(statusRead.getId(), true, DetailTextNew.this);
                }
            }
        });

        logo.setText(logoemoji);


        // Runs after catname is known, because latestRecycle writes it into the trend title.
        loadHomeData(statusRead.getCat(), statusRead.getType());

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateReport(statusRead.getId());
            }
        });

    }

    /**
     * key is the post id. Confirming sends updateCount(key, 2, 1) and shows the toast at once,
     * whether or not a request was actually sent.
     */
    public void updateReport(final int key) {
        final Dialog dialog = new Dialog(DetailTextNew.this);
        dialog.setContentView(R.layout.report_dialog);

        // set the custom dialog components - text, image and button
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);

        // if button is clicked, close the custom dialog
        LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.cancel);
        LinearLayout signup = (LinearLayout) dialog.findViewById(R.id.signup_button);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateCount(key, 2, 1);
                Toast toast = Toast.makeText(DetailTextNew.this, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG);
                toast.show();
            }
        });
        dialog.show();

    }
}
