/*
 * Feeds a RecyclerView grid with status posts of four kinds (text, image, video and inline native
 * ad) plus a loading and retry footer, and picks each row's layout from the post's numeric type
 * code. Each bind looks up the category name, image, logo and share URL through DataBaseHelper. A
 * tap serializes the post to JSON with Gson, raises MainActivity.adshow and opens a detail or
 * video screen. Paging code drives the list through add, addAll, addLoadingFooter,
 * removeLoadingFooter and showRetry, and a tap on the footer's retry goes back through
 * PaginationAdapterCallback. One interstitial is loaded at construction and reloaded after each
 * dismissal, and the report dialogs send a count update through MovieService.
 */
package com.fenvetra.newmarathistatus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newmarathistatus.DataBaseHelper;
import com.fenvetra.newmarathistatus.DetailImageNew;
import com.fenvetra.newmarathistatus.DetailTextNew;
import com.fenvetra.newmarathistatus.MainActivity;
import com.fenvetra.newmarathistatus.MyApplication;
import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.VideoActivity;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.ui.GlideImageLoader;
import com.fenvetra.newmarathistatus.utils.PaginationAdapterCallback;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds postResults as the single list behind the grid; view type, binding and every click handler
 * read it by adapter position, so the list and the notify calls must stay in step.
 */
