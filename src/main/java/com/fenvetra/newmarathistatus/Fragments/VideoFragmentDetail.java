/*
 * Shows a vertical feed of status videos that snaps to one item at a time and plays the item the
 * user settles on. The feed can start with a single post passed as JSON in the "video" argument.
 * onCreateView builds the list through firstRecycle or init, then loadFirstPage fetches page
 * currentPage from the live or cached Retrofit service, depending on connectivity. The scroll
 * callback calls loadNextPage near the end of the list. The fields isLoading, isLastPage,
 * currentPage and TOTAL_PAGES coordinate paging between the scroll listener and the response
 * callbacks. Only one player is kept, in privious_player: Release_Privious_Player runs before each
 * Set_Player, and lifecycle and visibility callbacks pause or resume that player.
 */
package com.fenvetra.newmarathistatus.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.Timeline;
import com.google.gson.Gson;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newmarathistatus.DataBaseHelper;
import com.fenvetra.newmarathistatus.MyApplication;
import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.adapter.VideoAdapter;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.models.AllMainStatus;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.utils.PaginationNewScrollListener;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements Player.EventListener so it can register itself on each player it builds; among the
 * callbacks below, only onPlayerStateChanged acts on events.
 */
public class VideoFragmentDetail extends RootFragment implements Player.EventListener {
    VideoAdapter adapter;
    RecyclerView videoListRecycle;
    /**
     * Holds only the latest page of posts; each response overwrites it before it is appended to
     * the adapter.
     */
    List<StatusReadNew> results = new ArrayList<>();
    View view;
    DataBaseHelper dataBaseHelper;
    LinearLayoutManager linearLayoutManager;

    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;
    /**
     * The one player bound to the current item; Set_Player replaces it, and
     * Release_Privious_Player and onDestroy release it.
     */
    SimpleExoPlayer privious_player;
    /**
     * Rewrites remote video URLs into proxy URLs, so playback reads through the app's video cache.
     */
    HttpProxyCacheServer proxy;
    Context context;
    public static int lines = 1;
    /**
     * simple_arc_loader_lang_player is re-pointed by each Set_Player call to the loader inside the
     * current item's view, so the buffering indicator follows the playing item.
     */
    SimpleArcLoader progressBar, simple_arc_loader_lang_player;
    private int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Placeholder until the first response; every successful response overwrites it with the
     * server's total_pages.
     */
    private int TOTAL_PAGES = 10;
    /**
     * currentVideoPage starts at -1, so the first position reported by the scroll listener always
     * differs from it and gets a player.
     */
    public int currentPage = PAGE_START, currentVideoPage = -1;
    /**
     * movieService is used while a network is available; cachedmovieservice, built from
     * getCachedRetrofit, is used when none is.
     */
    private MovieService movieService, cachedmovieservice;
    Intent intent;
    /**
     * Last value passed to setUserVisibleHint; onResume restarts playback only when it is true.
     */
    boolean is_visible_to_user;
    /**
     * The seeded post, or null; when set, both API helpers ask for videos excluding its id.
     */
    StatusReadNew statusReadNew = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String video;
        view = inflater.inflate(R.layout.fragment_all, container, false);
        video = getArguments().getString("video");
        statusReadNew = new Gson().fromJson(video, StatusReadNew.class);
        context = getContext();
        proxy = MyApplication.getProxy(context);

        // Two services from the same manager: one plain and one built on the cached Retrofit
        // instance.
        movieService = new RetrofitManager(getContext()).getRetrofit().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(getContext()).getCachedRetrofit().create(MovieService.class);

        progressBar = (SimpleArcLoader) view.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        btnRetry = (Button) view.findViewById(R.id.error_btn_retry);
        txtError = (TextView) view.findViewById(R.id.error_txt_cause);

        // Created before choosing the setup path because firstRecycle and init both attach this
        // same adapter.
        adapter = new VideoAdapter(getContext(), true);

