/*
 * Shows a paged feed of video statuses in a RecyclerView, laid out as a single list or as a two-
 * or three-column grid, with the choice read from and saved through UserStatus. Each setXline
 * method resets the paging fields, installs a new adapter, layout manager and scroll listener on
 * the same RecyclerView, then calls loadFirstPage, and the scroll listener advances currentPage
 * and calls loadNextPage. Both loaders use the live service while a network is active and the
 * cached one otherwise. They insert native-ad placeholders at positions that depend on the layout
 * and append the page to whichever adapter lines selects. Each callback drops its response once a
 * layout switch has replaced the adapter it was started for.
 */
package com.fenvetra.newmarathistatus.Fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.adapter.AllAdapterStatusDPGrid;
import com.fenvetra.newmarathistatus.adapter.PaginationVideoAdapter;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.models.AllMainStatus;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.utils.PaginationAdapterCallback;
import com.fenvetra.newmarathistatus.utils.PaginationScrollListener;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PaginationAdapterCallback so that each adapter, given this fragment through
 * setCallback, can reach retryPageLoad after a failed next-page load.
 */
public class VideoFeed extends Fragment implements PaginationAdapterCallback {
    private RelativeLayout mainview;
    RecyclerView rv;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;

    ImageView singleline, threeline, doubleline;

    /**
     * The current layout choice of this instance. The load callbacks read it to pick which adapter
     * and which ad-insertion rule to use.
     */
    public int lines = 1;

    /**
     * The adapters for the three layouts. Only the one that matches lines is on rv at a time, and
     * each setXline call replaces its own adapter with a new, empty instance.
     */
    PaginationVideoAdapter adapter;
    AllAdapterStatusDPGrid adaptergrid;
    AllAdapterStatusDPGrid adaptergridthree;
    LinearLayoutManager linearLayoutManager;


    GridLayoutManager gridLayoutManager;

    /**
     * View type codes. The span lookups compare the adapter's getItemViewType results against
     * these values, and the ad-insertion methods build placeholders with NATIVEAD, so these values
     * must match the adapter's view types.
     */
    public final int ITEM = 0;
    public final int LOADING = 1;
    public final int ITEMIMAGE = 2;
    public final int ITEMVIDEO = 3;
    public final int NATIVEAD = 4;

    private static final String TAG = "Home";
    /**
     * The live service and a service built from the cached Retrofit instance. loadFirstPage and
     * loadNextPage choose between them on each call with isNetworkConnected.
     */
    private MovieService movieService;
    private MovieService cachedmovieservice;

    /**
     * Paging state shared by all three layouts. TOTAL_PAGES starts at 10 and is replaced by the
     * server's total_pages after each response with a body. currentPage is the page number sent
     * with the next request.
     */
    private int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 10;
    public int currentPage = PAGE_START;
    View homeView;

    private RetrofitManager retrofitManager;

    /**
     * Category id taken from the fragment arguments. A value of 0 requests the general video feed,
     * and any other value requests that category.
     */
    int cat = 0;


    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so
     * configuration comes from the arguments bundle and not from constructor parameters.
     */
    public VideoFeed() {
    }

    /**
     * Builds the request for currentPage, adding the category only when cat is not 0. A new Call
     * is built on each invocation, so the page number is read at the time of the call.
     */
    private Call<AllMainStatus> callVideosApi() {

        if (cat == 0) {
            return movieService.getVideo(
                    currentPage, UserStatus.getKey(getContext())
            );
        } else {
            return movieService.getCatVideo(currentPage, cat, UserStatus.getKey(getContext())
            );

        }


    }


