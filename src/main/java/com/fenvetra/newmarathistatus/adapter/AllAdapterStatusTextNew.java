/*
 * Feeds a RecyclerView with status posts of several kinds plus a paging footer, choosing each
 * row's layout from the post's type code and whether its text or video field is set. Callers
 * append posts through add/addAll. During paging one blank post sits last as the footer;
 * showRetry/showEnd switch it between spinner and error text, and a retry tap calls the host back
 * through PaginationAdapterCallback. Each bind looks up the category name, image, logo and share
 * link in DataBaseHelper and wires share, save, like, report and detail-screen taps for that row.
 * The constructor preloads one interstitial that save and download taps show, each native-ad row
 * requests its own ad when bound, and confirmed reports are sent through MovieService without
 * waiting for a reply.
 */
package com.fenvetra.newmarathistatus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newmarathistatus.CatPostNew;
import com.fenvetra.newmarathistatus.DataBaseHelper;
import com.fenvetra.newmarathistatus.DetailImageNew;
import com.fenvetra.newmarathistatus.DetailTextNew;
import com.fenvetra.newmarathistatus.DetailVideo;
import com.fenvetra.newmarathistatus.MainActivity;
import com.fenvetra.newmarathistatus.MyApplication;
import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.ui.GlideImageLoader;
import com.fenvetra.newmarathistatus.utils.DownloadFiles;
import com.fenvetra.newmarathistatus.utils.NewLikeManager;
import com.fenvetra.newmarathistatus.utils.PaginationAdapterCallback;
import com.fenvetra.newmarathistatus.utils.ShareUtil;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

/**
 * All row kinds share RecyclerView.ViewHolder as the holder type, so onBindViewHolder has to cast
 * each holder according to the view type that onCreateViewHolder used.
 */
