/*
 * Shows a paged feed of image statuses from a remote API in one of three layouts: a single list, a
 * two-column grid or a three-column grid, chosen by a saved preference and by three toggle icons.
 * Each layout setter resets the shared paging fields, builds a new adapter and layout manager, and
 * installs a scroll listener that advances currentPage and calls loadNextPage. It then calls
 * loadFirstPage. Both loaders use the live service when a network is active and the cached one
 * otherwise, build the request from currentPage and cat, and insert ad placeholders at
 * layout-specific gaps. The page goes into the adapter that lines selects, and a loading footer is
 * added while pages remain. Every callback first checks that the adapter captured when the request
 * started is still the one on rv, and only then touches the shared paging state.
 */
package com.fenvetra.newmarathistatus.Fragments;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.adapter.AllAdapterStatusDPGrid;
import com.fenvetra.newmarathistatus.adapter.AllAdapterStatusTextNew;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.models.AllMainStatus;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.utils.PaginationAdapterCallback;
import com.fenvetra.newmarathistatus.utils.PaginationScrollListener;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Passes itself to each adapter through setCallback, so an adapter can call retryPageLoad after a
 * failed next-page request.
 */
public class MainImageNew extends Fragment implements PaginationAdapterCallback {
    /**
     * Layout toggle icons; the selected one is tinted colorAccent and the other two light_text,
     * always with MULTIPLY.
     */
    ImageView singleline, doubleline, threeline;

    private RetrofitManager retrofitManager;
    RecyclerView rv;
    /**
     * Only the adapter that matches lines is on rv. The other two fields keep an older instance or
     * stay null until their layout is first chosen.
     */
    AllAdapterStatusTextNew adapter;
    AllAdapterStatusDPGrid adaptergrid, adaptergridthree;
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;
    private RelativeLayout mainview;
    private LinearLayout mSignInButtonGoogle;
    /**
     * movieService serves requests when isNetworkConnected is true, and cachedmovieservice serves
     * them otherwise. Both are built in onCreateView before any layout setter runs, because the
     * setters hand movieService to the adapters.
     */
    private MovieService movieService, cachedmovieservice;
    /**
     * The layout mode of this instance. Its callbacks read it to pick the adapter they update.
     */
    public int lines = 1;

    /**
     * View type codes. The span lookups switch on what the adapters return from getItemViewType,
     * so these values must match the adapters' own codes. NATIVEAD also tags the ad placeholders
     * inserted into results.
     */
    public final int ITEM = 0;
    public final int LOADING = 1;
    public final int ITEMIMAGE = 2;
    public final int ITEMVIDEO = 3;
    public final int NATIVEAD = 4;
    private static final String TAG = "Image Fragment";

    /**
     * Paging state shared by all three layouts and reset by each setter. The first request is for
     * page 1, and TOTAL_PAGES stays at 10 until the first response replaces it.
     */
    private int PAGE_START = 1;
    /**
     * Set true by the scroll listener before a next-page request and cleared when that response
     * arrives, so only one next-page request is in flight at a time.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 10;
    public int currentPage = PAGE_START;
    /**
     * Zero requests the main image feed; any other value requests that category through
     * getCatStatus.
     */
    int cat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    View homeView;
    public MainImageNew() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homeView = inflater.inflate(R.layout.fragment_home_image, container, false);

        // Arguments must have been set on the fragment before it is shown, or this call throws. A
        // bundle without "cat" yields 0, the main feed.
        cat = getArguments().getInt("cat", 0);
        // The services are created here, before the saved layout is applied below, because the
        // setters and the loaders both rely on them.
        movieService = new RetrofitManager(getContext()).getRetrofitNew().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(getContext()).getCachedRetrofitNew().create(MovieService.class);