    /**
     * Same as callVideosApi, but goes through the cached Retrofit instance for offline
     * use.
     */
    private Call<AllMainStatus> callVideosApiCached() {
        if (cat == 0) {
            return cachedmovieservice.getVideo(
                    currentPage, UserStatus.getKey(getContext())
            );
        } else {
            return cachedmovieservice.getCatVideo(currentPage, cat, UserStatus.getKey(getContext())
            );

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        homeView = inflater.inflate(R.layout.fragment_video, container, false);
        // getArguments() is dereferenced directly, so the fragment has to be added with an
        // arguments bundle. A bundle without "cat" falls back to 0, the general feed.
        cat = getArguments().getInt("cat", 0);

        // The services are built here and not in onCreate because they need the Context. They must
        // exist before setXline runs below, since that method starts the first request.
        movieService = new RetrofitManager(getContext()).getRetrofitNew().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(getContext()).getCachedRetrofitNew().create(MovieService.class);
        mainview = homeView.findViewById(R.id.mainview);
        singleline = homeView.findViewById(R.id.oneline);
        doubleline = homeView.findViewById(R.id.twoline);
        threeline = homeView.findViewById(R.id.threeline);

        rv = homeView.findViewById(R.id.main_recycler);
        progressBar = homeView.findViewById(R.id.main_progress);
        errorLayout = homeView.findViewById(R.id.error_layout);
        btnRetry = homeView.findViewById(R.id.error_btn_retry);
        txtError = homeView.findViewById(R.id.error_txt_cause);

        // Restores the saved layout. Each branch sets lines before calling setXline, because the
        // grid adapters are constructed with lines and the load callbacks read it. If the stored
        // value is not 1, 2 or 3, no adapter is installed and nothing loads until an icon is
        // tapped.
        if (UserStatus.getLineVideo(getContext()) == 1) {
            lines = 1;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);

            setSingleline();
        } else if (UserStatus.getLineVideo(getContext()) == 2) {
            lines = 2;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);

            setDoubleline();
        } else if (UserStatus.getLineVideo(getContext()) == 3) {
            lines = 3;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            setThreeline();

        }
        // Each icon handler saves the choice, tints the selected icon with the accent color and
        // the others with light_text, sets lines and shows the progress bar. It then rebuilds the
        // feed from page 1 in the new layout.
        singleline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UserStatus.setLineVideo(1,getContext());
                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                lines = 1;
                progressBar.setVisibility(View.VISIBLE);

