/*
 * Shows one status image passed in as a JSON extra. Category name, emoji logo, image and share
 * link come from the local database, and the image gets save, share, favorite and report actions.
 * onCreate sets up the ads, binds the views in initView, parses the post and wires the buttons. It
 * then loads the image and calls loadHomeData, whose network or cached response fills a horizontal
 * strip of related posts through latestRecycle. One interstitial is held in a static field shared
 * by every instance of this screen. The from and other flags decide whether dismissing it reopens
 * MainActivity or preloads the next ad.
 */
package com.fenvetra.newmarathistatus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.request.RequestOptions;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fenvetra.newmarathistatus.adapter.HomeFestivalAdapter;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.models.TrendCatStatus;
import com.fenvetra.newmarathistatus.ui.GlideImageLoader;
import com.fenvetra.newmarathistatus.ui.zoomy.Zoomy;
import com.fenvetra.newmarathistatus.utils.NewLikeManager;
import com.fenvetra.newmarathistatus.utils.ShareUtil;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Opened with extras "myjson" (a serialized StatusReadNew) and an optional "from"; onCreate parses
 * the JSON without a null check, so every caller must supply it.
 */
public class DetailImageNew extends AppCompatActivity {
    HomeFestivalAdapter adapterfestival;
    ProgressBar arcProgressBar;
    TextView catseemore;
    DataBaseHelper dataBaseHelper;
    /**
     * Read from the "from" extra, defaulting to 0. Only the value 1 sends the back and closing
     * paths through the interstitial and back to MainActivity; related posts reopen this screen
     * with 10.
     */
    int from;
    Intent intent;
    TextView logo;
    String logoemoji;
    ImageView mainImage;
    String postKey;
    TextView postTime;
    RecyclerView recyclerView;
    ImageView report;
    private RetrofitManager retrofitManager;
    ImageView shareAnimView;
    StatusReadNew statusRead;
    long timestamp;
    CardView trend;
    TextView userName;
    TextView userStatus;
    ImageView whatsAnimView;
    CircularProgressBar progressBar;
    TextView cattitle;
    String catname;
    String catimage;
    String catshare;
    TextView postlike;
    int cat;
    int id;
    TextView postshare;
    String ustatus;
    String image;
    AdRequest adRequest1;
    FullScreenContentCallback fullScreenContentCallback;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int mode = NONE;
    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    /**
     * Replaced wholesale by each related-posts response, and item clicks index straight into it,
     * so it must hold the same items in the same order as the adapter.
     */
    List<StatusReadNew> latastList = new ArrayList<>();
    private static final String TAG = "Touch";
    private static final float MIN_ZOOM = 1f, MAX_ZOOM = 1f;
    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int adflag=0;
    private MovieService movieService;
    private MovieService cachedmovieservice;
    /**
     * Static, so a loaded ad survives this screen and is reused by the next instance; null means
     * no ad is ready, and it is nulled again after a dismiss or a failed show.
     */
    static com.google.android.gms.ads.interstitial.InterstitialAd interstitial;
    ImageView animationView,favAnimView;
    /**
     * Must be 0 for the from == 1 return path to run; onResume shows the interstitial only when it
     * is 1, and each ad path resets it to 0.
     */
    int other=0;
    /**
     * Shows the cached interstitial if one has loaded, with this screen's callback; the dismiss
     * callback then decides where to go next. With no ad loaded, a closing screen opened with
     * from == 1 returns straight to MainActivity instead, and the flag is cleared either way.
     */
    public void displayInterstitial() {
        if (interstitial != null) {
            interstitial.setFullScreenContentCallback(fullScreenContentCallback);
            interstitial.show(this);
        } else {
            if (from==1 && other==0 && isFinishing())
            {
                startActivity(new Intent(DetailImageNew.this,MainActivity.class));
            }
            other=0;
        }
    }
    /**
     * Must run before anything touches a view field, since every one of them is null until bound
     * here. It also registers pinch-zoom on mainImage and builds two MovieService instances: one
     * on the live Retrofit client and one on the cached client used offline.
     */
    public void initView() {
        dataBaseHelper = new DataBaseHelper(this);
        userName = findViewById(R.id.profile_title);
        userStatus = findViewById(R.id.profile_status);
        postlike=findViewById(R.id.post_like);
        postshare=findViewById(R.id.post_share);
        postTime = findViewById(R.id.post_time);
        cattitle=findViewById(R.id.cattitle);
        catseemore=findViewById(R.id.catseemore);
        logo = findViewById(R.id.logo);
        progressBar = findViewById(R.id.progressBar);
        mainImage = findViewById(R.id.mainImage);
        new Zoomy.Builder(this).target(mainImage).register();
        animationView = findViewById(R.id.likeView);
        whatsAnimView=findViewById(R.id.shareWhatsView);
        favAnimView=findViewById(R.id.favView);
        shareAnimView=findViewById(R.id.shareView);
        animationView.setImageResource(R.drawable.whitesave);
        recyclerView=findViewById(R.id.cat_recycler);
        movieService = new RetrofitManager(this).getRetrofitNew().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(this).getCachedRetrofitNew().create(MovieService.class);
        arcProgressBar=findViewById(R.id.progress_bar);
        trend=findViewById(R.id.trendcard);
        report=findViewById(R.id.card_option_button);
    }
    /**
     * Runs from a Retrofit callback, which on Android is delivered on the main thread, so touching
     * views here is allowed. It hides the spinner, reveals the related-posts card and binds a
     * fresh adapter filled with latastList.
     */
    public void latestRecycle() {
        arcProgressBar.setVisibility(View.GONE);
        trend.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        trend.setVisibility(View.VISIBLE);
        trend.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        adapterfestival=new HomeFestivalAdapter(this,true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapterfestival);
        adapterfestival.addAll(latastList);
        // The touch listener reads latastList when clicked, not when it is attached, so it always
        // resolves positions against the latest list.
        recyclerView.addOnItemTouchListener(new HomeFestivalAdapter.RecyclerTouchListener(this, recyclerView, new HomeFestivalAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Opens another copy of this screen for the tapped post, with from set to 10 so
                // that copy never takes the return-to-MainActivity path.
                Intent intent = new Intent(DetailImageNew.this, DetailImageNew.class);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String myjson = gson.toJson(latastList.get(position));
                intent.putExtra("from", 10);
                intent.putExtra("myjson",myjson);
                startActivity(intent);
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        catseemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full category list for the current post's category, starting at index
                // 0.
                Intent intent = new Intent(DetailImageNew.this, com.fenvetra.newmarathistatus.CatPostNew.class);
                intent.putExtra("cat", statusRead.getCat());
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Assumes a non-null body; it is only called after fetchTotalPosts has returned something
     * other than -1.
     */
    private List<StatusReadNew> fetchLatest(Response<TrendCatStatus> response) {
        return response.body().getResults();
    }

    /**
     * Returns -1 as the marker for a null body, otherwise the result count. For example, 8 results
     * give 8, and an empty list gives 0, which still lets the card be shown with no items.
     */
    private int fetchTotalPosts(Response<TrendCatStatus> response) {
        TrendCatStatus trendCatStatus = response.body();
        if (trendCatStatus == null) return -1;
        return trendCatStatus.getResults().size();
    }
    /**
     * Loads asynchronously and only stores the ad; showing is left to displayInterstitial. The
     * screen's callback is attached as soon as the ad arrives, so the dismiss logic applies even
     * if another path shows it. On failure the field stays null, so displayInterstitial takes its
     * no-ad branch.
     */
    public void loadInterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.inter_ad),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        interstitial = ad;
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
        // With no other back handler registered, super finishes the activity first, so
        // isFinishing() is already true when displayInterstitial and the dismiss callback check
        // it.
        super.onBackPressed();
        {
            if (from==1 & other==0)
                displayInterstitial();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detai_image_new);
        intent=getIntent();
        from=intent.getIntExtra("from",0);
        AdView adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // The banner request limits ad content to the G rating through network extras; the
        // interstitial requests carry no such extras.
        extras.putString("max_ad_content_rating", "G");
        adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is only made visible once an ad has actually loaded, so a failed load
                // leaves it in its layout state.
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        // Shared by every interstitial loaded in loadInterAd, so it must be assigned before the
        // first loadInterAd call below. After a dismiss the static reference is dropped because an
        // interstitial can only be shown once; a closing screen opened with from == 1 goes back to
        // MainActivity, otherwise a fresh ad is preloaded for the next trigger.
        fullScreenContentCallback=new FullScreenContentCallback(){
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.e("TAG", "InterstitialAd was dismissed. ");
                interstitial = null;
                if (from==1 && other==0 && isFinishing()) {
                    adflag=0;
                    other=0;
                    startActivity(new Intent(DetailImageNew.this,MainActivity.class));
                }
                else
                {
                    other=0;
                    loadInterAd();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e("TAG", "InterstitialAd failed to show. "+adError.toString());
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
        // Must follow the callback assignment above, because onAdLoaded attaches
        // fullScreenContentCallback to the new ad.
        loadInterAd();
        initView();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Log.e("Data",""+intent.getStringExtra("myjson"));
        // Everything below depends on this object. A missing or malformed extra leaves it null,
        // and the first getCat() call would then throw.
        statusRead = gson.fromJson(intent.getStringExtra("myjson"), StatusReadNew.class);
        // If a lookup throws, the remaining category fields stay null and the title, name and logo
        // are set from those nulls.
        try {
            catname= dataBaseHelper.getCatName(statusRead.getCat());
            logoemoji= dataBaseHelper.getCatLogo(statusRead.getCat());
            catimage= dataBaseHelper.getCatImage(statusRead.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        cattitle.setText(catname);
        postTime.setVisibility(View.GONE);
        // The status line under the name comes from the user configuration, not from the post.
        userStatus.setText(""+ UserStatus.getConfig(this).getPoststring());
        userName.setText(catname);
        // Everything in this block depends on the share-URL lookup. If it throws, none of the
        // buttons get listeners, and neither the image nor the related posts are loaded.
        try {
            catshare=dataBaseHelper.getCatShareUrl(statusRead.getCat());
            // Starts the favorite icon from the stored like state for this post id.
            if(NewLikeManager.getLike(this,statusRead.getId()))
            {
                favAnimView.setImageResource(R.drawable.favorite);

            }
            animationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The saved bitmap is the view's drawing cache, meaning whatever mainImage
                    // currently shows. Before the download finishes, that is the placeholder.
                    mainImage.setDrawingCacheEnabled(true);
                    Bitmap icon;
                    icon = mainImage.getDrawingCache();
                    // Swaps the save icon to its pressed drawable once tapped; nothing swaps it
                    // back while the screen is open.
                    animationView.setImageResource(R.drawable.save);
                    ShareUtil.saveImage(icon,DetailImageNew.this);
                    // Every save triggers the interstitial if one is loaded. After dismissal, the
                    // callback preloads the next one because the screen is not finishing.
                    displayInterstitial();

                }
            });
            shareAnimView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing uses the same drawing-cache capture as saving, and the category
                    // share link is passed along with the image.
                    mainImage.setDrawingCacheEnabled(true);
                    Bitmap icon;
                    icon = mainImage.getDrawingCache();
                    ShareUtil.shareImage(icon,DetailImageNew.this,catshare);
                }
            });
            favAnimView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored like state for this post id, so two taps return it to where
                    // it started.
                    if(NewLikeManager.getLike(DetailImageNew.this,statusRead.getId()))
                    {
                        favAnimView.setImageResource(R.drawable.favorite);
                        NewLikeManager.setLike(statusRead.getId(),false,DetailImageNew.this);
                    }
                    else
                    {
                        favAnimView.setImageResource(R.drawable.favorite);
                        NewLikeManager.setLike(statusRead.getId(),true,DetailImageNew.this);
                    }
                }
            });
            whatsAnimView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same capture as the general share button, handed to a different ShareUtil
                    // share method along with the category link.
                    mainImage.setDrawingCacheEnabled(true);
                    Bitmap icon;
                    icon = mainImage.getDrawingCache();
                    ShareUtil.shareImageWhatsapp(icon,DetailImageNew.this,catshare);
                }
            });
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.placeholder);
            requestOptions.error(R.drawable.placeholder);
            requestOptions.priority(com.bumptech.glide.Priority.HIGH);
            // Loads the status URL into mainImage with high priority. The placeholder drawable is
            // used both while loading and on error, and the progress indicator is passed to the
            // loader.
            new GlideImageLoader(mainImage,progressBar).loadSimpleProgress(statusRead.getStatus(),requestOptions);
            logo.setText(logoemoji);
            // The related-posts request is keyed by the post's category and type, so the strip
            // holds posts like this one.
            loadHomeData(statusRead.getCat(),statusRead.getType());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the id of the post shown here, not one from the related strip.
                updateReport(statusRead.getId());
            }
        });
    }

    @Override
    public void onResume()
    {
        // Shows a pending interstitial on return to this screen only when other has been set to 1.
        super.onResume();
        if (other==1)
            displayInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared ad outlives this screen, so it lets go of this screen's callback.
        if (interstitial != null)
            interstitial.setFullScreenContentCallback(null);
    }
    /**
     * Only checks that an active network exists, not that it can reach the server. A connected
     * network with no internet still takes the live path, and the error lands in onFailure.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    /**
     * Both calls hit the same endpoint with the stored user key; they differ only in which
     * Retrofit client, live or cached, carries the request.
     */
    private Call<TrendCatStatus> callRelatedStatusesApi(int cat,int type) {
        return movieService.getTrendCatStatus(cat, type, UserStatus.getKey(this));
    }
    private Call<TrendCatStatus> callRelatedStatusesApiCached(int cat,int type) {
        return cachedmovieservice.getTrendCatStatus(cat, type,  UserStatus.getKey(this));
    }
    /**
     * With a network, it shows the spinner and calls the live service; without one, it reads
     * through the cached client. Both paths rebuild the strip only on a non-null body.
     */
    private void loadHomeData(int cat,int type) {
        Log.d("Loading", "loadFirstPage: ");
        if (isNetworkConnected()) {
            arcProgressBar.setVisibility(View.VISIBLE);
            callRelatedStatusesApi(cat,type).enqueue(new retrofit2.Callback<TrendCatStatus>() {
               @Override
                public void onResponse(Call<TrendCatStatus> call, Response<TrendCatStatus> response) {
                    int totalPost = fetchTotalPosts(response);
                    arcProgressBar.setVisibility(View.GONE);
                    // A null body is ignored and the related-posts card stays hidden. The spinner
                    // is hidden in that case too, and also on failure.
                    if(totalPost!=-1) {
                        Log.e("Responce", response.toString());
                        latastList = fetchLatest(response);
                        latestRecycle();
                    }
                }
                @Override
                public void onFailure(Call<TrendCatStatus> call, Throwable t) {
                    arcProgressBar.setVisibility(View.GONE);
                    t.printStackTrace();
                }
            });
        }
        else {
            // No spinner was shown on this path, so neither callback has one to hide; a failure
            // just leaves the related card hidden.
            callRelatedStatusesApiCached(cat,type).enqueue(new retrofit2.Callback<TrendCatStatus>() {
                @Override
                public void onResponse(Call<TrendCatStatus> call, Response<TrendCatStatus> response) {
                    int totalPost = fetchTotalPosts(response);
                    if(totalPost!=-1) {
                        Log.e("Responce", response.toString());
                        latastList = fetchLatest(response);
                        latestRecycle();
                    }
                }
                @Override
                public void onFailure(Call<TrendCatStatus> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }
    /**
     * Builds the counter-update call; the server's string reply is never read.
     */
    private Call<String> callUpdateCount(int id,int type,int value) {
        return movieService.updateCount(id, type, value);
    }
    /**
     * Best effort only: offline it sends nothing and queues no retry, and both callbacks ignore
     * the outcome.
     */
    private void updateCount(int id,int type,int value) {
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(this)) {
            callUpdateCount(id,type,value).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }
    }
    /**
     * Asks for confirmation in a dialog. Cancel only dismisses it, while done dismisses it and
     * sends updateCount with type 2 and value 1 for the given key.
     */
    public void updateReport(final int key)
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.report_dialog);
        TextView text = dialog.findViewById(R.id.tv_title);
        LinearLayout cancel = dialog.findViewById(R.id.cancel);
        LinearLayout done = dialog.findViewById(R.id.signup_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateCount(key,2,1);
                // The confirmation toast is shown right away, whether the request is sent,
                // succeeds or is skipped for lack of a network.
                Toast.makeText(DetailImageNew.this,"Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();;
            }
        });
        dialog.show();
    }
}
