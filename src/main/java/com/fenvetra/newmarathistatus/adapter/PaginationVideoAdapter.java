/*
 * Feeds a RecyclerView with a paged list of video status posts, mixing native ad rows and a
 * trailing loading or retry footer row into one list of StatusReadNew items. getItemViewType picks
 * each row's kind from the item's type and media fields. onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder fills it, looking up the category name, logo, share URL and image
 * through DataBaseHelper on each bind. Row buttons start downloads through DownloadFiles, open
 * DetailVideo with the post serialised by Gson, or report the post; a report sends a count update
 * through MovieService and removes the row. The pagination helpers change the list and send the
 * matching notify calls, and an interstitial ad is kept in a field, reloaded after each dismissal
 * and shown after a save download.
 */
package com.fenvetra.newmarathistatus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newmarathistatus.DataBaseHelper;
import com.fenvetra.newmarathistatus.DetailVideo;
import com.fenvetra.newmarathistatus.MainActivity;
import com.fenvetra.newmarathistatus.MyApplication;
import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.ui.GlideImageLoader;
import com.fenvetra.newmarathistatus.utils.DownloadFiles;
import com.fenvetra.newmarathistatus.utils.NewLikeManager;
import com.fenvetra.newmarathistatus.utils.PaginationAdapterCallback;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaginationVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Doubles as the StatusReadNew type value that marks an ad row, because getItemViewType
     * compares the item's type with this constant directly.
     */
    private static final int NATIVEAD = 4;

    /**
     * ITEM and ITEMIMAGE inflate the same feed_video layout and bind the same way. LOADING marks
     * the footer row, whose item has neither an image nor a video.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ITEMIMAGE = 2;
    /**
     * Holds every row, including ad entries and the footer placeholder. setPosts replaces it
     * wholesale, so it is whatever list reference the caller last handed in.
     */
    private List<StatusReadNew> postResults;
    private Context context;
    /**
     * Created once per adapter and queried for category data on each bind, whatever the row kind.
     */
    DataBaseHelper dataBaseHelper;
    /**
     * Set by addLoadingFooter and reset by removeLoadingFooter and clear, so it follows whether
     * the footer was appended.
     */
    private boolean isLoadingAdded = false;
    /**
     * While true, the footer row shows the error layout and message instead of the spinner.
     * showRetry and showEnd set it, and a tap on the footer's retry controls clears it again.
     */
    private boolean retryPageLoad = false;

    /**
     * Keeps the last non-null message given to showRetry or showEnd, even across later calls that
     * pass null. While it is still null, the footer falls back to error_msg_unknown.
     */
    private String errorMsg;

    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";


    /**
     * Receives retryPageLoad when the footer retry is tapped. It may stay null, and then a tap
     * only hides the error state.
     */
    private PaginationAdapterCallback mCallback;

    String catshare;
    String catname;
    String logo;
    String catimage;

    /**
     * Passed as the last argument of executeDownloadTask so DownloadFiles knows which of the three
     * row buttons (WhatsApp, share or save) started the download.
     */
    private static final String WHATSAPP_ID = "com.whatsapp";
    private static final String SHARE_ID = "com.android.all";
    private static final String DOWNLOAD_ID = "com.android.download";
    private Integer[] mColorIds = {
            R.color.fbutton_color_turquoise, R.color.fbutton_color_pomegranate,
            R.color.fbutton_color_green_sea, R.color.fbutton_color_alizarin,
            R.color.fbutton_color_emerald, R.color.fbutton_color_pumpkin,
            R.color.fbutton_color_nephritis, R.color.fbutton_color_carrot,
            R.color.fbutton_color_peter_river, R.color.fbutton_color_sun_flower,
            R.color.fbutton_color_belize_hole, R.color.fbutton_color_orange,
            R.color.fbutton_color_amethyst, R.color.fbutton_color_wisteria,
            R.color.fbutton_color_wet_asphalt};
    private Integer[] pattrens = {R.drawable.heartfilter, R.drawable.masti, R.drawable.phool, R.drawable.pyaar};
    /**
     * Local caching proxy obtained from MyApplication. When a post has a video, its getProxyUrl
     * result replaces the raw URL for downloads.
     */
    HttpProxyCacheServer proxy;

    /**
     * Null until loadInterAd's callback succeeds, and set back to null after a failed load or a
     * failed show. displayInterstitial does nothing while it is null.
     */
    InterstitialAd interstitial;


    /**
     * Retrofit service; in this adapter it is used only for the report count update.
     */
    private MovieService movieService;
    private String uid;


    /**
     * Starts an interstitial load at once and begins with an empty list, which is filled by add,
     * addAll or setPosts. The context is later cast to Activity in displayInterstitial, so any
     * other Context throws ClassCastException there once an ad has loaded.
     */
    public PaginationVideoAdapter(Context context, MovieService ms) {
        this.context = context;
        this.movieService = ms;
        postResults = new ArrayList<>();
        dataBaseHelper = new DataBaseHelper(context);
        // The load is asynchronous, so a save tapped before onAdLoaded runs shows no ad.
        loadInterAd();
        proxy = MyApplication.getProxy(context);

    }

    /**
     * Only builds the Retrofit call; updateCount enqueues it. updateCount passes the post id as
     * the first argument, cat.
     */
    private Call<String> callUpdateCount(int cat, int value, int typeofval) {
        return movieService.updateCount(cat, value, typeofval);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unknown viewType, and getItemViewType returns only the four
        // constants handled below.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());


        switch (viewType) {
            case ITEM:
            case ITEMIMAGE:
                // Both post kinds share one layout and one holder class, so a holder recycled
                // between them binds correctly.
                View feedView = inflater.inflate(R.layout.feed_video, parent, false);
                viewHolder = new ImageFeed(feedView);

                break;
            case LOADING:
                View loadingView = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(loadingView);
                break;
            case NATIVEAD:
                View adRowView = inflater.inflate(R.layout.ad_unified, parent, false);
                viewHolder = new AdHolder(adRowView);
                break;
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs for every row kind, including the footer placeholder and ad rows, so the category
        // lookups below run for them too.
        final StatusReadNew result = postResults.get(position);

        try {
            // The four category fields are shared by the whole adapter and are overwritten on
            // every bind. Click listeners read the row's own copies made below.
            catshare = dataBaseHelper.getCatShareUrl(result.getCat());
            catname = dataBaseHelper.getCatName(result.getCat());
            logo = dataBaseHelper.getCatLogo(result.getCat());
            catimage = dataBaseHelper.getCatImage(result.getCat());

        } catch (SQLException e) {
            // If a lookup throws, the fields not yet assigned keep what the previous bind left
            // (null before the first success), and the row is still bound with those values.
            e.printStackTrace();
        }

        switch (getItemViewType(position)) {

            case ITEM:
            case ITEMIMAGE:
                final ImageFeed itemFeed = (ImageFeed) holder;
                // Both are hidden, yet the code below still fills them with the category name and
                // status text.
                itemFeed.postTime.setVisibility(View.GONE);
                itemFeed.postType.setVisibility(View.GONE);

                // Ten fixed colors cycle by adapter position; for example, position 23 gives 23 %
                // 10 = 3 and the fourth color. Every position sets some color, so a recycled
                // holder never keeps the previous row's color.
                switch (position % 10) {
                    case 0:
                        itemFeed.userName.setTextColor(Color.parseColor("#0097A7"));
                        break;
                    case 1:
                        itemFeed.userName.setTextColor(Color.parseColor("#F44336"));
                        break;
                    case 2:
                        itemFeed.userName.setTextColor(Color.parseColor("#009688"));
                        break;
                    case 3:
                        itemFeed.userName.setTextColor(Color.parseColor("#FF9800"));
                        break;
                    case 4:
                        itemFeed.userName.setTextColor(Color.parseColor("#3F51B5"));
                        break;
                    case 5:
                        itemFeed.userName.setTextColor(Color.parseColor("#607D8B"));
                        break;
                    case 6:
                        itemFeed.userName.setTextColor(Color.parseColor("#795548"));
                        break;
                    case 7:
                        itemFeed.userName.setTextColor(Color.parseColor("#673AB7"));
                        break;
                    case 8:
                        itemFeed.userName.setTextColor(Color.parseColor("#E91E63"));
                        break;
                    case 9:
                        itemFeed.userName.setTextColor(Color.parseColor("#4CAF50"));
                        break;
                }
                itemFeed.userName.setText(catname);
                // The status line comes from the app config and is the same text for every row.
                // Concatenating with the empty string prints null when getPoststring returns null.
                itemFeed.userStatus.setText("" + UserStatus.getConfig(context).getPoststring());
                // An empty value means the post had no video at bind time. The download handlers
                // then pass result.getVideo() instead of a proxy URL.
                String videoId = "";
                if (result.getVideo() != null) {
                    videoId = proxy.getProxyUrl(result.getVideo());
                }

                itemFeed.postType.setText(catname);
                itemFeed.postTime.setText("" + UserStatus.getConfig(context).getPoststring());
                itemFeed.favAnimView.setImageResource(R.drawable.favorite);

                if (NewLikeManager.getLike(context, result.getId())) {
                    itemFeed.favAnimView.setImageResource(R.drawable.favorite);
                }

                // Reads the stored like state at click time rather than at bind time, then writes
                // the opposite state for this post id through NewLikeManager.
                itemFeed.favAnimView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (NewLikeManager.getLike(context, result.getId())) {
                            itemFeed.favAnimView.setImageResource(R.drawable.favorite);
                            NewLikeManager.setLike(result.getId(), false, context);
                        } else {
                            itemFeed.favAnimView.setImageResource(R.drawable.favorite);
                            NewLikeManager.setLike(result.getId(), true, context);

                        }
                    }
                });

                itemFeed.animationView.setImageResource(R.drawable.save);
                // Resets the image before the asynchronous Glide load so a recycled holder does
                // not keep the previous row's picture.
                itemFeed.mainImage.setImageResource(R.drawable.placeholder);

                // Anonymous listeners can only capture effectively final locals, so the proxied
                // URL and the row's category values are copied into final variables.
                final String finalVideoId = videoId;
                final String finalCatshare = catshare;
                final String finalCatname = catname;
                final String finalCatimage = catimage;
                // Save handler. When a connection is available, it names the file after the
                // current epoch milliseconds, keeps the extension from the original URL and
                // downloads, then tries to show the interstitial.
                itemFeed.animationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UserStatus.isNetworkConnected(context)) {
                            Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                        } else {


                            String newName = "" + (new Date()).getTime();

                            String video = result.getVideo();

                            // Takes the extension from the raw URL, not the proxy URL, and keeps
                            // the leading dot; for example, a URL ending in clip.mp4 gives .mp4. A
                            // URL with no dot makes lastIndexOf return -1, and substring then
                            // throws StringIndexOutOfBoundsException.
                            String extension = video.substring(video.lastIndexOf("."));

                            // DownloadFiles receives this row's progress layout, text and bar,
                            // plus the category share URL copied at bind time. Later binds of
                            // other rows do not change that URL.
                            DownloadFiles downloadFiles = new DownloadFiles(context, result.getId(),
                                    "MarathiStatus", newName, "image/*", itemFeed.relative_layout_progress_fragement_video,
                                    itemFeed.text_view_progress_fragement_video, itemFeed.progress_bar_fragement_video, finalCatshare);

                            // Uses the raw URL only when bind time produced no proxy URL.
                            if (finalVideoId.equals("")) {
                                downloadFiles.executeDownloadTask(result.getVideo(), newName, extension, DOWNLOAD_ID);
                            } else {
                                downloadFiles.executeDownloadTask(finalVideoId, newName, extension, DOWNLOAD_ID);
                            }
                            // Runs right after the download is queued; it does nothing if no
                            // interstitial has loaded.
                            displayInterstitial();

                        }

                    }


                });

                // WhatsApp handler. It follows the same steps as save, but passes WHATSAPP_ID,
                // sets MainActivity.adshow and shows no interstitial.
                itemFeed.whatsAnimView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // Like the save and share handlers, no download is started offline.
                        if (!UserStatus.isNetworkConnected(context)) {
                            Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        String newName = "" + (new Date()).getTime();

                        String video = result.getVideo();

                        String extension = video.substring(video.lastIndexOf("."));
                        // Sets a static flag on MainActivity; the share handler and both
                        // detail-opening handlers set it as well.
                        MainActivity.adshow = true;


                        DownloadFiles dw = new DownloadFiles(context, result.getId(),
                                "MarathiStatus", newName, "image/*", itemFeed.relative_layout_progress_fragement_video,
                                itemFeed.text_view_progress_fragement_video, itemFeed.progress_bar_fragement_video, finalCatshare);

                        if (finalVideoId.equals("")) {
                            dw.executeDownloadTask(result.getVideo(), newName, extension, WHATSAPP_ID);
                        } else {
                            dw.executeDownloadTask(finalVideoId, newName, extension, WHATSAPP_ID);
                        }


                    }
                });

                // Share handler. It is the same as the WhatsApp handler, except that it passes
                // SHARE_ID to the download task.
                itemFeed.shareAnimView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        if (!UserStatus.isNetworkConnected(context)) {
                            Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                        } else {
                            String newName = "" + (new Date()).getTime();
                            String video = result.getVideo();
                            MainActivity.adshow = true;
                            String extension = video.substring(video.lastIndexOf("."));


                            DownloadFiles dw = new DownloadFiles(context, result.getId(),
                                    "MarathiStatus", newName, "image/*", itemFeed.relative_layout_progress_fragement_video,
                                    itemFeed.text_view_progress_fragement_video, itemFeed.progress_bar_fragement_video, finalCatshare);

                            if (finalVideoId.equals("")) {
                                dw.executeDownloadTask(result.getVideo(), newName, extension, SHARE_ID);
                            } else {
                                dw.executeDownloadTask(finalVideoId, newName, extension, SHARE_ID);
                            }


                        }

                    }
                });

                // Passes the post id and the position captured at this bind; removeVideo later
                // uses that position as the list index to drop.
                itemFeed.report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateReportNew(result.getId(), position);
                    }
                });


                // The main image and the play button send the same intent to DetailVideo. It
                // carries the whole post as Gson JSON plus its id, category, video and image
                // fields, and the category name and image read at bind time.
                itemFeed.mainImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, DetailVideo.class);
                        Gson gson = new Gson();
                        String myJson = gson.toJson(result);
                        intent.putExtra("from", 10);
                        intent.putExtra("myjson", myJson);
                        intent.putExtra("video", result.getVideo());
                        intent.putExtra("name", finalCatname);
                        intent.putExtra("cat", result.getCat());
                        intent.putExtra("id", result.getId());
                        intent.putExtra("image", result.getVimage());
                        intent.putExtra("catimage", finalCatimage);
                        intent.putExtra("from", 10);
                        context.startActivity(intent);
                        MainActivity.adshow = true;

                    }
                });
                // Same intent as the main image tap, so both targets open the same detail screen.
                itemFeed.play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, DetailVideo.class);
                        Gson gson = new Gson();
                        String myJson = gson.toJson(result);
                        intent.putExtra("from", 10);
                        intent.putExtra("myjson", myJson);
                        intent.putExtra("video", result.getVideo());
                        intent.putExtra("name", finalCatname);
                        intent.putExtra("cat", result.getCat());
                        intent.putExtra("id", result.getId());
                        intent.putExtra("image", result.getVimage());
                        intent.putExtra("catimage", finalCatimage);
                        intent.putExtra("from", 10);
                        context.startActivity(intent);
                        MainActivity.adshow = true;
                    }
                });

                itemFeed.logo.setText(logo);

                // Glide options: show the placeholder while loading and on error, at high request
                // priority.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);
                // GlideImageLoader pairs the image with the row's circular progress bar while the
                // thumbnail loads.
                GlideImageLoader imageLoader = new GlideImageLoader(itemFeed
                        .mainImage, itemFeed.mProgress);
                imageLoader.loadSimpleProgress(result.getVimage(), requestOptions);
                break;

            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;

                // The footer has two states: error layout with a message, or spinner. Setting both
                // visibilities each time keeps a recycled footer from showing the wrong one.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;

            case NATIVEAD:
                final AdHolder holderad = (AdHolder) holder;

                // A new native ad request is made on every bind of an ad row, so scrolling the row
                // back into view loads a fresh ad.
                populateNativeAdView(holderad.getAdView(), holderad.adcard);


                break;
        }
    }

    /**
     * Shared by every loaded interstitial. Dismissal starts the next load, so a later save can
     * show another ad.
     */
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            Log.e("TAG", "InterstitialAd was dismissed. ");
            loadInterAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            Log.e("TAG", "InterstitialAd failed to show. " + adError.toString());
            // Don't forget to set the ad reference to null so you
            // don't show the ad a second time.
            interstitial = null;
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            Log.e("TAG", "InterstitialAd onAdImpression. ");
            // Called when an impression is recorded for an ad.
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            Log.e("TAG", "InterstitialAd was shown. ");
            // Called when ad is shown.
        }
    };

    /**
     * The loaded ad is stored in this adapter's own field, so it is dropped with the adapter and
     * its Activity; the one loaded last wins.
     */
    public void loadInterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the inter_ad string resource. The result arrives on one of the
        // two callbacks below.
        InterstitialAd.load(context, context.getString(R.string.inter_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitial = interstitialAd;
                interstitial.setFullScreenContentCallback(fullScreenContentCallback);

                Log.i("INTERAD", "onAdLoaded");
                // The interstitial reference stays null until
                // an ad is loaded.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("INTERAD", loadAdError.getMessage());

                interstitial = null;
            }
        });
    }


    /**
     * The cast requires the context to be an Activity. If the field is null, the call does nothing
     * and no load is started here.
     */
    public void displayInterstitial() {
        if (interstitial != null) {
            interstitial.show((Activity) context);
        }
    }

    /**
     * NATIVEAD is checked first. Next, an item with both vimage and video null, such as the footer
     * placeholder, becomes LOADING. For other posts the two types swap: type 2 returns ITEM (0)
     * and any other type returns ITEMIMAGE (2), which only affects holder recycling because both
     * bind the same way.
     */
    @Override
    public int getItemViewType(int position) {
        StatusReadNew result = postResults.get(position);

        if (result.getType() == NATIVEAD) {
            return NATIVEAD;
        }
        if (result.getVimage() == null && result.getVideo() == null) {
            return LOADING;
        } else {
            if (result.getType() == ITEMIMAGE)
                return ITEM;
            else
                return ITEMIMAGE;
        }


    }

    @Override
    public int getItemCount() {
        // Null is tolerated here because setPosts can store any list reference the caller passes
        // in.
        return postResults == null ? 0 : postResults.size();
    }

    /**
     * Replaces the list reference without any notify call, so the caller must refresh the view.
     * Later add and remove calls change the caller's own list.
     */
    public void setPosts(List<StatusReadNew> postResults) {
        this.postResults = postResults;
    }

        /*
        Helpers - Pagination
   _________________________________________________________________________________________________
    */

    public void add(StatusReadNew r) {
        // Notifies using the new last index; for example, if the size is 5 after adding, position
        // 4 is announced.
        postResults.add(r);
        notifyItemInserted(postResults.size() - 1);
    }

    /**
     * Inserts one item at a time, with one notifyItemInserted each. results must not be null.
     */
    public void addAll(List<StatusReadNew> results) {
        for (StatusReadNew result : results) {
            add(result);
        }
    }

    /**
     * indexOf matches with StatusReadNew.equals. An item that is not in the list is ignored
     * without a notify call.
     */
    public void remove(StatusReadNew r) {
        int position = postResults.indexOf(r);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Unlike remove, this trusts the given index, so an out-of-range position throws.
     * notifyDataSetChanged after notifyItemRemoved rebinds every row, which also refreshes the
     * positions captured by the report listeners.
     */
    public void removeVideo(int position) {
        postResults.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Removes from the front one item at a time, each with its own notifyItemRemoved, until the
     * list is empty.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * Appends an empty StatusReadNew as the footer. getItemViewType treats it as LOADING as long
     * as its vimage and video are both null.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusReadNew());
    }

    /**
     * Treats the last item as the footer and drops it, whatever it is. On an empty list the
     * position is -1 and getItem throws; the null check only skips a null element.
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

    public StatusReadNew getItem(int position) {
        return postResults.get(position);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCallback(PaginationAdapterCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Assumes the footer is the last row and rebinds only that row. A null errorMsg keeps the
     * earlier message.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null)
            this.errorMsg = errorMsg;
    }

    /**
     * Has the same effect as showRetry: when show is true, the footer shows the error layout with
     * the stored message.
     */
    public void showEnd(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null)
            this.errorMsg = errorMsg;
    }

    public List<StatusReadNew> getPosts() {
        return postResults;
    }


    /**
     * Looks up the views of one feed_video row once per holder. The three progress views at the
     * end are handed to DownloadFiles to report download progress.
     */
    protected class ImageFeed extends RecyclerView.ViewHolder {
        private TextView userName;
        private TextView userStatus;
        private TextView postLike;
        private TextView postSeen;
        private TextView postTime;
        private TextView postType;
        private TextView postShare;
        private TextView logo;
        private android.widget.ImageView mainImage;

        private ImageView play;
        private CircularProgressBar mProgress;
        private ImageView animationView;
        private ImageView shareAnimView;
        private ImageView report;
        private ImageView whatsAnimView;
        private ImageView favAnimView;
        private RelativeLayout relative_layout_progress_fragement_video;
        private TextView text_view_progress_fragement_video;
        private ProgressBar progress_bar_fragement_video;

        public ImageFeed(View view) {
            super(view);
            this.userName = view.findViewById(R.id.user_name);
            this.userStatus = view.findViewById(R.id.user_status);
            this.mainImage = view.findViewById(R.id.image);
            this.postLike = view.findViewById(R.id.post_like);
            this.postShare = view.findViewById(R.id.post_share);
            this.postTime = view.findViewById(R.id.post_time);
            this.postType = view.findViewById(R.id.post_type);
            this.logo = view.findViewById(R.id.logo);
            this.play = view.findViewById(R.id.play);
            this.mProgress = view
                    .findViewById(R.id.progressBar);
            this.animationView = view
                    .findViewById(R.id.likeView);
            this.shareAnimView = view
                    .findViewById(R.id.shareView);
            this.report = view
                    .findViewById(R.id.card_option_button);
            this.whatsAnimView = view
                    .findViewById(R.id.shareWhatsView);
            this.favAnimView = view
                    .findViewById(R.id.favView);
            relative_layout_progress_fragement_video = view.findViewById(R.id.relative_layout_progress_fragement_video);
            text_view_progress_fragement_video = view.findViewById(R.id.text_view_progress_fragement_video);
            progress_bar_fragement_video = view.findViewById(R.id.progress_bar_fragement_video);

        }
    }


    /**
     * Both the retry button and the whole error layout register this holder as their click
     * listener, so a tap on either retries.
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
            // First clears the error state and rebinds the footer to the spinner, then asks the
            // callback to reload the page.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    showRetry(false, null);
                    retryPageLoad();

                    break;
            }
        }

        void retryPageLoad() {
            if (mCallback != null)
                mCallback.retryPageLoad();
        }
    }

    /**
     * Registers each asset view with the NativeAdView once per holder. populateNativeAdView then
     * gets them back through the getters and casts them to their widget types.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        private NativeAdView adView;
        private CardView adcard;

        AdHolder(View itemView) {
            super(itemView);
            adView = (NativeAdView) itemView.findViewById(R.id.ad_view);
            adcard = (CardView) itemView.findViewById(R.id.adcard);

            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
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
     * Builds a new AdLoader on each call, using the native_ad unit id. The card and ad view become
     * visible only when an ad arrives. An optional asset that is null is set INVISIBLE, so it
     * keeps its space in the layout.
     */
    private void populateNativeAdView(final NativeAdView adView, final CardView adcard) {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.native_ad));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                adcard.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);

                ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                ((TextView) adView.getBodyView()).setText(ad.getBody());
                ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

                // The icon, price, store, rating and advertiser are optional assets, and each one
                // is hidden or shown to match its value.
                NativeAd.Image icon = ad.getIcon();

                if (icon == null) {
                    adView.getIconView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (ad.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(ad.getPrice());
                }

                if (ad.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(ad.getStore());
                }

                if (ad.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(ad.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (ad.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // This method tells the Google Mobile Ads SDK that you have finished populating
                // your native ad view with this native ad.
                adView.setNativeAd(ad);

            }

        });
        // Clicks and load failures are received but ignored, so after a failure the card keeps
        // whatever visibility it had.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Enqueues the request asynchronously and ignores both callbacks, so a failed update is
     * neither retried nor reported. When offline, it only shows a toast.
     */
    private void updateCount(int id, final int count, int cat) {
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(context)) {
            callUpdateCount(id, count, cat).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {


                }
            });
        } else {
            Toast.makeText(context, "Sorry Internet is not available try again later !!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the report dialog, where both buttons only dismiss it.
     */
    public void updateReport(final int response) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);
        TextView tvTitle = (TextView)
                dialog.findViewById(R.id.tv_title);

        LinearLayout cancel = (LinearLayout)
                dialog.findViewById(R.id.cancel);
        LinearLayout update = (LinearLayout)
                dialog.findViewById(R.id.signup_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * On confirm, dismisses the dialog, sends updateCount with value 2 and type 1 for the post id,
     * and removes the row at postion right away without waiting for the server. Cancel only
     * dismisses.
     */
    public void updateReportNew(final int id, final int postion) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);
        TextView tvTitle = (TextView)
                dialog.findViewById(R.id.tv_title);

        LinearLayout cancel = (LinearLayout)
                dialog.findViewById(R.id.cancel);
        LinearLayout update = (LinearLayout)
                dialog.findViewById(R.id.signup_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Report
                dialog.dismiss();
                updateCount(id, 2, 1);
                // The row is removed even when updateCount was offline and only showed its toast.
                removeVideo(postion);

                Toast.makeText(context, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();
            }
        });
        dialog.show();
    }


}