        mainview = (RelativeLayout) homeView.findViewById(R.id.mainview);
        singleline = (ImageView) homeView.findViewById(R.id.oneline);
        doubleline = (ImageView) homeView.findViewById(R.id.twoline);
        threeline = (ImageView) homeView.findViewById(R.id.threeline);
        rv = (RecyclerView) homeView.findViewById(R.id.main_recycler);
        progressBar = (ProgressBar) homeView.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) homeView.findViewById(R.id.error_layout);
        btnRetry = (Button) homeView.findViewById(R.id.error_btn_retry);
        txtError = (TextView) homeView.findViewById(R.id.error_txt_cause);

        // Restores the saved layout. If getLine returns anything other than 1, 2 or 3, no setter
        // runs, so rv gets no adapter and nothing is loaded.
        if (UserStatus.getLine(getContext()) == 1) {
            lines = 1;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
            setSingleline();
        } else if (UserStatus.getLine(getContext()) == 2) {
            lines = 2;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
            setDoubleline();
        } else if (UserStatus.getLine(getContext()) == 3) {
            lines = 3;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
            setThreeline();
        }

        // Each toggle saves its choice, retints the icons and sets lines before calling its
        // setter, because the new adapter and every later callback read lines. The progress bar is
        // shown because the new adapter stays empty until its first page arrives.
        singleline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserStatus.setLine(1,getContext());
                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
                lines = 1;
                progressBar.setVisibility(View.VISIBLE);
                setSingleline();
            }
        });
        doubleline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserStatus.setLine(2,getContext());
                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
                lines = 2;
                progressBar.setVisibility(View.VISIBLE);
                setDoubleline();
            }
        });
        threeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserStatus.setLine(3,getContext());
                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                lines = 3;
                progressBar.setVisibility(View.VISIBLE);
                setThreeline();
            }
        });

        // Clears isLastPage so paging can resume, then reloads page currentPage into the current
        // adapter. After a first-page failure, currentPage is still 1.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLastPage = false;
                loadFirstPage();
            }
        });

        return homeView;
    }

    /**
     * loadMoreItems already advanced currentPage before the request that failed. Calling
     * loadNextPage without incrementing therefore requests the same page again, and its response
     * clears isLoading.
     */
    public void retryPageLoad() {
        loadNextPage();
    }

    /**
     * Starts over with paging state and a new two-column adapter, then loads page 1. Every call
     * replaces the scroll listeners of rv with its own, so only the current layout calls
     * loadNextPage.
     */
    public void setDoubleline()
    {
            PAGE_START = 1;
            isLoading = false;
            isLastPage = false;
            TOTAL_PAGES = 10;
            currentPage = PAGE_START;
            // Callbacks choose the adapter by the field lines, so lines must be set before
            // this method runs. Both click handlers and onCreateView do that.
            adaptergrid = new AllAdapterStatusDPGrid(getContext(), true, movieService, lines);
            // Lets this grid adapter reach retryPageLoad.
            adaptergrid.setCallback(this);
            // Two spans per row. The lookup below gives single cells span 1 and full-width rows
            // span 2.
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Loading footer and ads take the full row
                    switch (adaptergrid.getItemViewType(position)) {
                        case ITEM:
                            return 1;
                        case LOADING:
                            return 2;
                        case ITEMIMAGE:
                            return 1;
                        case ITEMVIDEO:
                            return 1;
                        case NATIVEAD:
                            return 2;
                        default:
                            return -1;
                    }
                }
            });
            // The layout manager, animator and adapter are all set before loadFirstPage runs,
            // because loadFirstPage captures rv.getAdapter() as its guard.
            rv.setLayoutManager(gridLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adaptergrid);
            rv.clearOnScrollListeners();
            rv.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    // isLoading is set before the request so the listener does not fire again
                    // until the response clears it. For example, after page 1 loads with
                    // TOTAL_PAGES 5, scrolling near the end sets currentPage to 2 and requests
                    // page 2.
                    isLoading = true;
                    currentPage++;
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
            // The first page is requested only after rv holds the new adapter, so responses meant
            // for the previous layout are dropped by the guard.
            loadFirstPage();
    }
    /**
     * Follows the same steps as setDoubleline but uses a vertical LinearLayoutManager and the text
     * adapter, which is not given lines. A linear list needs no span lookup, and the new listener
     * again replaces any grid listener.
     */
    public void setSingleline()
    {
            PAGE_START = 1;
            isLoading = false;
            isLastPage = false;
            TOTAL_PAGES = 10;
            currentPage = PAGE_START;
            adapter = new AllAdapterStatusTextNew(getContext(), true, movieService);
            adapter.setCallback(this);
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter);
            rv.clearOnScrollListeners();
            // Paging is driven by the same shared fields as in the grid layouts, so switching
            // layout mid-load cannot leave two listeners advancing currentPage.
            rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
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
     * Same steps as setDoubleline with three columns, so full-width rows span 3 instead of 2.
     */
    public void setThreeline()
    {
            PAGE_START = 1;
            isLoading = false;
            isLastPage = false;
            TOTAL_PAGES = 10;
            currentPage = PAGE_START;
            // lines is 3 here because both callers set it first, and the adapter receives that
            // value.
            adaptergridthree = new AllAdapterStatusDPGrid(getContext(), true, movieService, lines);
            adaptergridthree.setCallback(this);
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Loading footer and ads take the full row
                    switch (adaptergridthree.getItemViewType(position)) {
                        case ITEM:
                            return 1;
                        case LOADING:
                            return 3;
                        case ITEMIMAGE:
                            return 1;
                        case ITEMVIDEO:
                            return 1;
                        case NATIVEAD:
                            return 3;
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
                    currentPage++;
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
     * Loads page currentPage into the adapter that lines selects. Every caller has either just
     * reset currentPage to 1 or left it on a page that failed.
     */
    private void loadFirstPage() {
        // Hides any earlier error. If one was showing, this also shows the progress bar while the
        // request runs.
        hideErrorView();
        // A response for an adapter that a layout switch has since replaced is dropped.
        final RecyclerView.Adapter shown = rv.getAdapter();

        // Chooses the service only by whether a network exists. The request, parsing and adapter
        // steps are the same in both branches.
        if(isNetworkConnected()) {
            callImagesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (rv.getAdapter() != shown) return;
                    Log.e(TAG, "loadFirstPage Image: " + currentPage);
                    hideErrorView();
                    // Retrofit leaves the body null for unsuccessful responses, and
                    // fetchTotalPosts returns -1 for that case. The error layout is shown and
                    // paging stops, so scrolling requests nothing more until Retry is pressed.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = new ArrayList<>();
                        if (lines == 1) {
                            results = fetchResultsSingleLine(response);
                        } else if (lines == 2) {
                            results = fetchResultsDoubleLine(response);
                        } else {
                            results = fetchResultsThreeLine(response);
                        }

                        // The progress bar is hidden only once a usable body has arrived; on a
                        // failure the error views hide it instead.
                        progressBar.setVisibility(View.GONE);
                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2) {
                            adaptergrid.addAll(results);
                        } else if (lines == 3) {
                            adaptergridthree.addAll(results);
                        }

                        TOTAL_PAGES = fetchTotalPages(response);
                        // currentPage is never moved past the page just loaded, so a footer is
                        // added while pages remain. On the last page currentPage equals
                        // TOTAL_PAGES, so no footer is added and pagination stops.
                        if (currentPage < TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2) {
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3) {
                                adaptergridthree.addLoadingFooter();
                            }
                        } else {
                            // Stops the scroll listener from requesting more pages.
                            isLastPage = true;
                        }
                    }
                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    // Transport or parsing failures show the full error layout with its Retry
                    // button. isLastPage is left unchanged.
                    if (rv.getAdapter() != shown) return;
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        }
        else
        {
            // Offline path: the same handling as above, but the request goes through the cached
            // service.
            callImagesApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (rv.getAdapter() != shown) return;
                    hideErrorView();
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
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
                        if (currentPage < TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2) {
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3) {
                                adaptergridthree.addLoadingFooter();
                            }
                        } else {
                            isLastPage = true;
                        }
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
     * Loads page currentPage, which the scroll listener has already advanced, and appends it to
     * the adapter that lines selects.
     */
    private void loadNextPage() {
        // A response for an adapter that a layout switch has since replaced is dropped.
        final RecyclerView.Adapter shown = rv.getAdapter();

        if(isNetworkConnected()) {
            callImagesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (rv.getAdapter() != shown) return;
                    // The footer added after the previous page is removed first. Otherwise the new
                    // items would be appended after it and it would sit mid-list. It is added
                    // again below if more pages remain.
                    if (lines == 1) {
                        adapter.removeLoadingFooter();
                    } else if (lines == 2) {
                        adaptergrid.removeLoadingFooter();
                    } else if (lines == 3) {
                        adaptergridthree.removeLoadingFooter();
                    }
                    // Cleared before the body is checked, so the listener may fire again once this
                    // response is handled, unless isLastPage is set below.
                    isLoading = false;
                    // A null body shows the full error layout and ends paging, even though earlier
                    // pages stay in the adapter.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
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
                        // Example: with TOTAL_PAGES 4, page 3 adds a footer, while page 4 sets
                        // isLastPage and adds none.
                        if (currentPage < TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2) {
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3) {
                                adaptergridthree.addLoadingFooter();
                            }
                        } else {
                            isLastPage = true;
                        }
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
        else
        {
            // Offline path for next pages: the same footer, paging and retry handling as above,
            // using the cached service.
            callImagesApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (rv.getAdapter() != shown) return;
                    Log.e(TAG, "CCCCCCCCCCCCCCC: " + currentPage);
                    if (lines == 1) {
                        adapter.removeLoadingFooter();
                    } else if (lines == 2) {
                        adaptergrid.removeLoadingFooter();
                    } else if (lines == 3) {
                        adaptergridthree.removeLoadingFooter();
                    }
                    isLoading = false;
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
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
                        if (currentPage < TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2) {
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3) {
                                adaptergridthree.addLoadingFooter();
                            }
                        } else {
                            isLastPage = true;
                        }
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
     * Reads currentPage when the call is built, so the caller must set the page before calling.
     * Every request sends the key from UserStatus. A non-zero cat switches to the category
     * endpoint.
     */
    private Call<AllMainStatus> callImagesApi() {
        if(cat==0)
        {
            return movieService.getMainImages(
                    currentPage, UserStatus.getKey(getContext())
            );
        }
        else
        {
            return movieService.getCatStatus(
                    currentPage, 2, cat, UserStatus.getKey(getContext())
            );
        }
    }

    /**
     * Builds the same request as callImagesApi with the same arguments, on the cached service used
     * when no network is active.
     */
    private Call<AllMainStatus> callImagesApiCached() {
        if(cat==0)
        {
            return cachedmovieservice.getMainImages(
                    currentPage, UserStatus.getKey(getContext())
            );
        }
        else
        {
            return cachedmovieservice.getCatStatus(
                    currentPage, 2, cat, UserStatus.getKey(getContext())
            );
        }
    }

    /**
     * Returns the same fixed text for every throwable. The full error layout and the adapters'
     * retry rows show the same message.
     */
    private String fetchErrorMessage(Throwable throwable) {
        return "Sorry! Couldn't fetch Posts. \n Might be internet is not available. or \n Server Not Responding!! Please try after some time.";
    }

    private List<StatusReadNew> fetchResults(Response<AllMainStatus> response) {
        AllMainStatus allMainStatus = response.body();
        return allMainStatus.getResults();
    }

    // Inserts an ad placeholder after every 9 positions
    private List<StatusReadNew> fetchResultsSingleLine(Response<AllMainStatus> response) {
        AllMainStatus allMainStatus = response.body();
        List<StatusReadNew> results = allMainStatus.getResults();

        for (int i = 0; i <= results.size(); i += 9) {
            if(i!=0)
            {
                results.add(i,new StatusReadNew(NATIVEAD));
            }
        }
        return results;
    }

    // Inserts ad placeholders with a growing gap of 14 + number of ads already added
    private List<StatusReadNew> fetchResultsDoubleLine(Response<AllMainStatus> response) {
        AllMainStatus allMainStatus = response.body();
        List<StatusReadNew> results = allMainStatus.getResults();

        int c = 0;
        for (int i = 0; i <= results.size(); i += 14+c) {
            if (i != 0) {
                results.add(i,new StatusReadNew(NATIVEAD));
                c += 1;
            }
        }
        return results;
    }

    // Inserts ad placeholders with gaps alternating between 31 and 30
    private List<StatusReadNew> fetchResultsThreeLine(Response<AllMainStatus> response) {
        AllMainStatus allMainStatus = response.body();
        List<StatusReadNew> results = allMainStatus.getResults();

        int j = 0;
        for (int i = 0; i <= results.size(); i += 30+j) {
            if (i != 0) {
                results.add(i, new StatusReadNew(NATIVEAD));
                if(j==1) {
                    j = 0;
                }
                else {
                    j = 1;
                }
            }
        }
        return results;
    }

    /**
     * Expects a non-null body. The loaders call it only after fetchTotalPosts has returned
     * something other than -1.
     */
    private int fetchTotalPages(Response<AllMainStatus> response) {
        AllMainStatus allMainStatus = response.body();
        return allMainStatus.getTotal_pages();
    }

    /**
     * -1 marks a missing body. A body whose total posts is itself -1 is handled the same way by
     * every caller, as a failure.
     */
    private int fetchTotalPosts(Response<AllMainStatus> response) {
        AllMainStatus allMainStatus = response.body();
        if (allMainStatus == null) return -1;
        else return allMainStatus.getTotal_posts();
    }

    /**
     * Acts only when the error layout is hidden, so repeated failures do not rewrite the text. It
     * also hides the progress bar so the two never show together.
     */
    private void showErrorView(Throwable throwable) {

        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    /**
     * Handles the null-body case. It creates a throwable only to fill fetchErrorMessage's
     * parameter, which does not affect the text.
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
     * Shows the progress bar only when it actually hides an error, since a reload is about to
     * start. If no error was showing, the progress bar is left as it was.
     */
    private void hideErrorView() {
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true whenever an active network exists, whether or not requests will reach the
     * server. On false, both loaders use the cached service.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
}