public class AllAdapterStatusDPGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";
    private Context context;
    private List<StatusReadNew> postResults;
    private MovieService movieService;
    DataBaseHelper dataBaseHelper;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. ITEM, ITEMIMAGE, ITEMVIDEO and NATIVEAD correspond to post types 1, 2, 3
     * and 4, and LOADING covers every other post.
     */
    public final int ITEM = 0;
    public final int LOADING = 1;
    public final int ITEMIMAGE = 2;
    public final int ITEMVIDEO = 3;
    public final int NATIVEAD = 4;

    /**
     * Set when addLoadingFooter appends the footer row; removeLoadingFooter and clear set it back
     * to false.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer row shows the error layout and message instead of the spinner;
     * showRetry and showEnd set it, and the LOADING bind reads it.
     */
    private boolean retryPageLoad = false;

    /**
     * Text for the footer's error layout; it keeps the last non-null message passed to showRetry
     * or showEnd.
     */
    private String errorMsg;


    /**
     * Receives retry requests from the footer. While it is null, a retry tap only switches the
     * footer back to the spinner.
     */
    private PaginationAdapterCallback mCallback;

    /**
     * Tiled backgrounds for text rows, indexed by the random m chosen in onBindViewHolder.
     */
    private Integer[] pattrens = {R.drawable.heartfilter, R.drawable.masti, R.drawable.phool, R.drawable.pyaar};

    /**
     * Background colours for the text row's colour frame, indexed by the random n. The array must
     * hold at least COLOR_SIZE entries, or nextInt can pick an index past its end.
     */
    private Integer[] mColorIds = {
            R.color.fbutton_color_turquoise, R.color.fbutton_color_pomegranate, R.color.fbutton_color_green_sea,
            R.color.fbutton_color_alizarin, R.color.fbutton_color_emerald, R.color.fbutton_color_pumpkin,
            R.color.fbutton_color_nephritis, R.color.fbutton_color_carrot, R.color.fbutton_color_peter_river,
            R.color.fbutton_color_sun_flower, R.color.fbutton_color_belize_hole, R.color.fbutton_color_orange,
            R.color.fbutton_color_amethyst, R.color.fbutton_color_wisteria, R.color.fbutton_color_wet_asphalt
    };

    boolean all;
    private RetrofitManager retrofitManager;
    private MovieService cachedmovieservice;
    /**
     * Video cache proxy fetched from MyApplication when the adapter is built.
     */
    com.danikula.videocache.HttpProxyCacheServer proxy;
    /**
     * A single callback object is attached to every interstitial that loads, so dismissal and show
     * failure are handled the same way whichever ad was shown.
     */
    FullScreenContentCallback fullScreenContentCallback;

    /**
     * The interstitial belongs to this adapter, so it is dropped with the adapter and its
     * Activity, and the last load to finish wins.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitial;
    /**
     * Column setting for media rows: 2 selects the two-column image and video layouts, and any
     * other value selects the three-column ones.
     */
    int lines;

    /**
     * Builds an empty list, opens the DataBaseHelper, prepares the interstitial callback and then
     * starts the first load. Because that load is asynchronous, displayInterstitial may find no ad
     * for a while after construction.
     */
    public AllAdapterStatusDPGrid(Context context, boolean all, MovieService movieService, int lines) {
        this.context = context;
        this.all = all;
        this.lines = lines;
        postResults = new ArrayList<>();
        this.movieService = movieService;

        dataBaseHelper = new DataBaseHelper(context);
        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                super.onAdDismissedFullScreenContent();
                Log.e("TAG", "InterstitialAd was dismissed. ");
                interstitial = null;
                // Starting the next load here keeps an ad ready for the next displayInterstitial
                // call. The show-failure path below does not reload, so after a failed show no ad
                // is available until loadInterAd is called again.
                loadInterAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when fullscreen content failed to show.
                // Set the ad reference to null so you don't show the ad a second time.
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
                // Called when fullscreen content is shown.
                super.onAdShowedFullScreenContent();
                Log.e("TAG", "InterstitialAd was shown. ");
            }
        };
        // The callback field must be assigned before this call, because onAdLoaded attaches it to
        // the new ad.
        loadInterAd();
        proxy = MyApplication.getProxy(context);

    }

    /**
     * Shows the interstitial only when a load has finished and the ad has not since been dismissed
     * or failed to show. The cast requires the adapter's context to be an Activity.
     */
    public void displayInterstitial() {
        if (interstitial != null) {
            interstitial.show((Activity) context);
        }
    }

    /**
     * Requests an interstitial for the ad unit id in R.string.inter_ad. The result arrives
     * asynchronously and either replaces the interstitial field or sets it to null.
     */
    public void loadInterAd() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, context.getString(R.string.inter_ad), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                interstitial = interstitialAd;
                // Attaching the shared callback here is what makes a dismissal clear this ad and
                // trigger the next load.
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

    /**
     * Returns the live list rather than a copy, so edits made through it bypass the adapter's
     * notify calls.
     */
    public List<StatusReadNew> getPosts() {
        return postResults;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller has to trigger a
     * refresh for the grid to show the new list.
     */
    public void setPosts(List<StatusReadNew> postResults) {
        this.postResults = postResults;
    }

    /**
     * Chooses the row kind from the post's type code and content. Types 1 and 2 need a non-null
     * status, type 3 needs a non-null video, and type 4 needs nothing else. Any other post falls
     * to LOADING, including a type 1 post with a null status. For example, a post with type 3 and
     * a null video is drawn as a footer row.
     */
    @Override
    public int getItemViewType(int position) {
        if (postResults.get(position).getType() == 1
                && postResults.get(position).getStatus() != null) {
            return ITEM;
        } else if (postResults.get(position).getType() == 2
                && postResults.get(position).getStatus() != null) {
            return ITEMIMAGE;
        } else if (postResults.get(position).getType() == 3
                && postResults.get(position).getVideo() != null) {
            return ITEMVIDEO;
        } else if (postResults.get(position).getType() == 4) {
            return NATIVEAD;
        } else {
            if (postResults.get(position).getStatus() != null && postResults.get(position).getStatus().isEmpty()) {
                return LOADING;
            }
            return LOADING;

        }

    }

    /**
     * Inflates one layout per view type, and for image and video rows lines picks the two-column
     * or three-column layout. Each holder looks up its child views once here, so binding does no
     * view lookups.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v;

        switch (viewType) {
            case ITEM:
                v = inflater.inflate(R.layout.item_grid_status, parent, false);

                viewHolder = new TextFeed(v);
                break;
            case ITEMIMAGE:
                if (lines == 2) {
                    v = inflater.inflate(R.layout.item_grid_dp, parent, false);
                } else {
                    v = inflater.inflate(R.layout.item_grid_three_dp, parent, false);
                }
                viewHolder = new ImageFeed(v);
                break;
            case ITEMVIDEO:
                if (lines == 2) {
                    v = inflater.inflate(R.layout.item_grid_video, parent, false);
                } else {
                    v = inflater.inflate(R.layout.item_grid_three_video, parent, false);
                }
                viewHolder = new VideoFeed(v);
                break;
            case LOADING:
                v = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v);
                break;
            case NATIVEAD:
                v = inflater.inflate(R.layout.ad_unified, parent, false);
                viewHolder = new AdHolder(v);
                break;
            default:
                // Not reached for codes from getItemViewType, which returns only the five
                // constants above.
                viewHolder = null;
                break;

        }
        return viewHolder;
    }

    /**
     * Fills the holder for one position. The four category lookups run for every row, footer and
     * ad rows included. A SQLException from any of them skips the rest of the bind, leaving a
     * recycled holder showing what it held before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        final StatusReadNew result = postResults.get(position);
        Random rand = new Random();
        int COLOR_RANGE = 0;
        int COLOR_SIZE = 15;
        int PATTERN_SIZE = 3;
        // n is always 0..14, which covers all fifteen entries of mColorIds. m is always 0..2, so
        // only the first three of the four pattern drawables are reachable. Both change on every
        // bind, so a row gets new colours each time it is rebound.
        int n = rand.nextInt(COLOR_SIZE) + COLOR_RANGE;
        int m = rand.nextInt(PATTERN_SIZE) + COLOR_RANGE;
        try {
            String catname = dataBaseHelper.getCatName(result.getCat());
            String catimage = dataBaseHelper.getCatImage(result.getCat());
            String catlogo = dataBaseHelper.getCatLogo(result.getCat());
            String catshareurl = dataBaseHelper.getCatShareUrl(result.getCat());
            switch (getItemViewType(position)) {
                case ITEM:
                    TextFeed textFeed = (TextFeed) holder;
                    // The pattern bitmap is decoded again on each bind and tiled in both
                    // directions, so it fills the layout at any size.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(this.context.getResources(), pattrens[m]));
                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    //noinspection deprecation
                    textFeed.patterns.setBackgroundDrawable(bitmapDrawable);
                    textFeed.colors.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, mColorIds[n]));
                    // Concatenating with an empty string turns a null logo into the text "null"
                    // instead of passing a null CharSequence.
                    textFeed.downloads.setText("" + catlogo);
                    textFeed.status.setText(result.getStatus());
                    textFeed.catname.setText(catname);
                    // The category label colour cycles through ten fixed colours by adapter
                    // position. For example, positions 3, 13 and 23 all get #FF9800. Image and
                    // video rows use the same table.
                    switch (position % 10) {
                        case 0:
                            textFeed.catname.setTextColor(Color.parseColor("#0097A7"));
                            break;
                        case 1:
                            textFeed.catname.setTextColor(Color.parseColor("#F44336"));
                            break;
                        case 2:
                            textFeed.catname.setTextColor(Color.parseColor("#009688"));
                            break;
                        case 3:
                            textFeed.catname.setTextColor(Color.parseColor("#FF9800"));
                            break;
                        case 4:
                            textFeed.catname.setTextColor(Color.parseColor("#3F51B5"));
                            break;
                        case 5:
                            textFeed.catname.setTextColor(Color.parseColor("#607D8B"));
                            break;
                        case 6:
                            textFeed.catname.setTextColor(Color.parseColor("#795548"));
                            break;
                        case 7:
                            textFeed.catname.setTextColor(Color.parseColor("#673AB7"));
                            break;
                        case 8:
                            textFeed.catname.setTextColor(Color.parseColor("#E91E63"));
                            break;
                        case 9:
                            textFeed.catname.setTextColor(Color.parseColor("#4CAF50"));
                            break;
                    }

                    // The line count is only known after layout, so the check is posted to run
                    // once the TextView has been laid out. A status longer than five lines is then
                    // cut to five with a trailing ellipsis.
                    textFeed.status.post(new Runnable() {
                        @Override
                        public void run() {
                            int lineCount = textFeed.status.getLineCount();
                            if (lineCount > 5) {
                                textFeed.status.setLines(5);
                                textFeed.status.setEllipsize(TextUtils.TruncateAt.END);
                            }
                        }
                    });
                    // Opens DetailTextNew with the post as Gson JSON under myjson and from set to
                    // 10, raising MainActivity.adshow before leaving. The post is read again from
                    // the list using the position captured at bind time.
                    textFeed.status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            Intent intent = new Intent(context, DetailTextNew.class);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String myjson = gson.toJson(postResults.get(position));
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", myjson);
                            MainActivity.adshow = true;
                            context.startActivity(intent);

                        }
                    });
                    // Gives the whole card the same action as a tap on the text.
                    textFeed.mainClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            Intent intent = new Intent(context, DetailTextNew.class);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String myjson = gson.toJson(postResults.get(position));
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", myjson);
                            MainActivity.adshow = true;
                            context.startActivity(intent);

                        }
                    });

                    break;

                case ITEMIMAGE:
                    ImageFeed imageFeed = (ImageFeed) holder;
                    imageFeed.catname.setText(catname);
                    imageFeed.downloads.setText("" + catlogo);
                    switch (position % 10) {
                        case 0:
                            imageFeed.catname.setTextColor(Color.parseColor("#0097A7"));
                            break;
                        case 1:
                            imageFeed.catname.setTextColor(Color.parseColor("#F44336"));
                            break;
                        case 2:
                            imageFeed.catname.setTextColor(Color.parseColor("#009688"));
                            break;
                        case 3:
                            imageFeed.catname.setTextColor(Color.parseColor("#FF9800"));
                            break;
                        case 4:
                            imageFeed.catname.setTextColor(Color.parseColor("#3F51B5"));
                            break;
                        case 5:
                            imageFeed.catname.setTextColor(Color.parseColor("#607D8B"));
                            break;
                        case 6:
                            imageFeed.catname.setTextColor(Color.parseColor("#795548"));
                            break;
                        case 7:
                            imageFeed.catname.setTextColor(Color.parseColor("#673AB7"));
                            break;
                        case 8:
                            imageFeed.catname.setTextColor(Color.parseColor("#E91E63"));
                            break;
                        case 9:
                            imageFeed.catname.setTextColor(Color.parseColor("#4CAF50"));
                            break;
                    }
                    // Resetting to the placeholder first keeps a recycled row from showing the
                    // previous post's image while the new one loads.
                    imageFeed.mainImage.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder));
                    // Opens DetailImageNew with the same extras that text rows use.
                    imageFeed.mainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            Intent intent = new Intent(context, DetailImageNew.class);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String myjson = gson.toJson(postResults.get(position));
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", myjson);
                            MainActivity.adshow = true;
                            context.startActivity(intent);


                        }
                    });

                    // The placeholder covers both loading and error, and Glide is asked to give
                    // these requests high priority.
                    com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .priority(com.bumptech.glide.Priority.HIGH);
                    GlideImageLoader glideImageLoader = new GlideImageLoader(imageFeed.mainImage, imageFeed.mProgress);
                    // For image rows the status string is what gets loaded as the picture;
                    // GlideImageLoader also drives the row's circular progress bar during the
                    // load.
                    glideImageLoader.loadSimpleProgress(result.getStatus(), requestOptions);

                    break;
                case ITEMVIDEO:
                    VideoFeed videoFeed = (VideoFeed) holder;
                    videoFeed.catname.setText(catname);
                    int color = position % 10;
                    videoFeed.downloads.setText("" + catlogo);
                    switch (color) {
                        case 0:
                            videoFeed.catname.setTextColor(Color.parseColor("#0097A7"));
                            break;
                        case 1:
                            videoFeed.catname.setTextColor(Color.parseColor("#F44336"));
                            break;
                        case 2:
                            videoFeed.catname.setTextColor(Color.parseColor("#009688"));
                            break;
                        case 3:
                            videoFeed.catname.setTextColor(Color.parseColor("#FF9800"));
                            break;
                        case 4:
                            videoFeed.catname.setTextColor(Color.parseColor("#3F51B5"));
                            break;
                        case 5:
                            videoFeed.catname.setTextColor(Color.parseColor("#607D8B"));
                            break;
                        case 6:
                            videoFeed.catname.setTextColor(Color.parseColor("#795548"));
                            break;
                        case 7:
                            videoFeed.catname.setTextColor(Color.parseColor("#673AB7"));
                            break;
                        case 8:
                            videoFeed.catname.setTextColor(Color.parseColor("#E91E63"));
                            break;
                        case 9:
                            videoFeed.catname.setTextColor(Color.parseColor("#4CAF50"));
                            break;
                    }
                    videoFeed.mainImage.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder));
                    // Opens VideoActivity with the post as JSON under the video extra. Unlike the
                    // text and image rows, this listener serializes the result captured at bind
                    // time instead of re-reading the list by position.
                    videoFeed.mainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("video", gson.toJson(result));
                            context.startActivity(intent);
                            MainActivity.adshow = true;
                            MainActivity.adshow = true;

                        }
                    });
                    com.bumptech.glide.request.RequestOptions requestOptions2 = new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .priority(com.bumptech.glide.Priority.HIGH);
                    GlideImageLoader glideImageLoader2 = new GlideImageLoader(videoFeed.mainImage, videoFeed.mProgress);
                    // The thumbnail comes from getVimage, while the video field itself is only
                    // passed on to VideoActivity inside the JSON.
                    glideImageLoader2.loadSimpleProgress(result.getVimage(), requestOptions2);
                    // The play icon does the same as a tap on the thumbnail.
                    videoFeed.play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("video", gson.toJson(result));
                            context.startActivity(intent);
                            MainActivity.adshow = true;


                        }
                    });


                    break;

                case LOADING:
                    // The footer shows either the error layout with errorMsg or the spinner, never
                    // both, depending on retryPageLoad.
                    LoadingVH loadingVH = (LoadingVH) holder;
                    loadingVH.mErrorLayout.setVisibility(retryPageLoad ? View.VISIBLE : View.GONE);
                    loadingVH.mProgressBar.setVisibility(retryPageLoad ? View.GONE : View.VISIBLE);
                    loadingVH.mErrorTxt.setText(errorMsg);
                    break;
                case NATIVEAD:
                    AdHolder adHolder = (AdHolder) holder;
                    // Each bind of an ad row starts a new native ad request. The card and the ad
                    // view are made visible only when that request succeeds.
                    populateNativeAdView(adHolder.getAdView(), adHolder.adcard);

                    break;

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The null check keeps the count at zero if a null list was set through setPosts.
        return postResults == null ? 0 : postResults.size();
    }

    public StatusReadNew getItem(int position) {
        return postResults.get(position);
    }

    /**
     * Adds one post at a time so each insert gets its own notifyItemInserted. An empty list
     * changes nothing, and a null list throws NullPointerException in the loop.
     */
    public void addAll(List<StatusReadNew> results) {
        for (StatusReadNew result : results) {
            add(result);
        }
    }

    /**
     * Appends at the end and reports the new last index. For example, a list of 20 posts becomes
     * 21, and index 20 is reported as inserted.
     */
    public void add(StatusReadNew r) {
        postResults.add(r);
        notifyItemInserted(postResults.size() - 1);
    }

    /**
     * Removes the first element equal to r as found by indexOf; an element that is not in the list
     * leaves the list and the grid untouched.
     */
    public void remove(StatusReadNew r) {
        int position = postResults.indexOf(r);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes by index, so the index must lie within the list. The updateReportNew dialog calls it
     * to drop a reported row.
     */
    public void removeVideo(int position) {
        postResults.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Resets the footer flag, then removes rows from the front one at a time, each removal
     * notified separately, until the count reaches zero.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }


    /**
     * Appends a blank StatusReadNew as the last row to carry the footer; showRetry and showEnd
     * later refresh that last index.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusReadNew());
    }


    /**
     * Drops whatever row is last, so it should only be called while the footer from
     * addLoadingFooter is still the last row. On an empty list the index is -1, and getItem
     * throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = postResults.size() - 1;
        StatusReadNew item = getItem(position);

        if (item != null) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setCallback(PaginationAdapterCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Refreshes the last row, expected to be the footer, so it switches between spinner and error
     * layout. notifyItemChanged only schedules the rebind, so the message stored afterwards is
     * already in place when the row is redrawn. A null message keeps the previous text.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Has the same effect as showRetry. When show is true, the footer's error layout displays the
     * given message.
     */
    public void showEnd(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    /**
     * Footer holder; both the retry button and the whole error layout act as retry targets.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleArcLoader mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // Switches the footer back to the spinner before asking the callback to load
                    // the page again.
                    showRetry(false, null);
                    retryPageLoad();
                    break;
            }
        }

        /**
         * Does nothing while no callback has been set through setCallback.
         */
        void retryPageLoad() {
            if (mCallback != null) mCallback.retryPageLoad();
        }
    }

    /**
     * Views for text rows: colors gets a random background colour, patterns gets a tiled drawable,
     * and mainClick is the tappable card.
     */
    protected class TextFeed extends RecyclerView.ViewHolder {
        private TextView catname, status, downloads;
        private FrameLayout colors;
        private LinearLayout patterns;
        private CardView mainClick;

        public TextFeed(View itemView) {
            super(itemView);
            catname = itemView.findViewById(R.id.cat_name);
            downloads = itemView.findViewById(R.id.downloads);
            status = itemView.findViewById(R.id.full_text);
            patterns = itemView.findViewById(R.id.pattern);
            colors = itemView.findViewById(R.id.colors);
            mainClick = itemView.findViewById(R.id.mainClick);
        }
    }

    /**
     * Views for image rows; mProgress is handed to GlideImageLoader together with mainImage.
     */
    protected class ImageFeed extends RecyclerView.ViewHolder {

        private TextView catname, downloads;
        private ImageView mainImage;
        private CircularProgressBar mProgress;

        public ImageFeed(View itemView) {
            super(itemView);
            catname = itemView.findViewById(R.id.cat_name);
            downloads = itemView.findViewById(R.id.downloads);
            mainImage = itemView.findViewById(R.id.image);
            mProgress = itemView.findViewById(R.id.movie_progress);

        }
    }

    /**
     * Views for video rows: a thumbnail, a play icon that shares the thumbnail's action, and a
     * progress bar for the thumbnail load.
     */
    protected class VideoFeed extends RecyclerView.ViewHolder {
        private TextView catname, downloads;
        private ImageView mainImage, play;
        private CircularProgressBar mProgress;

        public VideoFeed(View itemView) {
            super(itemView);
            catname = itemView.findViewById(R.id.cat_name);
            downloads = itemView.findViewById(R.id.downloads);
            mainImage = itemView.findViewById(R.id.image);
            play = itemView.findViewById(R.id.play);
            mProgress = itemView.findViewById(R.id.movie_progress);

        }
    }

    /**
     * Registers each child view with the NativeAdView once, when the holder is created, so
     * populateNativeAdView can reach them through the ad view's getters.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        private NativeAdView adView;
        private CardView adcard;

        public NativeAdView getAdView() {
            return adView;
        }

        AdHolder(View itemView) {
            super(itemView);
            // The {@link NativeAdView} is THE striking "ad" containing view.
            adView = (NativeAdView) itemView.findViewById(R.id.ad_view);
            adcard = (CardView) itemView.findViewById(R.id.adcard);

            // Set the media view.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            // The other striking "ad" view. Set the views to be used.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

    }

    // LOAD AD
    private void populateNativeAdView(NativeAdView adView, CardView adCard) {
        // Loads one native ad for the unit id in R.string.native_ad and, on success, fills the
        // holder's registered views. Optional assets that come back null are made invisible rather
        // than gone, so the layout keeps its shape.
        AdLoader.Builder builder = new AdLoader.Builder(this.context, context.getResources().getString(R.string.native_ad));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                adCard.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                NativeAd.Image icon = unifiedNativeAd.getIcon();

                if (icon == null) {
                    adView.getIconView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            icon.getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                }

                if (unifiedNativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                }

                if (unifiedNativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(unifiedNativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Called after every asset view is filled, binding the loaded ad object to the
                // view.
                adView.setNativeAd(unifiedNativeAd);
            }

        });
        // Failures and clicks are ignored, so a failed load leaves the ad row as it was laid out.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdClicked() {
            }
        });
        builder.build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Builds the Retrofit call but does not start it; updateCount enqueues it.
     */
    private Call<String> callUpdateCount(int id, int type, int count) {
        return movieService.updateCount(id, type, count);
    }

    /**
     * Sends the count update asynchronously only while UserStatus reports a network connection.
     * Offline the update is dropped, and both the response and any failure are ignored.
     */
    private void updateCount(int key, int type, int action) {

        Log.e("Update", "loadFirstPage: ");

        if (UserStatus.isNetworkConnected(context)) {

            callUpdateCount(key, type, action).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                }
            });
        }
    }

    /**
     * Shows a report confirmation dialog. Confirming closes it, sends updateCount for the key with
     * type 2 and action 1, and shows a toast; cancel only closes the dialog.
     */
    public void updateReport(int key) {


        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);
        TextView textView = dialog.findViewById(R.id.tv_title);
        LinearLayout cancel = dialog.findViewById(R.id.cancel);
        LinearLayout signup = dialog.findViewById(R.id.signup_button);
        cancel.setOnClickListener(new View.OnClickListener() {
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

                Toast.makeText(context, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();


            }
        });

        dialog.show();

    }

    /**
     * Works like updateReport, but confirming also removes the row at pos from the grid. pos must
     * still point at the reported post when the user confirms, or a different row is removed.
     */
    public void updateReportNew(int key, int pos) {


        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);
        TextView textView = dialog.findViewById(R.id.tv_title);
        LinearLayout cancel = dialog.findViewById(R.id.cancel);
        LinearLayout signup = dialog.findViewById(R.id.signup_button);
        cancel.setOnClickListener(new View.OnClickListener() {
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

                removeVideo(pos);

                Toast.makeText(context, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();


            }
        });

        dialog.show();

    }


}
