/*
 * Feeds a RecyclerView of status posts, choosing for each row a text card with a tiled pattern and
 * tint, an image card, a video-thumbnail card, or a pagination footer that shows a spinner or an
 * error message. All rows live in one list that callers grow with add and addAll. A row whose
 * status is null is drawn as the footer: addLoadingFooter appends an empty entry for it,
 * removeLoadingFooter drops the last row, and showRetry switches the footer between spinner and
 * message. Binding looks up the category name through DataBaseHelper and loads card images through
 * GlideImageLoader. The adapter also keeps one interstitial ad loaded from construction on and
 * reloads it after each dismissal.
 */
package com.fenvetra.newmarathistatus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newmarathistatus.DataBaseHelper;
import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.ui.GlideImageLoader;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.fenvetra.newmarathistatus.utils.PaginationAdapterCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HomeFestivalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes produced by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; LOADING marks the footer row.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ITEMIMAGE = 2;
    private static final int ITEMVIDEO = 3;
    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";
    /**
     * One loaded interstitial per adapter, so it is dropped with the adapter and its Activity; the
     * latest successful load replaces it.
     */
    InterstitialAd interstitial;
    /**
     * Tiled backgrounds for text cards; onBindViewHolder picks one with position % 3.
     */
    private Integer[] pattrens = {
            R.drawable.heartfilter,
            R.drawable.masti,
            R.drawable.phool,
            R.drawable.pyaar
    };
    /**
     * Card tints, indexed with the same position % 3 value as the pattern, so a text row's pattern
     * and tint always go together.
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
    boolean all;
    private List<StatusReadNew> postResults;
    private Context context;
    /**
     * Records whether the footer entry has been appended; set by addLoadingFooter and reset by
     * removeLoadingFooter and clear.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true the footer binds as the error layout instead of the spinner; written by showRetry,
     * showEnd and the footer's click handler.
     */
    private boolean retryPageLoad = false;
    /**
     * Last non-null message passed to showRetry or showEnd; while it is null the footer falls back
     * to R.string.error_msg_unknown.
     */
    private String errorMsg;
    /**
     * Used on every bind to turn a row's category id into the name shown on the card.
     */
    DataBaseHelper dataBaseHelper;
    /**
     * Shared by every interstitial this adapter loads; onAdLoaded attaches it to each new ad.
     */
    FullScreenContentCallback fullScreenContentCallback;
    private PaginationAdapterCallback mCallback;

    /**
     * The callback must be built before loadInterAd runs, because onAdLoaded attaches it to the ad
     * and would otherwise attach null.
     */
    public HomeFestivalAdapter(Context context, boolean all) {
        this.context = context;
        this.all = all;
        dataBaseHelper=new DataBaseHelper(context);
        postResults = new ArrayList<>();
        fullScreenContentCallback=new FullScreenContentCallback(){
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.e("TAG", "InterstitialAd was dismissed. ");
                // Reloading right after dismissal leaves a fresh ad ready for the next
                // displayInterstitial call.
                loadInterAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e("TAG", "InterstitialAd failed to show. "+adError.toString());
                // Clearing the reference makes displayInterstitial do nothing until a later load
                // succeeds.
                interstitial=null;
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
    }


    /**
     * Inflates a layout per view type; getItemViewType returns only the four codes handled here,
     * so the null fallback is not reached from it.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {

            case ITEM:
                view = layoutInflater.inflate(R.layout.post_content_text_home, parent, false);
                viewHolder = new TextFeed(view);
                break;
            case LOADING:
                view = layoutInflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(view);
                break;
            case ITEMIMAGE:
                view = layoutInflater.inflate(R.layout.home_view, parent, false);
                viewHolder = new MovieVH(view);
                break;

            case ITEMVIDEO:
                view = layoutInflater.inflate(R.layout.home_view_video, parent, false);
                viewHolder = new VideoView(view);
                break;

        }
        return viewHolder;

    }

    /**
     * Rebinds a recycled holder by resolving the category name, then filling the views that match
     * the row's view type.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        StatusReadNew result = postResults.get(position);
        String cat=null;
        // If the lookup throws, cat stays null and the title views receive null, which a TextView
        // shows as empty text.
        try {
            cat=dataBaseHelper.getCatName(result.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        switch (getItemViewType(position)) {
            case ITEM:
                final TextFeed textFeed = (TextFeed) holder;
                // Example: position 7 gives 7 % 3 = 1, so the row gets the masti pattern and the
                // pomegranate tint.
                int patrenPos = position % 3;
                BitmapDrawable bitmap = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), pattrens[patrenPos]));
                // Repeating on both axes tiles the small pattern bitmap across the whole card.
                bitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textFeed.patterns.setBackgroundDrawable(bitmap);
                textFeed.colors.setBackgroundColor(ContextCompat.getColor(context, mColorIds[patrenPos]));
                textFeed.status.setText(result.getStatus());
                textFeed.name.setText(cat);
                String message = result.getStatus();
                // A recycled row may still hold the five-line cap of a longer status.
                textFeed.status.setMinLines(0);
                textFeed.status.setMaxLines(Integer.MAX_VALUE);
                // Cap long statuses at five lines once the text has been laid out
                textFeed.status.post(new Runnable() {
                    @Override
                    public void run() {
                        // getLineCount is only meaningful after layout, which is why this check
                        // runs in a posted Runnable.
                        int lineCount = textFeed.status.getLineCount();

                        if (lineCount > 5){
                            textFeed.status.setLines(5);
                        }
                    }
                });
                RequestOptions requestOptions1 = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .dontAnimate()
                        .error(R.drawable.placeholder)
                        .transform(new MultiTransformation<Bitmap>(
                                new RoundedCornersTransformation(
                                        10, 0, RoundedCornersTransformation.CornerType.ALL)
                        ))
                        .priority(Priority.HIGH);
                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                // The footer shows either the error layout with the stored message or the spinner.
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
            case ITEMIMAGE:
                // For image rows the status field holds the image source passed to the loader.
                final MovieVH movieVH = (MovieVH) holder;
                movieVH.mMovieTitle.setText(cat);

                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);
                // GlideImageLoader receives the card's progress view along with the image view.
                new GlideImageLoader(movieVH.mPosterImg, movieVH.mProgress).loadSimpleProgress(result.getStatus(), requestOptions);
                break;
            case ITEMVIDEO:
                final VideoView VideoView = (VideoView) holder;
                // Video rows show a thumbnail from getVimage rather than from the status field.
                VideoView.mMovieTitle.setText(cat);

                RequestOptions requestOptions2 = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);
                new GlideImageLoader(VideoView.mPosterImg, VideoView.mProgress).loadSimpleProgress(result.getVimage(), requestOptions2);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which can occur after setPosts(null).
        return (postResults == null) ? 0 : postResults.size();
    }


    /**
     * Example: a row with status text and type 2 becomes ITEMIMAGE, type 3 becomes ITEMVIDEO, any
     * other type a text card, and a null status makes the row the footer.
     */
    @Override
    public int getItemViewType(int position) {
        StatusReadNew result = postResults.get(position);
        if (result.getStatus() != null || result.getStatus() != null) {
            if (result.getType() ==2) {
                return ITEMIMAGE;
            }
            else if (result.getType() ==3) {
                return ITEMVIDEO;
            }
            else {
                return ITEM;
            }
        }

        else
            return LOADING;
    }

    public List<StatusReadNew> getPosts() {
        return postResults;
    }

    /**
     * Swaps in the caller's list without any notify call, so the caller has to refresh the
     * RecyclerView itself.
     */
    public void setPosts(List<StatusReadNew> postResults) {
        this.postResults = postResults;
    }

    /**
     * Appends one by one, so the view receives a separate insert notification per item.
     */
    public void addAll(List<StatusReadNew> results) {
        for (StatusReadNew result : results) {
            add(result);
        }
    }

    /**
     * Appends at the end and announces the insert at the new last index.
     */
    public void add(StatusReadNew r) {
        postResults.add(r);
        notifyItemInserted(postResults.size() - 1);
    }

    /**
     * Finds the row by indexOf, so the first element equal to r is removed; an absent row is
     * ignored without notifying.
     */
    public void remove(StatusReadNew r) {
        int position = postResults.indexOf(r);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the list from the front, one removal notification per row, and forgets the footer.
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
     * The empty entry has a null status, so getItemViewType draws it as the footer, and it is
     * added last so it sits below the loaded rows.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusReadNew());
    }

    /**
     * Needs at least one row: on an empty list position is -1 and getItem throws
     * IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = postResults.size() - 1;
        StatusReadNew result = getItem(position);

        // Drops whatever row is last, on the assumption that the footer is still at the end of the
        // list.
        if (result != null) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public StatusReadNew getItem(int position) {
        return postResults.get(position);
    }

    /**
     * Sets the retry flag and refreshes the footer row
     *
     * @param show     retry flag to store
     * @param errorMsg message to keep, ignored when null
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // Refreshes the last row, where the footer sits; the rebind runs on a later layout pass,
        // so a message stored just after still shows.
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Stores the flag and message exactly as showRetry does and refreshes the same last row.
     */
    public void showEnd(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Requests an ad for the unit id in R.string.inter_ad; the result arrives asynchronously in
     * the callback below.
     */
    public void loadInterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, context.getResources().getString(R.string.inter_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // A successful load replaces any earlier ad and gets the shared callback, so
                // dismissals trigger the next reload.
                interstitial=interstitialAd;
                interstitial.setFullScreenContentCallback(fullScreenContentCallback);
                Log.i("INTERAD", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("INTERAD", loadAdError.getMessage());
                // After a failed load no ad is held until loadInterAd is called again.
                interstitial = null;
            }
        });
    }
    /**
     * Needs the adapter's Context to be an Activity: any other Context makes this cast throw
     * ClassCastException once an ad is loaded.
     */
    public void displayInterstitial() {
        if (interstitial != null) {
            interstitial.show((Activity)context);
        }
    }
    /**
     * Receives the row view and its adapter position for taps and long presses from
     * RecyclerTouchListener.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Detects gestures on the RecyclerView's rows without consuming them, so scrolling and child
     * clicks keep working.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true here makes the detector report the finished tap, which
                // onInterceptTouchEvent turns into a click.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are found by the detector's own timing, so this path calls
                    // onLongClick directly.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        /**
         * Feeds every event to the detector; only a completed tap over a row produces onClick.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row that
                // is being removed or changed.
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves each event to the RecyclerView and its children.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


    /**
     * Holds the text card's views: the status text, the category name, the pattern container and
     * the tint container.
     */
    protected class TextFeed extends RecyclerView.ViewHolder {
        private TextView status;
        private TextView name;
        private LinearLayout patterns;
        private FrameLayout colors;
        private LinearLayout mainClick;

        public TextFeed(View itemView) {
            super(itemView);
            status = (TextView) itemView.findViewById(R.id.full_text);
            name = (TextView) itemView.findViewById(R.id.name);
            patterns = itemView.findViewById(R.id.pattern);
            colors = itemView.findViewById(R.id.colors);
            mainClick = itemView.findViewById(R.id.bodyWrapper);
        }


    }

    /**
     * Finds the user header, main image, progress bar, like, share and favourite views and the
     * option button of an image post layout.
     */
    protected class ImageFeed extends RecyclerView.ViewHolder {
        private TextView userName;
        private TextView userStatus;
        private TextView postSeen;
        private TextView postTime;
        private TextView postType;
        private ImageView mainImage;
        private ImageView profileView;
        private ProgressBar mProgress;
        private ImageView animationView;
        private ImageView shareAnimView;
        private ImageView favAnimView;
        private ImageView report;


        public ImageFeed(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userStatus = (TextView) itemView.findViewById(R.id.user_status);
            profileView = (ImageView) itemView.findViewById(R.id.user_image);
            mainImage = (ImageView) itemView.findViewById(R.id.image);
            mProgress = (ProgressBar) itemView.findViewById(R.id.progressBar);
            animationView = (ImageView) itemView.findViewById(R.id.likeView);
            shareAnimView = (ImageView) itemView.findViewById(R.id.shareView);
            favAnimView = (ImageView) itemView.findViewById(R.id.favView);
            report = itemView.findViewById(R.id.card_option_button);
        }
    }

    /**
     * Binds home_view_video; its views use the same ids as MovieVH.
     */
    protected class VideoView extends RecyclerView.ViewHolder {
        private ImageView mPosterImg;
        private TextView mMovieTitle;
        private CircularProgressBar mProgress;

        public VideoView(View itemView) {
            super(itemView);

            mMovieTitle = (TextView) itemView.findViewById(R.id.name);
            mPosterImg = (ImageView) itemView.findViewById(R.id.image);
            mProgress = (CircularProgressBar) itemView.findViewById(R.id.movie_progress);
        }
    }
    /**
     * Binds home_view: the category title, the poster image and a circular progress shown while
     * loading.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {

        private ImageView mPosterImg;
        private TextView mMovieTitle;
        private CircularProgressBar mProgress;

        public MovieVH(View itemView) {
            super(itemView);

            mMovieTitle = (TextView) itemView.findViewById(R.id.name);
            mPosterImg = (ImageView) itemView.findViewById(R.id.image);
            mProgress = (CircularProgressBar) itemView.findViewById(R.id.movie_progress);
        }
    }

    /**
     * Footer row: a spinner while a page loads, or an error layout whose button and background
     * both trigger a retry.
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

            // The retry button and the whole error layout share one handler, so a tap on either
            // one retries.
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    // Switching the footer back to the spinner before the retry hook runs shows
                    // the spinner while the page loads again.
                    showRetry(false, null);
                    retryPageLoad();

                    break;
            }
        }

        void retryPageLoad() {
        }
    }
}
