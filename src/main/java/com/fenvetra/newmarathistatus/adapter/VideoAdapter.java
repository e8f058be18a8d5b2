/*
 * Feeds a RecyclerView of full-screen video status cards, each row a StatusReadNew, plus a footer
 * row for paging. Rows live in postResults. The add, remove, clear and footer methods edit that
 * list and send the matching RecyclerView notify call, and getItemViewType decides for each row
 * whether it is a card or the footer. Binding a card looks up its category name and logo through
 * DataBaseHelper, loads getVimage() into the main image with Glide, and wires the back, report and
 * share buttons; report opens a bottom dialog that posts through MovieService. An interstitial ad
 * is loaded at construction and reloaded each time one is dismissed, and displayInterstitial shows
 * it when one is ready.
 */
package com.fenvetra.newmarathistatus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newmarathistatus.DataBaseHelper;
import com.fenvetra.newmarathistatus.Fragments.FragmentShareBottomSheet;
import com.fenvetra.newmarathistatus.MyApplication;
import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.VideoActivity;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.downloader.utils.UserStatus;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.ui.GlideImageLoader;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. LOADING rows get the progress and retry footer layout.
     */
    private static final int LOADING = 1;
    private static final int ITEMIMAGE = 2;
    com.google.android.gms.ads.interstitial.InterstitialAd interstitial;
    /**
     * Static, so it holds the item most recently bound by any VideoAdapter instance, not one item
     * per adapter.
     */
    public static StatusReadNew statusread;
    FullScreenContentCallback fullScreenContentCallback;
    public List<StatusReadNew> postResults;
    private String errorMsg;
    /**
     * isLoadingAdded is set by addLoadingFooter and cleared by clear and removeLoadingFooter.
     * retryPageLoad is set by both showRetry and showEnd.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    DataBaseHelper dataBaseHelper;
    public SimpleExoPlayer player;
    Timeline.Window window ;
    boolean all ;
    int other=0;
    List<MovieVH> movieVHList= new ArrayList<>();
    private Context context;
    /**
     * Report category picked in the dialog, from 1 to 5. It is one field shared by every dialog
     * this adapter opens.
     */
    int report_type=1;
    HttpProxyCacheServer proxy;
    String proxyUrl;
    /**
     * Maps a position to its bound card holder. Entries are added in onBindViewHolder and pruned
     * in onViewDetachedFromWindow.
     */
    HashMap<Integer, MovieVH> holderlist;
    /**
     * Context must be an Activity, and a VideoActivity for the back and share buttons, because
     * later code casts it. The Retrofit service and the ad callback are both set up here before
     * the first interstitial load starts at the end.
     */
    public VideoAdapter( Context context,boolean all) {
        this.context = context;
        this.all = all ;
        this.postResults = new ArrayList<>();
        this.dataBaseHelper= new DataBaseHelper(context);
        proxy = MyApplication.getProxy(context);
        holderlist = new HashMap<>();
        movieService = new RetrofitManager(context).getRetrofit().create(MovieService.class);
        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal starts the next load, so one ad is kept on the way. The dismissed ad
                // stays in interstitial until that load replaces it, or fails and clears it.
                super.onAdDismissedFullScreenContent();
                // Called when fullscreen content is dismissed.
                Log.e("TAG", "InterstitialAd was dismissed. ");
                loadInterAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // Called when fullscreen content failed to show.
                Log.e("TAG", "InterstitialAd failed to show. " + adError.toString());
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                interstitial = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // Called when fullscreen content is shown.
                Log.e("TAG", "InterstitialAd was shown. ");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // Called when an impression is recorded for an ad.
                Log.e("TAG", "InterstitialAd onAdImpression. ");
            }
        };
        loadInterAd();
    }

    /**
     * A row whose getVideo() is null is drawn as the footer, which covers the bare StatusReadNew
     * that addLoadingFooter appends when its video is null. Every other row is a video card.
     */
    @Override
    public int getItemViewType(int position) {
        StatusReadNew statusread = postResults.get(position);
        if (statusread.getVideo() == null && statusread.getVideo() == null) {
            return LOADING;
        } else {
            return ITEMIMAGE;
        }
    }

    /**
     * Card views are forced to MATCH_PARENT in both directions, so each card fills the
     * RecyclerView's area. A view type other than the two constants leaves viewHolder null, and
     * null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case LOADING:
                View view = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(view);
                break;

            case ITEMIMAGE:
                View cardView = inflater.inflate(R.layout.video_card, parent, false);
                cardView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder = new MovieVH(cardView);
                break;
        }
        return viewHolder;
    }

    /**
     * Footer rows need no binding. For a card it fills the category label and logo, starts the
     * image load, and attaches listeners that capture this row's item and position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final StatusReadNew statusActual = postResults.get(position);
        // Holders are marked non-recyclable, so each bound position keeps its own MovieVH.
        // holderlist maps the position to that holder while it is attached and is overwritten when
        // the same position is bound again.
        holder.setIsRecyclable(false);
        // Overwrites the shared static on every bind, so it ends up as the last row bound, which
        // need not be the row on screen.
        statusread=statusActual;
        Log.e("CCCCCCCCC","  "+position);
        int cat = statusActual.getCat();

        String logo = null ;
        String catName = null ;
        // The DataBaseHelper lookups declare SQLException. If the first block throws, logo stays
        // null. The second block gives catName another try, and if both blocks fail the label
        // below reads "#null".
        try {
            dataBaseHelper.getCatImage(
                    statusActual.getCat());
            catName = dataBaseHelper.getCatName(statusActual.getCat());
            logo = dataBaseHelper.getCatLogo(statusActual.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            catName = dataBaseHelper.getCatName(statusActual.getCat());
            dataBaseHelper.getCatImage(
                    statusActual.getCat());
        }  catch (SQLException er) {
            er.printStackTrace();
        }

        switch (getItemViewType(position)) {
            case LOADING:
                break;
            case ITEMIMAGE:
                final MovieVH movieVH = (MovieVH) holder;
                movieVH.userName.setText("#"+catName);
                movieVH.logo.setText(logo);
                // If getCatShareUrl throws, the Glide load below is skipped for this card.
                try {
                    dataBaseHelper.getCatShareUrl(cat);

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(com.bumptech.glide.Priority.HIGH);
                // The loader is handed the card's progress bar along with the image view. The
                // placeholder is shown while loading and again on error.
                GlideImageLoader imageLoader = new GlideImageLoader(movieVH.mainImage, movieVH.progressBar);
                imageLoader.loadSimple(statusActual.getVimage(), options);
                }catch (SQLException sq){
                    sq.printStackTrace();
                }


                // Back button: finishes the host activity, which requires a VideoActivity context,
                // and then releases any player this adapter holds.
                movieVH.topview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((VideoActivity) context).finish();
                        releasePlayer();

                    }
                });

                // Opens the report dialog for this row's id. The position is the one captured at
                // bind time.
                movieVH.report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportNew(statusActual.getId(), false,position);

                    }
                });

                // Shares this row's video URL together with its id and category.
                movieVH.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareVideo(statusActual.getVideo(),statusActual.getId(),statusActual.getCat());

                    }
                });

                holderlist.put(position,movieVH);

                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A holder scrolled out of the list is dropped, so holderlist does not keep it alive.
        holderlist.values().removeAll(Collections.singleton(holder));
    }

    /**
     * Packs the arguments under the keys share, id and cat, which are the keys a reader of these
     * arguments has to use. It then shows the sheet through the VideoActivity's fragment manager;
     * any other context type throws ClassCastException at the cast.
     */
    public  void shareVideo(String url,int id,int cat) {
        FragmentShareBottomSheet fragmentShareVideo= new FragmentShareBottomSheet();
        Bundle args = new Bundle();
        args.putString("share", url);
        args.putInt("id", id);
        args.putInt("cat", cat);
        fragmentShareVideo.setArguments(args);
        fragmentShareVideo.show(((VideoActivity)context).getSupportFragmentManager(), "BottomSheet Fragment");

    }


    /**
     * Footer holder with a loader, a retry button and an error area. Tapping either the button or
     * the error area calls the adapter's showRetry(false, null), which clears retryPageLoad and
     * redraws the last row, and then runs this holder's retryPageLoad().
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
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    showRetry(false, null);
                    retryPageLoad();
                    break;
            }
        }

        void retryPageLoad() {
        }
    }

    public List<StatusReadNew> getPosts() {
        return postResults;
    }

    /**
     * Replaces the list reference and makes no notify call, so the RecyclerView is not told of the
     * change by this method. Later add and remove calls change the caller's list itself.
     */
    public void setPosts(List<StatusReadNew> postResults) {
        this.postResults = postResults;
    }

    public StatusReadNew getItem(int position) {
        return postResults.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setPosts(null) gives zero rows here without throwing.
        return postResults == null ? 0 : postResults.size();
    }

    /**
     * Appends the item and notifies at the new last index. With 3 rows, the item goes to index 3
     * and notifyItemInserted(3) fires.
     */
    public void add(StatusReadNew r) {
        postResults.add(r);
        notifyItemInserted(postResults.size() - 1);
    }

    /**
     * Each element goes through add, so there is one insert notification per item rather than one
     * range notification.
     */
    public void addAll(List<StatusReadNew> results) {
        for (StatusReadNew result : results) {
            add(result);
        }
    }

    /**
     * Marks the footer as present and appends an empty StatusReadNew as the footer's row.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusReadNew());
    }

    /**
     * indexOf uses equals, so with duplicates only the first match is removed. An item that is not
     * in the list is ignored.
     */
    public void remove(StatusReadNew r) {
        int position = postResults.indexOf(r);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes from the front one row at a time, each with its own notifyItemRemoved(0). With a
     * null list, getItemCount is 0 and the loop does not run.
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
     * Assumes the footer is the last row and that the list is not empty; on an empty list
     * getItem(-1) throws. The null check only skips removal when the last slot holds null.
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
     * Flags the retry state and redraws the last row, which is the footer while one is attached. A
     * null errorMsg keeps the message stored earlier.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null)
            this.errorMsg = errorMsg;
    }
    /**
     * Does the same as showRetry, using the same flag and the same message field.
     */
    public void showEnd(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null)
            this.errorMsg = errorMsg;
    }

    /**
     * Context must be an Activity for the show call. When no ad is loaded, the call does nothing.
     */
    public void displayInterstitial() {
        // interstitial belongs to this adapter. It is null until a load succeeds, and again after
        // a failed load or a failed show.
        if (interstitial!=null){
            interstitial.show((Activity) context);
        }
    }

    /**
     * The ad unit id comes from the inter_ad string resource.
     */
    public void loadInterAd(){
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // Loading is asynchronous. On success the callback replaces this adapter's ad and
        // attaches fullScreenContentCallback, whose dismissal handler starts the next load.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context,context.getString(R.string.inter_ad),adRequest,new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // After a failed load there is no ad until the next loadInterAd. In this class
                // that only runs at construction and after a dismissal.
                Log.i("INTERAD", loadAdError.getMessage());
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
     * Card holder that looks up its views by id once, at creation. It also builds a no-connection
     * Snackbar and shows it at once when UserStatus reports no network, so each card created while
     * offline shows it.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        CircularProgressBar progressBar;
        ImageView mainImage, share, play, pause, topview, report;
        TextView logo, userName ;
        SimpleArcLoader arcProgressBar, simple_arc_loader_lang_player;
        RelativeLayout mainclick, relative_layout_progress_fragement_video, coordinatorLayout;
        TextView text_view_progress_fragement_video;
        ProgressBar progress_bar_fragement_video;
        public MovieVH(View itemView) {
            super(itemView);
            relative_layout_progress_fragement_video = (RelativeLayout) itemView.findViewById(R.id.relative_layout_progress_fragement_video);
            text_view_progress_fragement_video = (TextView) itemView.findViewById(R.id.text_view_progress_fragement_video);
            progress_bar_fragement_video = (ProgressBar) itemView.findViewById(R.id.progress_bar_fragement_video);
            mainclick =  (RelativeLayout) itemView.findViewById(R.id.content_sign_up);
            topview = (ImageView) itemView.findViewById(R.id.back_button);
            report= (ImageView) itemView.findViewById(R.id.report_button);
            userName= (TextView) itemView.findViewById(R.id.user_name);
            logo= (TextView) itemView.findViewById(R.id.logo);
            share= (ImageView) itemView.findViewById(R.id.share);
            progressBar =  (CircularProgressBar) itemView.findViewById(R.id.progressBar);
            mainImage= (ImageView) itemView.findViewById(R.id.mainImage);
            arcProgressBar = (SimpleArcLoader) itemView.findViewById(R.id.progress_bar);
            simple_arc_loader_lang_player = (SimpleArcLoader) itemView.findViewById(R.id.simple_arc_loader_lang_player);
            play= (ImageView) itemView.findViewById(R.id.play);
            coordinatorLayout = (RelativeLayout) itemView.findViewById(R.id.content);
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, context.getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.YELLOW);
            // The message text is recoloured to colorAccent by finding the Snackbar's
            // snackbar_text view.
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            if (!UserStatus.isNetworkConnected(context)){
                snackbar.show();
            }
        }
    }

    /**
     * Sends the view count update only when online; calls made offline are dropped. The async
     * response and the failure are both ignored.
     */
    public void updateCount(int id, int cat, final int type) {
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(context)) {
            callUpdateCount(id,cat,type).enqueue(new retrofit2.Callback<String>() {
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
     * Both call builders use the movieService built in the constructor, so the count and report
     * requests go through the same Retrofit service.
     */
    private Call<String> callUpdateCount(int id, int cat, int type) {
        return movieService.updateVideoCount(id, cat, type);
    }

    private Call<ResponseBody> callUpdateReport(int id, int type, int flag, String message) {
        return movieService.updateReport(id, type, flag, message);
    }

    public void removeVideo(int position) {
    }

    /**
     * The null check and the reset to null make a second call a no-op.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Requires player to be non-null. setPlayWhenReady(false) pauses playback without releasing
     * the player.
     */
    private void pausePlayer() {
       player.setPlayWhenReady(false);
       player.getPlaybackState();
    }

    /**
     * Builds a report dialog anchored at the bottom, with no title, a transparent background and
     * no dimming behind it. The radio group sets report_type, and Send posts the report through
     * updateCountReport with flag 1 and the typed feedback.
     */
    private void reportNew(final int key, boolean movies, final int position) {
        final Dialog rateDialog = new Dialog(context,R.style.Theme_Dialog);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setCancelable(true);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = rateDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        ((Activity)context).getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND keeps the content behind the dialog at full brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // This replaces the earlier setCancelable(true), so the dialog does not close on its own;
        // Back is handled by the key listener instead.
        rateDialog.setCancelable(false);
        rateDialog.setContentView(R.layout.dialog_report);
        final Button send_report = (Button)rateDialog.findViewById(R.id.buttun_send_report);
        Button cancel= (Button)rateDialog.findViewById(R.id.button_cancel);
        final RadioGroup report_group = (RadioGroup)rateDialog.findViewById(R.id.radioGroup);
        // Reset on every open, so a dialog whose radio group is never touched sends type 1.
        report_type=1;
        report_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group: rb1 to rb5 map to 1 to 5, and any other id
                // leaves report_type as it was.
                switch (report_group.getCheckedRadioButtonId()) {
                    case R.id.rb1:
                        report_type=1;
                        break;
                    case R.id.rb2:
                        report_type=2;
                        break;
                    case R.id.rb3:
                        report_type=3;
                        break;
                    case R.id.rb4:
                        report_type=4;
                        break;
                    case R.id.rb5:
                        report_type=5;
                        break;
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });
        final EditText edit_text_feed_back =(EditText) rateDialog.findViewById(R.id.edit_text_feed_back);
        send_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The success toast appears right after queuing, whatever the outcome, since
                // updateCountReport is async and sends nothing when offline.
                updateCountReport(key,report_type,1,edit_text_feed_back.getText().toString());
                removeVideo(position);
                rateDialog.dismiss();
                es.dmoral.toasty.Toasty.success(context, context.getString(R.string.reportsuccess), Toast.LENGTH_SHORT, true).show();
            }
        });



        // Consumes only the Back key, which dismisses the dialog. Returning false for other keys
        // lets them pass on.
        rateDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    rateDialog.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        rateDialog.show();

    }

    /**
     * count is passed as the service's flag argument. The request is made only when online.
     */
    private void updateCountReport(int id, int report_id ,int count, String message) {
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(context)) {
            callUpdateReport(id,report_id,count,message).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String reportReply = null;
                    try {
                        // Without a body (a non-success status) or if reading it fails, the string
                        // "error" is logged in its place.
                        reportReply = response.body() != null ? response.body().string() : "error";
                    } catch (IOException e) {
                        e.printStackTrace();
                        reportReply="error";
                    }
                    Log.e("MaiData", reportReply);

                    if (reportReply.equals("error")){
                    }else {
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Retrofit service from RetrofitManager. It is assigned in the constructor, before any method
     * that calls it can run.
     */
    private MovieService movieService;



}