        // With a seeded post, that post sits at position 0 and the first page is later appended
        // after it.
        if (statusReadNew != null) {
            firstRecycle(statusReadNew);
        } else {
            init();
        }
        // Retry clears isLastPage because the empty-body path sets it true, then refetches the
        // same currentPage.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLastPage = false;
                loadFirstPage();
            }
        });
        // The first page is requested on both paths, after the list and its scroll listener exist.
        loadFirstPage();
        return view;
    }

    /**
     * Builds the list around a seeded post. PagerSnapHelper makes each fling settle on one item.
     * Paging and player switching both happen in the listener's scrolled callback, while
     * loadMoreItems stays empty.
     */
    public void firstRecycle(StatusReadNew statusReadNew) {
        hideErrorView();
        videoListRecycle = (RecyclerView) view.findViewById(R.id.videoList);
        dataBaseHelper = new DataBaseHelper(getActivity());
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        videoListRecycle.setLayoutManager(linearLayoutManager);
        videoListRecycle.setItemAnimator(new DefaultItemAnimator());
        videoListRecycle.setHasFixedSize(false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(videoListRecycle);
        videoListRecycle.setAdapter(adapter);
        // Added before any page arrives, so this post is the first one shown and the first one
        // played.
        adapter.add(statusReadNew);
        videoListRecycle.addOnScrollListener(new PaginationNewScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            protected void scrolled(int position) {
                // With a seeded post the fetch fires at the second-to-last position, the last
                // video before the footer, once per page, and that position also gets a player
                // started straight away.
                if (position == adapter.getItemCount() - 2 && !isLoading && !isLastPage) {
                    isLoading = true;
                    // currentPage is advanced before the request is built, because
                    // callVideosApi reads it to choose which page to ask for.
                    currentPage += 1;

                    // For example, with eight posts plus the footer, getItemCount() is 9 and
                    // reaching position 7 requests the next page.
                    loadNextPage();
                    // Recording the position here makes the else branch ignore later callbacks for
                    // this same item instead of restarting its player.
                    currentVideoPage = position;
                    Release_Privious_Player();
                    Set_Player(currentVideoPage);
                } else {
                    // Any other newly settled position swaps players; repeated callbacks for the
                    // current position leave playback alone.
                    if (position != currentVideoPage) {
                        Log.d("Pages", "Current page:" + currentVideoPage + " Scrolled Page:" + position + " " + adapter.getItemCount());
                        currentVideoPage = position;
                        Release_Privious_Player();
                        Set_Player(currentVideoPage);
                    }
                }
            }
        });
    }

    /**
     * Same list setup as firstRecycle but with no seeded post, so the list stays empty until
     * loadFirstPage's response arrives.
     */
    public void init() {
        hideErrorView();
        videoListRecycle = (RecyclerView) view.findViewById(R.id.videoList);
        dataBaseHelper = new DataBaseHelper(getActivity());
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        videoListRecycle.setLayoutManager(linearLayoutManager);
        videoListRecycle.setItemAnimator(new DefaultItemAnimator());
        videoListRecycle.setHasFixedSize(false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(videoListRecycle);
        videoListRecycle.setAdapter(adapter);
        videoListRecycle.addOnScrollListener(new PaginationNewScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            protected void scrolled(int position) {
                // Reaching the last video before the footer triggers the next page fetch once per
                // page and starts its player, as with a seeded post.
                if (position == adapter.getItemCount() - 2 && !isLoading && !isLastPage) {
                    isLoading = true;
                    currentPage += 1;
                    loadNextPage();
                    currentVideoPage = position;
                    Release_Privious_Player();
                    Set_Player(currentVideoPage);
                } else {
                    if (position != currentVideoPage) {
                        Log.d("Pages", "Current page:" + currentVideoPage + " Scrolled Page:" + position + " " + adapter.getItemCount());
                        currentVideoPage = position;
                        Release_Privious_Player();
                        Set_Player(currentVideoPage);
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Releases the last player; pausing alone in onPause/onStop keeps it for reuse.
        super.onDestroy();
        if (privious_player != null) {
            privious_player.release();
        }
    }

    @Override
    public void onPause() {
        // Only pauses, keeping the player and its position so onResume can continue.
        super.onPause();
        if (privious_player != null) {
            privious_player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the fragment was last marked visible and the activity's back stack is
        // empty, so a fragment pushed on top keeps playback paused.
        if (privious_player != null && is_visible_to_user && !is_fragment_exits()) {
            privious_player.setPlayWhenReady(true);
        }
    }

    /**
     * Detaching this fragment as listener first means the released player no longer reaches
     * onPlayerStateChanged and the shared loader view.
     */
    public void Release_Privious_Player() {
        if (privious_player != null) {
            privious_player.removeListener(this);
            privious_player.release();
        }
    }

    /**
     * Does nothing unless the item's view is laid out. Otherwise it builds a player, prepares the
     * post's proxied URL on endless repeat, binds it to the item's PlayerView and starts it. It
     * then stores it as privious_player and installs tap gestures.
     */
    public void Set_Player(final int currentVideoPage) {
        // findViewByPosition returns null for a position that is not currently laid out, which
        // skips playback for it.
        View view = linearLayoutManager.findViewByPosition(currentVideoPage);
        if (view != null) {
            // The adapter's postResults list is indexed by the same adapter position.
            StatusReadNew srn = adapter.postResults.get(currentVideoPage);
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector();
            final SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
            com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, Util.getUserAgent(context, "TikTok"));

            // A post without a video gets an empty URI rather than a proxy call.
            String url = srn.getVideo() != null ? proxy.getProxyUrl(srn.getVideo()) : "";
            player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url)));
            // repeat mode: all
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            player.addListener(this);
            final PlayerView playerView = (PlayerView) view.findViewById(R.id.video_view);
            playerView.setPlayer(player);
            simple_arc_loader_lang_player = (SimpleArcLoader) view.findViewById(R.id.simple_arc_loader_lang_player);
            player.setPlayWhenReady(true);
            // Stored so the next scroll, lifecycle callbacks and onDestroy all act on this player.
            privious_player = player;
            final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.content);
            // The listener consumes every touch on the player view and feeds it to the gesture
            // detector.
            playerView.setOnTouchListener(new View.OnTouchListener() {
                private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent event) {
                        if (!player.getPlayWhenReady()) {
                            privious_player.setPlayWhenReady(true);
                        }
                        return super.onDoubleTap(event);
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        super.onFling(e1, e2, velocityX, velocityY);

                        float difference_x = Math.abs(e1.getX() - e2.getX());
                        if (difference_x > 100) {
                            if (difference_x < 1000) {
                            } else if (difference_x == 1000) {
                            } else {
                            }
                        }
                        // The fling is reported as handled whatever its distance.
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent event) {
                        super.onLongPress(event);
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent event) {
                        super.onSingleTapUp(event);
                        if (!player.getPlayWhenReady()) {
                            privious_player.setPlayWhenReady(true);
                        } else {
                            privious_player.setPlayWhenReady(false);
                        }
                        return true;
                    }
                });

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true claims the whole gesture, so the detector receives the later
                    // events of each touch sequence.
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            });

        }
    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 2 = buffering, 3 = ready
        if (playbackState == Player.STATE_BUFFERING) {
            // Idle and ended states leave the loader unchanged.
            simple_arc_loader_lang_player.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            simple_arc_loader_lang_player.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        is_visible_to_user = isVisibleToUser;
        if (privious_player != null && isVisibleToUser) {
            privious_player.setPlayWhenReady(true);
        } else if (privious_player != null && !isVisibleToUser) {
            privious_player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        // Pauses without releasing, matching onPause.
        super.onStop();
        if (privious_player != null) {
            privious_player.setPlayWhenReady(false);
        }
    }

    /**
     * Clears the error view, then fetches currentPage, from the live service when UserStatus
     * reports a connection and from the cached service otherwise. Both callbacks handle the
     * response the same way.
     */
    private void loadFirstPage() {
        hideErrorView();
        if (com.fenvetra.newmarathistatus.downloader.utils.UserStatus.isNetworkConnected(getContext())) {

            callVideosApi().enqueue(new retrofit2.Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    hideErrorView();
                    // A null body, for example from an unsuccessful response, counts as "no
                    // posts": the error view is shown and paging stops until Retry.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        // The page is appended rather than replacing the list, so a seeded post
                        // stays at position 0.
                        results = fetchVideo(response);
                        allRecycle();
                        videoListRecycle.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        TOTAL_PAGES = fetchTotalPages(response);
                        // A loading footer is kept while currentPage is below the server's page
                        // count; for example, with page 3 of 3 paging ends.
                        if (currentPage < TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }
                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    // A failed request leaves isLastPage unchanged; the Retry button refetches the
                    // same page.
                    showErrorView(t);
                }
            });
        } else {
            callVideosApiCached().enqueue(new retrofit2.Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    hideErrorView();
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        results = fetchVideo(response);
                        allRecycle();
                        videoListRecycle.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage < TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }
                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        }


    }

    /**
     * Uses the currentPage already advanced by the scroll listener. Offline it falls back to the
     * cached service, like loadFirstPage.
     */
    private void loadNextPage() {
        Log.d("Call", "loadNextPage: " + currentPage);
        if (isNetworkConnected()) {
            callVideosApi().enqueue(new retrofit2.Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    // The footer is removed before the page is added and added back afterwards
                    // only while pages remain.
                    adapter.removeLoadingFooter();
                    // isLoading is cleared here and on a failure, which steps currentPage back so
                    // the next visit asks for the same page again.
                    isLoading = false;

                    if (fetchTotalPosts(response) == -1) {
                        // An empty body while paging shows the full-screen error view and stops
                        // further paging.
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        results = fetchVideo(response);
                        adapter.addAll(results);

                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage < TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }
                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    isLoading = false;
                    // Undoes the scroll listener's increment: a failed request for page 3 sets
                    // currentPage back to 2, so the next trigger asks for page 3 again.
                    currentPage -= 1;
                    // Failures after the first page show a retry state inside the list instead of
                    // the full-screen error view.
                    adapter.showRetry(true, fetchErrorMessage(t));
                }
            });
        } else {
            callVideosApiCached().enqueue(new retrofit2.Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    adapter.removeLoadingFooter();
                    isLoading = false;

                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        results = fetchVideo(response);
                        adapter.addAll(results);

                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage < TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }
                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    isLoading = false;
                    currentPage -= 1;
                    adapter.showRetry(true, fetchErrorMessage(t));
                }
            });
        }
    }

    /**
     * Appends the latest page held in results to the adapter.
     */
    public void allRecycle() {
        adapter.addAll(results);
    }

    /**
     * True when the activity's fragment back stack has any entry. It relies on the fragment being
     * attached, because getActivity() is dereferenced.
     */
    public boolean is_fragment_exits() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0) {
            return true;
        }
        return false;
    }

    private void showErrorView(Throwable throwable) {

        // Acts only when the error layout is hidden, so repeated failures do not reset it; it also
        // hides the main loader.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            AnimateError();

            progressBar.setVisibility(View.GONE);
            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    private void displayErrorView() {
        // Used for an empty body rather than a network failure; the new Throwable exists only to
        // reuse fetchErrorMessage.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            AnimateError();

            progressBar.setVisibility(View.GONE);
            Throwable t = new Throwable();
            txtError.setText(fetchErrorMessage(t));
        }

    }

    public void AnimateError() {
    }

    private String fetchErrorMessage(Throwable throwable) {
        // The same fixed text is returned for every throwable.
        return "Sorry! Couldn't fetch Posts. \n Might be internet is not available. or \n Server Not Responding!! Please try after some time.";
    }

    private void hideErrorView() {
        // Acts only when the error layout is visible; it shows the main loader again, which a
        // successful first-page response hides.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Extracts the list of posts from the response.
     */
    private List<StatusReadNew> fetchVideo(Response<AllMainStatus> response) {
        // Dereferences the body, so callers first check fetchTotalPosts for the null-body case.
        return response.body().getResults();
    }

    private int fetchTotalPages(Response<AllMainStatus> response) {
        // Same non-null body precondition as fetchVideo.
        return response.body().getTotal_pages();
    }

    private int fetchTotalPosts(Response<AllMainStatus> response) {
        AllMainStatus allMainStatus = response.body();
        // -1 marks a null body; a server total of 0 is not -1 and so follows the success path.
        if (allMainStatus == null) {
            return -1;
        } else {
            return allMainStatus.getTotal_posts();
        }
    }

    private Call<AllMainStatus> callVideosApi() {
        // With a seeded post, asks for currentPage excluding that post's id; otherwise asks for
        // currentPage with the key from UserStatus.
        if (statusReadNew != null) {
            return movieService.getVideoExcept(currentPage, 1, statusReadNew.getId());
        } else {
            return movieService.getVideo(currentPage, UserStatus.getKey(getContext()));
        }
    }

    private Call<AllMainStatus> callVideosApiCached() {
        // Mirrors callVideosApi on the cached service, with the same page and arguments.
        if (statusReadNew != null) {
            return cachedmovieservice.getVideoExcept(currentPage, 1, statusReadNew.getId());
        } else {
            return cachedmovieservice.getVideo(currentPage, UserStatus.getKey(getContext()));
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any active network counts as connected; getActiveNetworkInfo returns null only when
        // there is no default network.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        // Both of these fall through to the interface's default behaviour.
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
    }
}