public class AllAdapterStatusTextNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view-type codes that getItemViewType returns. ITEM, ITEMIMAGE, ITEMVIDEO and
     * NATIVEAD line up with post type codes 1, 2, 3 and 4. LOADING has the value 1, but it is not
     * matched against a type code; it is the fallback for every post no other branch accepts.
     */
    private static final int ITEM = 0;
    private static final int ITEMIMAGE = 2;
    private static final int ITEMVIDEO = 3;
    private static final int LOADING = 1;
    private static final int NATIVEAD = 4;
    /**
     * These three ids are passed as the last argument of DownloadFiles.executeDownloadTask. They
     * record which video button started the download (save, share, or the messaging-app share),
     * and DownloadFiles decides what follows.
     */
    private static final String WHATSAPP_ID = "com.whatsapp";
    private static final String SHARE_ID = "com.android.all";
    private static final String DOWNLOAD_ID = "com.android.download";
    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";
    /**
     * One loaded interstitial per adapter, so it is dropped with the adapter and its Activity;
     * each instance starts a fresh load.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitial;
    /**
     * This list backs every row, the footer included, so a list index is an adapter position.
     * Every add or remove in this class is paired with the matching notify call so the
     * RecyclerView stays in step.
     */
    private List<StatusReadNew> postResults;
    /**
     * The context inflates dialogs, starts activities and shows the interstitial.
     * displayInterstitial casts it to Activity, so the adapter must be built with an Activity
     * context.
     */
    private Context context;
    /**
     * This flag is set while the footer placeholder is in the list. addLoadingFooter sets it;
     * clear and removeLoadingFooter reset it.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer row shows its error layout and hides the spinner. The LOADING branch
     * of onBindViewHolder reads it on each rebind.
     */
    private boolean retryPageLoad = false;
    /**
     * This is the text shown in the footer's error layout. showEnd and showRetry overwrite it only
     * when they get a non-null message, so passing null keeps the previous text.
     */
    private String errorMsg;
    boolean all;
    /**
     * This is the host that is asked to reload a failed page. It stays null until setCallback is
     * called, and LoadingVH.retryPageLoad checks for that.
     */
    private PaginationAdapterCallback mCallback;
    private RetrofitManager retrofitManager;
    /**
     * These are the background colours for text rows. onBindViewHolder picks one at random on
     * every bind, so a row can change colour when it is scrolled away and bound again.
     */
    private Integer[] mColorIds = {
            R.color.fbutton_color_turquoise,
            R.color.fbutton_color_pomegranate,
            R.color.fbutton_color_green_sea,
            R.color.fbutton_color_alizarin,
            R.color.fbutton_color_emerald,
            R.color.fbutton_color_pumpkin,
            R.color.fbutton_color_nephritis,
            R.color.fbutton_color_carrot,
            R.color.fbutton_color_peter_river,
            R.color.fbutton_color_sun_flower,
            R.color.fbutton_color_belize_hole,
            R.color.fbutton_color_orange,
            R.color.fbutton_color_amethyst,
            R.color.fbutton_color_wisteria,
            R.color.fbutton_color_wet_asphalt


    };
    /**
     * These are tile images drawn repeatedly behind a text status; the random index chosen in
     * onBindViewHolder selects one.
     */
    private Integer[] pattrens = {
            R.drawable.heartfilter,
            R.drawable.masti,
            R.drawable.phool,
            R.drawable.pyaar


    };
    /**
     * Local category store, used on every bind to turn a post's category id into its display name,
     * image, logo text and share link.
     */
    DataBaseHelper dataBaseHelper;
    /**
     * The Retrofit service is supplied by the caller; callUpdateCount builds the report request
     * through it.
     */
    private MovieService movieService;
    private MovieService cachedmovieservice;

    /**
     * The list starts empty, and an interstitial load begins immediately so an ad may be ready by
     * the first save or download tap. Until onAdLoaded runs, displayInterstitial does nothing.
     */
    public AllAdapterStatusTextNew(Context context, boolean all, MovieService ms) {
        this.context = context;
        this.all = all;
        this.postResults = new ArrayList<>();
        this.movieService = ms;
        // The helper is created once per adapter and reused by every bind instead of being opened
        // per row.
        dataBaseHelper = new DataBaseHelper(context);
        // Every path that ends an ad's display clears the stored reference, so displayInterstitial
        // never shows the same ad twice.
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                super.onAdDismissedFullScreenContent();
                Log.e("TAG", "InterstitialAd was dismissed. ");

                // Make sure to set your reference to null so you don't
                // show it a second time.
                interstitial = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when fullscreen content failed to show.
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e("TAG", "InterstitialAd failed to show. " + adError.toString());

                // Make sure to set your reference to null so you don't
                // show it a second time.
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
// Create an ad request.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();


// Load an ad.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                context, context.getResources().getString(R.string.inter_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        // The callback is attached after the ad is stored, so the dismiss and fail
                        // handlers can clear the same field.
                        interstitial = ad;
                        interstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        Log.i("INTERAD", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("INTERAD", loadAdError.getMessage());
                        // A failed load leaves the field null, so displayInterstitial skips
                        // silently. The only load is the one in this constructor, so after a
                        // failure, a dismissal or a failed show, this adapter has no interstitial
                        // for the rest of its life.
                        interstitial = null;
                    }
                });


        // Video rows rewrite their URL through this caching proxy server. It is assigned here,
        // before any bind can happen.
        proxy = MyApplication.getProxy(context);
    }


    /**
     * Appends at the end and notifies only that one position, so the new row animates in without
     * the others being rebound.
     */
    public void add(StatusReadNew result) {
        postResults.add(result);
        notifyItemInserted(postResults.size() - 1);
    }

    /**
     * Sends one insertion notice per element rather than a single range notice. An empty list
     * changes nothing.
     */
    public void addAll(List<StatusReadNew> results) {
        for (StatusReadNew result : results) {
            add(result);
        }
    }

    /**
     * The footer is a blank StatusReadNew appended like any other post. getItemViewType sends to
     * LOADING every post that is not a text, image or video post with its content set and not a
     * type-4 ad, so this blank entry gets the footer layout.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusReadNew());
    }

    /**
     * Removes from the front one item at a time, each with its own notify. The item taken from
     * position 0 is in the list, so remove always finds a match and every pass shrinks the list by
     * one, which guarantees the loop ends.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Shows the preloaded interstitial if one is held. After it is dismissed or fails to show, the
     * callback nulls the field, so each loaded ad is shown at most once and later calls do
     * nothing.
     */
    public void displayInterstitial() {
        if (interstitial != null) {
            interstitial.show((Activity) context);
        }
    }

    /**
     * Reads the list directly, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public StatusReadNew getItem(int position) {
        return postResults.get(position);
    }

    @Override
    public int getItemCount() {
        // The null check is needed because setPosts stores whatever reference it is given,
        // including null.
        return postResults == null ? 0 : postResults.size();
    }

    /**
     * The type code alone is not enough; the matching content field must also be set. For example,
     * type 2 with a non-null status gives ITEMIMAGE, while type 2 with a null status, or type 3
     * with a null video, falls through to LOADING and is drawn as the footer spinner. Type 4 needs
     * no content field at all.
     */
    @Override
    public int getItemViewType(int position) {
        if (postResults.get(position).getType() == 1 && postResults.get(position).getStatus() != null) {
            return ITEM;
        }else if (postResults.get(position).getType() == 2 && postResults.get(position).getStatus() != null) {
            return ITEMIMAGE;
        }  else if (postResults.get(position).getType() == 3 && postResults.get(position).getVideo() != null) {
            return ITEMVIDEO;
        } else if (postResults.get(position).getType() == 4) {
            return NATIVEAD;
        } else {
            return LOADING;
        }
    }

    /**
     * Returns the live list itself, so changes made through it bypass the notify calls that add
     * and remove make.
     */
    public List<StatusReadNew> getPosts() {
        return postResults;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every click listener below captures result, so a tap acts on the post bound here. The
        // listeners that call postResults.get(position) instead use the position as it was at bind
        // time.
        StatusReadNew result = postResults.get(position);
        // A new Random is created per bind, so colour and pattern are re-rolled every time a row
        // is rebound, for example after scrolling back to it.
        Random random = new Random();
        final int min = 0;
        final int max = 15;
        // max - min is 15, so randomcolor lies in 0..14, one index per mColorIds entry.
        final int randomcolor = random.nextInt((max - min)) + min;
        // nextInt(3) returns 0, 1 or 2, and that value indexes pattrens.
        final int randompatrens = random.nextInt((3 - min)) + min;
        try {
            // All four lookups run for every row type, including footer and ad rows. A
            // SQLException from any of them jumps to the catch at the end and skips the rest of
            // the bind for that row.
            String finalCatname = dataBaseHelper.getCatName(result.getCat());
            String finalCatImage = dataBaseHelper.getCatImage(result.getCat());
            String finalCatLogo = dataBaseHelper.getCatLogo(result.getCat());
            String finalCatShare = dataBaseHelper.getCatShareUrl(result.getCat());
            // The switch uses the same computed type that onCreateViewHolder used, so each cast
            // below matches the holder class created for that type.
            switch (getItemViewType(position)) {
                case ITEM:
                    TextFeed textFeed = (TextFeed) holder;
                    // The pattern bitmap is decoded from resources afresh on every bind of a text
                    // row.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), pattrens[randompatrens]);
                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                    // REPEAT on both axes tiles the small pattern across the whole background
                    // instead of stretching one copy.
                    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    textFeed.patterns.setBackgroundDrawable(bd);
                    textFeed.colors.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, mColorIds[randomcolor]));
                    textFeed.status.setText(result.getStatus());
                    androidx.core.graphics.drawable.DrawableCompat.setTint(
                            textFeed.report.getDrawable(),
                            androidx.core.content.ContextCompat.getColor(context, R.color.timestamp)
                    );
                    // Like state is read from NewLikeManager by post id on each bind rather than
                    // kept in the row.
                    boolean textLiked = NewLikeManager.getLike(context, result.getId());
                    textFeed.favAnimView.setImageResource(R.drawable.favorite);
                    if (textLiked) {
                        textFeed.favAnimView.setImageResource(R.drawable.favorite);
                    }

                    // On a text row, animationView copies the status together with the category
                    // share link instead of saving anything.
                    textFeed.animationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareUtil.copyText(result.getStatus(), context, finalCatShare);
                        }
                    });

                    textFeed.shareAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The shared MainActivity.adshow flag is set before the text is handed
                            // off; most taps in this adapter that leave the screen set it as well.
                            MainActivity.adshow = true;
                            ShareUtil.shareText(result.getStatus(), context, finalCatShare);
                        }
                    });
                    textFeed.whatsAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.adshow = true;
                            ShareUtil.shareTextWhatsapp(result.getStatus(), context, finalCatShare);
                        }
                    });


                    textFeed.favAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The toggle re-reads the stored state when tapped rather than using
                            // textLiked from bind time, so a change made elsewhere since the bind
                            // is respected.
                            if (NewLikeManager.getLike(context, result.getId())) {
                                textFeed.favAnimView.setImageResource(R.drawable.favorite);
                                NewLikeManager.setLike(result.getId(), false, context);
                            } else {
                                textFeed.favAnimView.setImageResource(R.drawable.favorite);
                                NewLikeManager.setLike(result.getId(), true, context);

                            }

                        }
                    });


                    // A recycled row may still hold the five-line cap and expand control of a
                    // longer status.
                    textFeed.status.setMinLines(0);
                    // Removing the line cap lets getLineCount in the posted check report the full
                    // wrapped length of the new text.
                    textFeed.status.setMaxLines(Integer.MAX_VALUE);
                    textFeed.expand.setVisibility(View.GONE);
                    // post() defers the check until the new text has been laid out; before that,
                    // getLineCount does not yet reflect it. For example, a 7-line status is cut to
                    // 5 lines and shows the expand control, while a status of 5 lines or fewer
                    // stays whole.
                    textFeed.status.post(new Runnable() {
                        @Override
                        public void run() {
                            // In this Runnable the rendering has been completed

                            if (textFeed.status.getLineCount() > 5) {
                                textFeed.status.setLines(5);
                                textFeed.expand.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    textFeed.userName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens the post list for this category, passing the category id as
                            // the cat extra.
                            Intent intent = new Intent(context, CatPostNew.class);
                            intent.putExtra("cat", result.getCat());
                            MainActivity.adshow = true;
                            context.startActivity(intent);
                        }
                    });

                    textFeed.report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateReport(result.getId());
                        }
                    });

                    // Tapping either the text or the surrounding frame opens the text detail
                    // screen with the post serialised to JSON by Gson in the myjson extra and the
                    // integer extra from set to 10.
                    textFeed.status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailTextNew.class);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String json = gson.toJson(postResults.get(position));
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", json);
                            MainActivity.adshow=true;
                            context.startActivity(intent);
                        }
                    });

                    textFeed.mainClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailTextNew.class);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String json = gson.toJson(postResults.get(position));
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", json);
                            MainActivity.adshow=true;
                            context.startActivity(intent);
                        }
                    });
                    // Text and image rows hide the time and type labels; the user-status line
                    // shows the configured post string instead.
                    textFeed.postTime.setVisibility(View.GONE);
                    textFeed.postType.setVisibility(View.GONE);
                    textFeed.userStatus.setText(UserStatus.getConfig(context).getPoststring() + "");
                    // The name colour follows the row position, not the category. Positions 0, 10
                    // and 20 get #0097A7, and position 13 takes case 3 and gets #FF9800. The ten
                    // colours repeat every ten rows.
                    switch (position % 10) {

                        case 0:
                            textFeed.userName.setTextColor(Color.parseColor("#0097A7"));
                            break;
                        case 1:
                            textFeed.userName.setTextColor(Color.parseColor("#F44336"));
                            break;
                        case 2:
                            textFeed.userName.setTextColor(Color.parseColor("#009688"));
                            break;
                        case 3:
                            textFeed.userName.setTextColor(Color.parseColor("#FF9800"));
                            break;
                        case 4:
                            textFeed.userName.setTextColor(Color.parseColor("#3F51B5"));
                            break;
                        case 5:
                            textFeed.userName.setTextColor(Color.parseColor("#607D8B"));
                            break;
                        case 6:
                            textFeed.userName.setTextColor(Color.parseColor("#795548"));
                            break;
                        case 7:
                            textFeed.userName.setTextColor(Color.parseColor("#673AB7"));
                            break;
                        case 8:
                            textFeed.userName.setTextColor(Color.parseColor("#E91E63"));
                            break;
                        case 9:
                            textFeed.userName.setTextColor(Color.parseColor("#4CAF50"));
                            break;

                    }
                    textFeed.userName.setText(finalCatname);
                    textFeed.logo.setText(finalCatLogo);
                    break;
                case ITEMIMAGE:
                    final ImageFeed imageFeed = (ImageFeed) holder;
                    // The placeholder is set before loading, so a recycled row never shows the
                    // previous post's picture while the new one is fetched.
                    imageFeed.mainImage.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder));
                    imageFeed.animationView.setImageResource(R.drawable.whitesave);
                    imageFeed.favAnimView.setImageResource(R.drawable.favorite);
                    boolean imageLiked = NewLikeManager.getLike(context, result.getId());
                    if (imageLiked) {
                        imageFeed.favAnimView.setImageResource(R.drawable.favorite);
                    }
                    imageFeed.animationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The save, share and messaging-share buttons all take their bitmap
                            // from the ImageView's drawing cache, which means they use whatever
                            // the view currently displays rather than the source file.
                            imageFeed.mainImage.setDrawingCacheEnabled(true);
                            Bitmap bitmap = imageFeed.mainImage.getDrawingCache();
                            MainActivity.adshow=true;
                            ShareUtil.saveImage(bitmap, context);
                            // On image rows only saving is followed by the interstitial; the two
                            // share buttons do not show it.
                            displayInterstitial();
                        }
                    });

                    // This handler mirrors the text-row like toggle: it reads the stored state at
                    // tap time and writes back the opposite value by post id.
                    imageFeed.favAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (NewLikeManager.getLike(context, result.getId())) {
                                imageFeed.favAnimView.setImageResource(R.drawable.favorite);
                                NewLikeManager.setLike(result.getId(), false, context);
                            } else {
                                imageFeed.favAnimView.setImageResource(R.drawable.favorite);
                                NewLikeManager.setLike(result.getId(), true, context);

                            }

                        }
                    });

                    imageFeed.whatsAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageFeed.mainImage.setDrawingCacheEnabled(true);
                            Bitmap bitmap = imageFeed.mainImage.getDrawingCache();
                            MainActivity.adshow=true;
                            ShareUtil.shareImageWhatsapp(bitmap, context, finalCatShare);
                        }
                    });

                    imageFeed.shareAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageFeed.mainImage.setDrawingCacheEnabled(true);
                            Bitmap bitmap = imageFeed.mainImage.getDrawingCache();
                            MainActivity.adshow=true;
                            ShareUtil.shareImage(bitmap, context, finalCatShare);
                        }
                    });

                    imageFeed.report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateReport(result.getId());
                        }
                    });

                    // Opens the image detail screen with the post as JSON in myjson and from set
                    // to 10, the same shape the text rows use.
                    imageFeed.mainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailImageNew.class);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String json = gson.toJson(postResults.get(position));
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", json);
                            MainActivity.adshow=true;
                            context.startActivity(intent);
                        }
                    });

                    imageFeed.userName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, CatPostNew.class);
                            intent.putExtra("cat", result.getCat());
                            MainActivity.adshow = true;
                            context.startActivity(intent);
                        }
                    });



                    imageFeed.postTime.setVisibility(View.GONE);
                    imageFeed.postType.setVisibility(View.GONE);
                    imageFeed.userStatus.setText(UserStatus.getConfig(context).getPoststring() + "");
                    switch (position % 10) {

                        case 0:
                            imageFeed.userName.setTextColor(Color.parseColor("#0097A7"));
                            break;
                        case 1:
                            imageFeed.userName.setTextColor(Color.parseColor("#F44336"));
                            break;
                        case 2:
                            imageFeed.userName.setTextColor(Color.parseColor("#009688"));
                            break;
                        case 3:
                            imageFeed.userName.setTextColor(Color.parseColor("#FF9800"));
                            break;
                        case 4:
                            imageFeed.userName.setTextColor(Color.parseColor("#3F51B5"));
                            break;
                        case 5:
                            imageFeed.userName.setTextColor(Color.parseColor("#607D8B"));
                            break;
                        case 6:
                            imageFeed.userName.setTextColor(Color.parseColor("#795548"));
                            break;
                        case 7:
                            imageFeed.userName.setTextColor(Color.parseColor("#673AB7"));
                            break;
                        case 8:
                            imageFeed.userName.setTextColor(Color.parseColor("#E91E63"));
                            break;
                        case 9:
                            imageFeed.userName.setTextColor(Color.parseColor("#4CAF50"));
                            break;

                    }
                    imageFeed.userName.setText(finalCatname);
                    imageFeed.logo.setText(finalCatLogo);
                    // The placeholder and error image are the same drawable, so a failed load
                    // looks just like one still in progress. HIGH priority puts feed images ahead
                    // of lower-priority Glide requests.
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .priority(com.bumptech.glide.Priority.HIGH);

                    // The loader receives both the target view and the row's circular progress
                    // bar. It is given result.getStatus(), because for image posts the status
                    // field holds the image address.
                    GlideImageLoader glideImageLoader1 = new GlideImageLoader(imageFeed.mainImage, imageFeed.mProgress);
                    glideImageLoader1.loadSimpleProgress(result.getStatus(), requestOptions);
                    break;


                case ITEMVIDEO:
                    final VideoFeed videoFeed = (VideoFeed) holder;
                    videoFeed.postTime.setVisibility(View.GONE);
                    videoFeed.postType.setVisibility(View.GONE);
                    videoFeed.userName.setText(finalCatname);
                    videoFeed.userStatus.setText(UserStatus.getConfig(context).getPoststring() + "");
                    // Only a non-null URL is passed through the proxy. An empty proxyUrl later
                    // tells the download handlers to fall back to the raw video URL.
                    final String url = result.getVideo();
                    final String proxyUrl;
                    if (url != null) {
                        proxyUrl = proxy.getProxyUrl(url);
                    } else {
                        proxyUrl = "";
                    }
                    videoFeed.postType.setText(finalCatname);
                    videoFeed.postTime.setText(UserStatus.getConfig(context).getPoststring() + "");
                    videoFeed.animationView.setImageResource(R.drawable.save);
                    videoFeed.mainImage.setImageResource(R.drawable.placeholder);
                    videoFeed.animationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // All three video actions first check connectivity; when offline they
                            // only show a toast and start no download.
                            if (!UserStatus.isNetworkConnected(context)) {
                                Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                            } else {

                                String baseurl = result.getVideo();
                                // The extension is everything from the last dot onward, so
                                // "a/clip.mp4" gives ".mp4". A URL with no dot makes lastIndexOf
                                // return -1, and substring then throws.
                                String extention = baseurl.substring(baseurl.lastIndexOf("."));

                                // A new DownloadFiles is created per tap and bound to this row's
                                // progress overlay. The file name is the fixed prefix followed by
                                // the post id.
                                DownloadFiles alldown = new DownloadFiles(context, result.getId(), "NewMarathiStatus", "newmarathistatus_" + result.getId(), "image/*", videoFeed.relative_layout_progress_fragement_video, videoFeed.text_view_progress_fragement_video, videoFeed.progress_bar_fragement_video, finalCatShare);

                                // The proxy URL is used whenever one exists, so a video already
                                // fetched through the caching proxy can be served from its cache.
                                if (proxyUrl.equals("")) {
                                    alldown.executeDownloadTask(result.getVideo(), "newmarathistatus_" + result.getId(), extention, DOWNLOAD_ID);
                                } else {
                                    alldown.executeDownloadTask(proxyUrl, "newmarathistatus_" + result.getId(), extention, DOWNLOAD_ID);

                                }


                                // Among the video buttons, only save shows the interstitial after
                                // starting its download; the other two do not.
                                displayInterstitial();
                            }
                        }
                    });

                    // Same download path as the save button, except that adshow is set first and
                    // WHATSAPP_ID tells DownloadFiles the file goes to the messaging app.
                    videoFeed.whatsAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserStatus.isNetworkConnected(context)) {
                                Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                            } else {

                                String baseurl = result.getVideo();
                                String extention = baseurl.substring(baseurl.lastIndexOf("."));
                                MainActivity.adshow=true;
                                DownloadFiles alldown = new DownloadFiles(context, result.getId(), "NewMarathiStatus", "newmarathistatus_" + result.getId(), "image/*", videoFeed.relative_layout_progress_fragement_video, videoFeed.text_view_progress_fragement_video, videoFeed.progress_bar_fragement_video, finalCatShare);

                                if (proxyUrl.equals("")) {
                                    alldown.executeDownloadTask(result.getVideo(), "newmarathistatus_" + result.getId(), extention, WHATSAPP_ID);
                                } else {
                                    alldown.executeDownloadTask(proxyUrl, "newmarathistatus_" + result.getId(), extention, WHATSAPP_ID);

                                }

                            }
                        }
                    });
                    // Same download path again, with SHARE_ID so DownloadFiles passes the result
                    // to the general share flow.
                    videoFeed.shareAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserStatus.isNetworkConnected(context)) {
                                Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                            } else {

                                String baseurl = result.getVideo();

                                MainActivity.adshow=true;

                                String extention = baseurl.substring(baseurl.lastIndexOf("."));

                                DownloadFiles alldown = new DownloadFiles(context, result.getId(), "NewMarathiStatus", "newmarathistatus_" + result.getId(), "image/*", videoFeed.relative_layout_progress_fragement_video, videoFeed.text_view_progress_fragement_video, videoFeed.progress_bar_fragement_video, finalCatShare);
                                if (proxyUrl.equals("")) {
                                    alldown.executeDownloadTask(result.getVideo(), "newmarathistatus_" + result.getId(), extention, SHARE_ID);
                                } else {
                                    alldown.executeDownloadTask(proxyUrl, "newmarathistatus_" + result.getId(), extention, SHARE_ID);

                                }

                            }

                        }
                    });
                    // Video reports go through updateReportNew, which also drops the row once the
                    // report is confirmed. Text and image reports only send the count.
                    videoFeed.report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateReportNew(result.getId(), position);
                        }
                    });
                    // Opens the player screen with the post both as JSON and as separate extras
                    // (video, name, cat, id, image, catimage), so the screen can read either form.
                    videoFeed.mainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailVideo.class);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String json = gson.toJson(result);
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", json);
                            intent.putExtra("video", result.getVideo());
                            intent.putExtra("name", finalCatname);
                            intent.putExtra("cat", result.getCat());
                            intent.putExtra("id", result.getId());
                            intent.putExtra("image", result.getVimage());
                            intent.putExtra("catimage", finalCatImage);
                            intent.putExtra("from", 10);
                            context.startActivity(intent);
                            MainActivity.adshow=true;
                        }
                    });

                    // The play button opens the same screen with the same extras as a tap on the
                    // thumbnail.
                    videoFeed.play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailVideo.class);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String json = gson.toJson(result);
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", json);
                            intent.putExtra("video", result.getVideo());
                            intent.putExtra("name", finalCatname);
                            intent.putExtra("cat", result.getCat());
                            intent.putExtra("id", result.getId());
                            intent.putExtra("image", result.getVimage());
                            intent.putExtra("catimage", finalCatImage);
                            intent.putExtra("from", 10);
                            context.startActivity(intent);
                            MainActivity.adshow=true;
                        }
                    });
                    videoFeed.logo.setText(finalCatLogo);
                    RequestOptions requestOptions2 = new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .priority(com.bumptech.glide.Priority.HIGH);
                    GlideImageLoader glideImageLoader2 = new GlideImageLoader(videoFeed.mainImage, videoFeed.mProgress);
                    // The thumbnail comes from the vimage field, not from the video URL.
                    glideImageLoader2.loadSimpleProgress(result.getVimage(), requestOptions2);


                    break;
                case NATIVEAD:
                    AllAdapterStatusTextNew.AdHolder adholder = (AllAdapterStatusTextNew.AdHolder) holder;
                    // Every bind of an ad row starts a new native ad request and nothing is
                    // cached, so an ad row scrolled away and back loads another ad.
                    populateNativeAdView(adholder.getAdView(), adholder.adcard);
                    break;
                case LOADING:
                    AllAdapterStatusTextNew.LoadingVH loadingVH = (AllAdapterStatusTextNew.LoadingVH) holder;
                    // With retryPageLoad true the footer shows the error layout with errorMsg and
                    // hides the spinner; with it false only the spinner shows.
                    loadingVH.mErrorLayout.setVisibility(retryPageLoad ? View.VISIBLE : View.GONE);
                    loadingVH.mProgressBar.setVisibility(retryPageLoad ? View.GONE : View.VISIBLE);
                    loadingVH.mErrorTxt.setText(errorMsg);
                    break;

            }
        } catch (SQLException e) {
            // When a lookup fails, the row keeps whatever its recycled views last held.
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewHolder stays null only for a type outside the five cases, and getItemViewType
        // returns none of those.
        RecyclerView.ViewHolder viewHolder = null;
        View v1;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {

            case ITEMVIDEO:
                v1 = inflater.inflate(R.layout.feed_video, parent, false);
                viewHolder = new VideoFeed(v1);
                break;
            case ITEM:
                v1 = inflater.inflate(R.layout.feed_post_text, parent, false);
                viewHolder = new TextFeed(v1);
                break;
            case ITEMIMAGE:
                v1 = inflater.inflate(R.layout.feed_post_image, parent, false);
                viewHolder = new ImageFeed(v1);
                break;
            case NATIVEAD:
                v1 = inflater.inflate(R.layout.ad_unified, parent, false);
                viewHolder = new AllAdapterStatusTextNew.AdHolder(v1);
                break;
            case LOADING:
                v1 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new AllAdapterStatusTextNew.LoadingVH(v1);
                break;
        }
        return viewHolder;

    }

    /**
     * Finds the post with indexOf, which uses equals. A post that is not in the list is ignored
     * and nothing is notified.
     */
    public void remove(StatusReadNew r) {
        int position = postResults.indexOf(r);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Treats the last element as the footer, so it should be called only while the footer is still
     * last. On an empty list, position is -1 and getItem throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = postResults.size() - 1;
        StatusReadNew result = getItem(position);
        if (result != null) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * notifyItemRemoved animates the removal, then notifyDataSetChanged rebinds every row. That
     * rebinding refreshes the positions captured by the remaining rows' click listeners, which the
     * row's own removal would otherwise leave stale.
     */
    public void removeVideo(int position) {
        postResults.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without any notify call, so the caller must notify or the
     * RecyclerView keeps showing the old rows.
     */
    public void setPosts(List<StatusReadNew> postResults) {
        this.postResults = postResults;
    }

    /**
     * The callback is used only by the footer's retry tap.
     */
    public void setCallback(PaginationAdapterCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * showEnd and showRetry both set the flag and then refresh the last position, which is the
     * footer while it is present. errorMsg is assigned right after the notify, but the rebind runs
     * on the next layout pass and so already sees the new message.
     */
    public void showEnd(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Shows a confirmation dialog. Only the yes button sends the report, as updateCount(key, 2,
     * 1), and cancel just closes the dialog. Showing a Dialog needs the Activity context this
     * adapter holds.
     */
    public void updateReport(final int key) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);

        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel);
        LinearLayout yes = (LinearLayout) dialog.findViewById(R.id.signup_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the request is queued, and the toast appears
                // right away without waiting for a server reply.
                updateCount(key, 2, 1);
                Toast.makeText(context, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();
            }
        });
        dialog.show();
    }

    /**
     * Works like updateReport, except a confirmed report also removes the row at pos, the position
     * captured when that row was bound.
     */
    public void updateReportNew(final int key, final int pos) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);

        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel);
        LinearLayout yes = (LinearLayout) dialog.findViewById(R.id.signup_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The count is queued before the row is removed and is not awaited, so the row
                // disappears whether or not the request later succeeds.
                updateCount(key, 2, 1);
                removeVideo(pos);
                Toast.makeText(context, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();
            }
        });
        dialog.show();
    }

    /**
     * Sends the count only when the device is online; when offline it is dropped. Both callbacks
     * are empty, so success and failure look the same to the user.
     */
    private void updateCount(int id, int type, int value) {
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(context)) {
            callUpdateCount(id, type, value).enqueue(new retrofit2.Callback<String>() {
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
     * Builds the Retrofit call without running it. updateCount enqueues it, and Retrofit runs it
     * off the main thread.
     */
    private Call<String> callUpdateCount(int id, int type, int value) {
        return movieService.updateCount(id, type, value);
    }

    /**
     * Assigned at the end of the constructor from MyApplication and read only in the video bind.
     */
    HttpProxyCacheServer proxy;

    /**
     * Requests one native ad for the given row using the ad unit id from the native_ad string
     * resource. Card and ad view keep their inflated visibility until an ad arrives, then are made
     * visible and filled. Load failures and clicks are not handled.
     */
    private void populateNativeAdView(NativeAdView adView, final CardView adCard) {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.native_ad));

        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                adCard.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);


                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());


                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


                // Optional assets are hidden with INVISIBLE rather than GONE, so they keep their
                // space and the card layout stays the same from one ad to the next.
                com.google.android.gms.ads.nativead.NativeAd.Image icon = nativeAd.getIcon();

                if (icon == null) {
                    adView.getIconView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                }

                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                }

                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // setNativeAd comes last, after every asset view has been filled, and links the
                // view to this ad.
                adView.setNativeAd(nativeAd);

            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdClicked() {

            }
        });
        AdLoader adLoader = builder.build();

        // Each call builds a fresh AdLoader and request, so each ad row bind produces an
        // independent load.
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Each asset view is registered with the NativeAdView once per holder, so populateNativeAdView
     * only has to fill them. The lookups go through adView, so the asset ids must sit under
     * R.id.ad_view in the layout.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        private NativeAdView adView;
        private CardView adcard;

        AdHolder(View itemView) {
            super(itemView);

            adView = (NativeAdView) itemView.findViewById(R.id.ad_view);
            adcard = (CardView) itemView.findViewById(R.id.adcard);
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public NativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * View references for an image row, looked up once when the holder is created and reused on
     * every bind.
     */
    protected class ImageFeed extends RecyclerView.ViewHolder {
        private TextView userName, userStatus, postLike, postShare, postTime, postType,logo;
        private ImageView mainImage,report, animationView, shareAnimView, favAnimView, whatsAnimView;
        private CircularProgressBar mProgress;

        public ImageFeed(View v) {
            super(v);

            userName = (TextView) v.findViewById(R.id.user_name);
            userStatus = (TextView) v.findViewById(R.id.user_status);
            postLike = (TextView) v.findViewById(R.id.post_like);
            postShare = (TextView) v.findViewById(R.id.post_share);
            mainImage = (ImageView) v.findViewById(R.id.image);
            postTime = (TextView) v.findViewById(R.id.post_time);
            postType = (TextView) v.findViewById(R.id.post_type);
            logo = (TextView) v.findViewById(R.id.logo);
            mProgress = (CircularProgressBar) v.findViewById(R.id.progressBar);
            animationView = (ImageView) v.findViewById(R.id.likeView);
            shareAnimView = (ImageView) v.findViewById(R.id.shareView);
            favAnimView = (ImageView) v.findViewById(R.id.favView);
            whatsAnimView = (ImageView) v.findViewById(R.id.shareWhatsView);
            report = (ImageView) v.findViewById(R.id.card_option_button);
        }
    }

    /**
     * Besides the row views, this holds the progress overlay (layout, text and bar) that
     * DownloadFiles updates while a video downloads.
     */
    protected class VideoFeed extends RecyclerView.ViewHolder {

        private TextView userName, userStatus, postLike, postShare, postTime, postSeen, postType, logo;
        private RelativeLayout relative_layout_progress_fragement_video;
        private TextView text_view_progress_fragement_video;
        private ProgressBar progress_bar_fragement_video;
        private ImageView mainImage,report, animationView, shareAnimView, play, whatsAnimView;
        private CircularProgressBar mProgress;


        public VideoFeed(View v) {
            super(v);

            userName = (TextView) v.findViewById(R.id.user_name);
            userStatus = (TextView) v.findViewById(R.id.user_status);
            postLike = (TextView) v.findViewById(R.id.post_like);
            postShare = (TextView) v.findViewById(R.id.post_share);
            postTime = (TextView) v.findViewById(R.id.post_time);
            postType = (TextView) v.findViewById(R.id.post_type);
            logo = (TextView) v.findViewById(R.id.logo);
            mainImage = (ImageView) v.findViewById(R.id.image);
            play = (ImageView) v.findViewById(R.id.play);
            mProgress = (CircularProgressBar) v.findViewById(R.id.progressBar);
            animationView = (ImageView) v.findViewById(R.id.likeView);
            shareAnimView = (ImageView) v.findViewById(R.id.shareView);
            report = (ImageView) v.findViewById(R.id.card_option_button);
            whatsAnimView = (ImageView) v.findViewById(R.id.shareWhatsView);
            relative_layout_progress_fragement_video = (RelativeLayout) v.findViewById(R.id.relative_layout_progress_fragement_video);
            text_view_progress_fragement_video = (TextView) v.findViewById(R.id.text_view_progress_fragement_video);
            progress_bar_fragement_video = (ProgressBar) v.findViewById(R.id.progress_bar_fragement_video);
        }
    }

    /**
     * Besides the shared row views, this holds the pattern and colour layers, the five-line expand
     * control and the mainClick frame that opens the detail screen.
     */
    protected class TextFeed extends RecyclerView.ViewHolder {
        private TextView userName, logo, userStatus, status, postLike, postShare, postTime, postType;
        private LinearLayout patterns;
        private ImageView report, animationView, shareAnimView, favAnimView, whatsAnimView;
        private RelativeLayout expand;

        private FrameLayout colors, mainClick;
        private ProgressBar mProgress;


        public TextFeed(View v) {
            super(v);
            userName = (TextView) v.findViewById(R.id.user_name);
            logo = (TextView) v.findViewById(R.id.logo);
            userStatus = (TextView) v.findViewById(R.id.user_status);
            status = (TextView) v.findViewById(R.id.full_text);
            postLike = (TextView) v.findViewById(R.id.post_like);
            postShare = (TextView) v.findViewById(R.id.post_share);
            postTime = (TextView) v.findViewById(R.id.post_time);
            postType = (TextView) v.findViewById(R.id.post_type);
            patterns = (LinearLayout) v.findViewById(R.id.pattern);
            colors = (FrameLayout) v.findViewById(R.id.colors);
            mainClick = (FrameLayout) v.findViewById(R.id.mainClick);
            expand = (RelativeLayout) v.findViewById(R.id.expandPost);
            animationView = (ImageView) v.findViewById(R.id.likeView);
            shareAnimView = (ImageView) v.findViewById(R.id.shareView);
            whatsAnimView = (ImageView) v.findViewById(R.id.shareWhatsView);
            favAnimView = (ImageView) v.findViewById(R.id.favView);
            report = (ImageView) v.findViewById(R.id.card_option_button);
        }

    }

    /**
     * The footer holder registers itself as click listener on both the retry button and the whole
     * error layout, so a tap on either does the same thing.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleArcLoader mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);
            mProgressBar = (SimpleArcLoader) itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = (ImageButton) itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = (TextView) itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = (LinearLayout) itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Matching on view id keeps the two registered views on one path; taps from any other
            // view are ignored.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    // The retry flag is cleared and the footer rebound before the host is asked
                    // to load the page again.
                    showRetry(false, null);
                    retryPageLoad();
                    break;
            }
        }

        /**
         * Does nothing when no callback has been set.
         */
        void retryPageLoad() {
            if (mCallback != null) mCallback.retryPageLoad();
        }


    }
}