                setSingleline();
            }
        });
        doubleline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UserStatus.setLineVideo(2,getContext());

                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                lines = 2;
                progressBar.setVisibility(View.VISIBLE);
                setDoubleline();
            }
        });

        threeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UserStatus.setLineVideo(3,getContext());

                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                lines = 3;
                progressBar.setVisibility(View.VISIBLE);

                setThreeline();
            }
        });




        // Retry restarts from the current page, clearing only the isLastPage that a failed load
        // set. Only the setXline methods reset the rest of paging.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLastPage = false;
                loadFirstPage();
            }
        });


        return homeView;  //Return the View
    }

    /**
     * Reached through PaginationAdapterCallback after a next-page failure. loadMoreItems advanced
     * currentPage before the failed request, so this asks for that same page again without
     * incrementing.
     */
    public void retryPageLoad() {

        loadNextPage();
    }


    /**
     * Resets paging to page 1 and builds a new two-column grid adapter. The old adapter's pages
     * are therefore not carried over, and its in-flight responses are dropped by the adapter
     * identity check in the loaders.
     */
    public void setDoubleline() {
        /**
         * reset variables
         */
        PAGE_START = 1;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10;
        currentPage = PAGE_START;

        adaptergrid = new AllAdapterStatusDPGrid(getContext(), true, movieService, lines);
        adaptergrid.setCallback(this);
        gridLayoutManager = new GridLayoutManager(getContext(),
                2);

        // Ads and the loading footer span both columns so they take a full row, while posts take
        // one column each. A view type outside these codes returns -1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adaptergrid.getItemViewType(position)) {
                    case NATIVEAD:
                        return 2;
                    case ITEM:
                        return 1;
                    case LOADING:
                        return 2;
                    case ITEMIMAGE:
                        return 1;
                    case ITEMVIDEO:
                        return 1;

                    default:
                        return -1;
                }
            }
        });

        rv.setLayoutManager(gridLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adaptergrid);
        // Removes the previous layout's scroll listener. Otherwise its closure would keep
        // triggering loads against a layout manager that is no longer attached.
        rv.clearOnScrollListeners();
        // The listener reads isLoading and isLastPage through these overrides. loadMoreItems sets
        // isLoading and moves to the next page before requesting it, and loadNextPage's onResponse
        // clears isLoading again.
        rv.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                loadNextPage();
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
        });


        loadFirstPage();

    }

    /**
     * Same reset as setDoubleline, but installs the list adapter with a vertical
     * LinearLayoutManager, so no span lookup is needed.
     */
    public void setSingleline() {

        /**
         * reset variables
         */
        PAGE_START = 1;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10;
        currentPage = PAGE_START;

        adapter = new PaginationVideoAdapter(getContext(), movieService);
        adapter.setCallback(this);

        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        rv.clearOnScrollListeners();
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                Log.e("I", " am cause " + currentPage);
                loadNextPage();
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
        });


        loadFirstPage();

    }

    /**
     * Same reset as setDoubleline for a three-column grid. Ads and the footer span all three
     * columns.
     */
    public void setThreeline() {
        /**
         * reset variables
         */
        PAGE_START = 1;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10;
        currentPage = PAGE_START;
        adaptergridthree = new AllAdapterStatusDPGrid(getContext(), true, movieService, lines);
        adaptergridthree.setCallback(this);
        gridLayoutManager = new GridLayoutManager(getContext(),
                3);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adaptergridthree.getItemViewType(position)) {
                    case NATIVEAD:
                        return 3;
                    case ITEM:
                        return 1;
                    case LOADING:
                        return 3;
                    case ITEMIMAGE:
                        return 1;
                    case ITEMVIDEO:
                        return 1;

                    default:
                        return -1;
                }
            }
        });
        rv.setLayoutManager(gridLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adaptergridthree);
        rv.clearOnScrollListeners();
        rv.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                loadNextPage();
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
        });

        loadFirstPage();
    }

    /**
     * Returns true whenever the system reports an active default network. It does not test whether
     * the server can actually be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    private List<StatusReadNew> fetchResults(Response<AllMainStatus> response) {
        AllMainStatus mainResponse = response.body();
        return mainResponse.getResults();
    }

    /**
     * Inserts an ad placeholder in place at every ninth position of the growing list. For 20
     * posts, it inserts at 9 (size 21) and at 18 (size 22), then iterator 27 exceeds 22 and the
     * loop stops. The result is 9 posts, an ad, 8 posts, an ad and 3 posts.
     */
    private List<StatusReadNew> fetchResultsSingleLine(Response<AllMainStatus> response) {
        AllMainStatus mainResponse = response.body();
        List<StatusReadNew> results = mainResponse.getResults();
        int iterator = 0;

        // Because the test is <=, an ad is also added at the very end when iterator equals the
        // size. With exactly 9 posts, the ad goes at index 9, after the last post.
        while (iterator <= results.size()) {
            if (iterator != 0) {
                StatusReadNew adPlaceholder = new StatusReadNew(NATIVEAD);
                results.add(iterator, adPlaceholder);
            }
            iterator = iterator + 9;
        }
        return results;
    }

    /**
     * Trace for 40 posts: iterator 0 inserts nothing, then 15 gets an ad (k becomes 1, size 41),
     * then 15+1+15 = 31 gets an ad (k becomes 0, size 42), then 46 exceeds 42 and the loop stops.
     * The result is 15 posts, an ad, 15 posts, an ad and 10 posts.
     */
    private List<StatusReadNew> fetchResultsThreeLine(Response<AllMainStatus> response) {
        AllMainStatus mainResponse = response.body();
        List<StatusReadNew> results = mainResponse.getResults();
        int iterator = 0;
        int k = 0;

        // ad slots alternate between gaps of 15 and 16 positions
        while (iterator <= results.size()) {
            if (iterator != 0) {
                StatusReadNew adPlaceholder = new StatusReadNew(NATIVEAD);
                results.add(iterator, adPlaceholder);
                if (k == 1) {
                    k = 0;
                } else
                    k = 1;

            }
            iterator = iterator + k + 15;
        }
        return results;
    }

    /**
     * Trace: the ads land at 10, 21, 33 and 46, so the post runs between them are 10, 10, 11 and
     * 12 long. For 30 posts, it inserts at 10 (size 31) and at 21 (size 32), then 33 exceeds 32
     * and the loop stops.
     */
    private List<StatusReadNew> fetchResultsDoubleLine(Response<AllMainStatus> response) {
        AllMainStatus mainResponse = response.body();
        List<StatusReadNew> results = mainResponse.getResults();
        int iterator = 0;
        int inserted = 0;

        // each further ad slot is one position farther than the last
        while (iterator <= results.size()) {
            if (iterator != 0) {
                StatusReadNew adPlaceholder = new StatusReadNew(NATIVEAD);
                results.add(iterator, adPlaceholder);
                inserted++;
            }
            iterator = iterator + inserted + 10;
        }
        return results;
    }

    /**
     * The only fetch helper that checks for a missing body. Callers test it for -1 first and call
     * the other helpers only when it passes, because those dereference body() without a check.
     */
    private int fetchTotalPosts(Response<AllMainStatus> response) {
        AllMainStatus mainResponse = response.body();
        if (mainResponse == null) {
            return -1;
        }
        return mainResponse.getTotal_posts();
    }

    private int fetchTotalPages(Response<AllMainStatus> response) {
        AllMainStatus mainResponse = response.body();
        return mainResponse.getTotal_pages();
    }

    /**
     * Loads currentPage into the adapter that is currently shown. It does not clear that adapter,
     * and it relies on the setXline methods having installed an empty one. hideErrorView runs
     * first so that a retry hides the error panel and shows the progress bar.
     */
    private void loadFirstPage() {

        hideErrorView();
        // A response for an adapter that a layout switch has since replaced is dropped.
        final RecyclerView.Adapter shown = rv.getAdapter();

        if (isNetworkConnected()) {
            callVideosApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (rv.getAdapter() != shown) return;
                    hideErrorView();

                    // A null body shows the error panel and sets isLastPage, which stops
                    // scroll-triggered loads. Only the retry button or a layout switch clears the
                    // flag again.
                    if (fetchTotalPosts(response) != -1) {
                        List<StatusReadNew> results = new ArrayList<>();
                        // The ad rule and the target adapter are both picked from lines at the
                        // time the response arrives. The identity check above ensures lines still
                        // matches the adapter the request was made for.
                        if (lines == 1) {
                            results = fetchResultsSingleLine(response);
                        } else if (lines == 2) {
                            results = fetchResultsDoubleLine(response);

                        } else {
                            results = fetchResultsThreeLine(response);
                        }
                        progressBar.setVisibility(View.GONE);
                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2) {

                            adaptergrid.addAll(results);

                        } else if (lines == 3) {

                            adaptergridthree.addAll(results);

                        }
                        TOTAL_PAGES = fetchTotalPages(response);

                        // A loading footer is added only while more pages remain. On the last
                        // page, isLastPage is set instead, so the scroll listener stops asking for
                        // more.
                        if (currentPage < TOTAL_PAGES){
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            }
                            else if(lines==2){
                                adaptergrid.addLoadingFooter();
                            }
                            else if(lines==3){
                                adaptergridthree.addLoadingFooter();

                            }

                        }else{
                            isLastPage = true;
                        }
                    }else {
                        displayErrorView();
                        isLastPage = true;

                    }


                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    if (rv.getAdapter() != shown) return;
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        } else {
            // Offline path: identical handling, but the request goes through the cached service.
            callVideosApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (rv.getAdapter() != shown) return;
                    hideErrorView();

                    if (fetchTotalPosts(response) != -1) {
                        List<StatusReadNew> results = new ArrayList<>();
                        if (lines == 1) {
                            results = fetchResultsSingleLine(response);
                        } else if (lines == 2) {
                            results = fetchResultsDoubleLine(response);

                        } else {
                            results = fetchResultsThreeLine(response);
                        }
                        progressBar.setVisibility(View.GONE);
                        if (lines == 1) {

                            adapter.addAll(results);
                        } else if (lines == 2) {

                            adaptergrid.addAll(results);

                        } else if (lines == 3) {

                            adaptergridthree.addAll(results);

                        }
                        TOTAL_PAGES = fetchTotalPages(response);

                        if (currentPage < TOTAL_PAGES){
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            }
                            else if(lines==2){
                                adaptergrid.addLoadingFooter();
                            }
                            else if(lines==3){
                                adaptergridthree.addLoadingFooter();
                            }

                        }else {
                            isLastPage = true;
                        }
                    }
                    else {
                        displayErrorView();
                        isLastPage = true;

                    }


                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    if (rv.getAdapter() != shown) return;
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        }

    }

    /**
     * Fetches the page that loadMoreItems or retryPageLoad left in currentPage and appends it
     * below the existing items.
     */
    private void loadNextPage() {
        Log.d(TAG, "loadNextPage: " + currentPage);
        // A response for an adapter that a layout switch has since replaced is dropped.
        final RecyclerView.Adapter shown = rv.getAdapter();
        if (isNetworkConnected()) {
            callVideosApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (rv.getAdapter() != shown) return;
                    // The old footer is removed before the new items are appended. This keeps the
                    // footer, which addLoadingFooter adds again when more pages remain, as the
                    // last row.
                    if (lines == 1) {

                        adapter.removeLoadingFooter();
                    } else if (lines == 2) {
                        adaptergrid.removeLoadingFooter();

                    } else if (lines == 3) {
                        adaptergridthree.removeLoadingFooter();

                    }

                    // isLoading is cleared for every response, including a null body, so the
                    // scroll listener may trigger the next page again.
                    isLoading = false;
                    if (fetchTotalPosts(response) != -1) {


                        List<StatusReadNew> results = new ArrayList<>();
                        if (lines == 1) {
                            results = fetchResultsSingleLine(response);
                        } else if (lines == 2) {
                            results = fetchResultsDoubleLine(response);
                        } else {
                            results = fetchResultsThreeLine(response);
                        }
                        if (lines == 1) {


                            adapter.addAll(results);
                        } else if (lines == 2) {

                            adaptergrid.addAll(results);

                        } else if (lines == 3) {

                            adaptergridthree.addAll(results);

                        }
                        TOTAL_PAGES = fetchTotalPages(response);

                        if (currentPage < TOTAL_PAGES){
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            }
                            else if(lines==2){
                                adaptergrid.addLoadingFooter();
                            }
                            else if(lines==3){
                                adaptergridthree.addLoadingFooter();
                            }

                        }
                        else
                            isLastPage = true;

                    }else {
                        displayErrorView();
                        isLastPage = true;

                    }

                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    if (rv.getAdapter() != shown) return;
                    t.printStackTrace();
                    if (lines == 1) {

                        adapter.showRetry(true, fetchErrorMessage(t));
                    } else if (lines == 2) {
                        adaptergrid.showRetry(true, fetchErrorMessage(t));

                    } else if (lines == 3) {
                        adaptergridthree.showRetry(true, fetchErrorMessage(t));
                    }


                }
            });
        }

        else {
            // Offline path for the next page: the same steps, but served by the cached service.
            callVideosApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (rv.getAdapter() != shown) return;
                    if (lines == 1) {

                        adapter.removeLoadingFooter();
                    } else if (lines == 2) {
                        adaptergrid.removeLoadingFooter();

                    } else if (lines == 3) {
                        adaptergridthree.removeLoadingFooter();

                    }

                    isLoading = false;
                    if (fetchTotalPosts(response) != -1) {

                        List<StatusReadNew> results = new ArrayList<>();
                        if (lines == 1) {
                            results = fetchResultsSingleLine(response);
                        } else if (lines == 2) {
                            results = fetchResultsDoubleLine(response);
                        } else {
                            results = fetchResultsThreeLine(response);
                        }
                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2) {

                            adaptergrid.addAll(results);

                        } else if (lines == 3) {

                            adaptergridthree.addAll(results);

                        }
                        TOTAL_PAGES = fetchTotalPages(response);

                        if (currentPage < TOTAL_PAGES){
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            }
                            else if(lines==2){
                                adaptergrid.addLoadingFooter();
                            }
                            else if(lines==3){
                                adaptergridthree.addLoadingFooter();
                            }

                        }
                        else
                            isLastPage = true;

                    }else {
                        displayErrorView();
                        isLastPage = true;

                    }

                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    if (rv.getAdapter() != shown) return;
                    t.printStackTrace();
                    if (lines == 1) {
                        adapter.showRetry(true, fetchErrorMessage(t));
                    } else if (lines == 2) {
                        adaptergrid.showRetry(true, fetchErrorMessage(t));
                    } else if (lines == 3) {
                        adaptergridthree.showRetry(true, fetchErrorMessage(t));
                    }

                }
            });
        }

    }


    /**
     * Ignores the throwable and returns the same fixed message for every error.
     */
    private String fetchErrorMessage(Throwable throwable) {
        return "Sorry! Couldn't fetch Posts. \n Might be internet is not available. or \n Server Not Responding!! Please try after some time.";
    }


    /**
     * Acts only while the panel is hidden, so repeated failures do not reset the text. It also
     * hides the progress bar, so only one of the two is visible.
     */
    private void showErrorView(Throwable throwable) {

        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    /**
     * Used when a response arrives without a body. The Throwable exists only to satisfy
     * fetchErrorMessage's parameter, since the message does not depend on it.
     */
    private void displayErrorView() {
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            Throwable throwable = new Throwable();
            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    /**
     * Acts only while the panel is visible. It brings back the progress bar so a retried load
     * shows progress until the response hides it.
     */
    private void hideErrorView() {
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
