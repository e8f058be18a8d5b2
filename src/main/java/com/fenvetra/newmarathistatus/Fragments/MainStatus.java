/*
 * Shows a paged feed of statuses from a web API as either a one-column list or a two-column grid,
 * and lets the user switch between the two. setSingleline and setDoubleline reset the shared
 * paging fields and install a fresh adapter, layout manager and scroll listener before requesting
 * the first page. Scrolling then raises currentPage and calls loadNextPage. Each request uses the
 * normal Retrofit service when a network is active and the cached one otherwise. Each callback
 * first checks that the adapter it was issued for is still shown. Pages from the normal service
 * and from loadFirstCachedPage get ad placeholders spliced in, while the offline fallbacks add
 * posts as received.
 */
package com.fenvetra.newmarathistatus.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainStatus extends Fragment implements PaginationAdapterCallback {
    View homeView;

    RecyclerView rv;
    ProgressBar progressBar;

    /**
     * The grid's span lookup compares the adapter's view types against these constants, and the ad
     * splicers create placeholders with NATIVEAD, so the values must match what the adapters
     * return.
     */
    public  final int ITEM = 0;
    public  final int LOADING = 1;
    public  final int ITEMIMAGE = 2;
    public  final int ITEMVIDEO = 3;
    public  final int NATIVEAD = 4;
    /**
     * Tag for the Log.e traces written when a first or next page is requested.
     */
    private final static String TAG="Home";

    private LinearLayout mSignInButtonGoogle;

    //current page will always start from 1
    private int PAGE_START =1 ;

    AllAdapterStatusTextNew adapter;
    AllAdapterStatusDPGrid adaptergrid;
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;

   ImageView singleline,doubleline;
    /**
     * The chosen layout (1 or 2) of this instance; each response callback reads it to pick the
     * adapter and the ad spacing.
     */
    public int lines = 1;

    private RelativeLayout mainview;
    private MovieService movieService,cachedmovieservice;

    /**
     * isLoading is true from the moment the scroll listener asks for another page until that
     * page's response arrives, which keeps the listener from requesting the same page twice.
     */
    private boolean isLoading = false;
    /**
     * isLastPage is set once currentPage reaches the reported total or a response has no body; the
     * scroll listener reads it to stop paging.
     */
    private boolean isLastPage = false;
    // default page count until the server reports the real one
    private int TOTAL_PAGES = 10;

    //initial current page should start from 1
    public int currentPage = PAGE_START;

    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;

    private RetrofitManager retrofitManager;
    /**
     * The category id read from the arguments; 0 selects the main feed request, and any other
     * value selects the category request.
     */
    int cat=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        homeView = inflater.inflate(R.layout.fragment_home, container, false);


        // The fragment must be created with an arguments bundle, because getArguments() is
        // dereferenced directly; a missing "cat" key falls back to 0.
        cat = getArguments().getInt("cat", 0);
        // Two services are built from separate RetrofitManager instances: one from getRetrofitNew
        // for live requests and one from getCachedRetrofitNew for the offline and cached paths.
        movieService = new RetrofitManager(getContext()).getRetrofitNew().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(getContext()).getCachedRetrofitNew().create(MovieService.class);

        mainview = (RelativeLayout) homeView.findViewById(R.id.mainview);
        singleline = (ImageView) homeView.findViewById(R.id.oneline);
        doubleline = (ImageView) homeView.findViewById(R.id.twoline);
        rv = (RecyclerView) homeView.findViewById(R.id.main_recycler);
        progressBar = (ProgressBar) homeView.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) homeView.findViewById(R.id.error_layout);

        btnRetry = (Button) homeView.findViewById(R.id.error_btn_retry);
        txtError = (TextView) homeView.findViewById(R.id.error_txt_cause);

        // The saved layout choice picks the initial view and loads from the network. If it is
        // neither 1 nor 2, no adapter is installed and nothing loads until the user taps one of
        // the two icons; lines keeps its default of 1.
        if (UserStatus.getLineStatus(getContext()) == 1) {
            lines=1;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
            setSingleline(false);
        } else if (UserStatus.getLineStatus(getContext()) == 2) {
            lines=2;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
            setDoubleline(false);
        }

        // Tapping an icon saves the choice, swaps the accent tint between the two icons, shows the
        // spinner and rebuilds the list from page 1. The old adapter's pending responses are then
        // dropped by the shown-adapter check.
        singleline.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UserStatus.setLineStatus(1, getContext());
                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
                lines=1;
                progressBar.setVisibility(View.VISIBLE);

                setSingleline(false);

            }
        });

        doubleline.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UserStatus.setLineStatus(2, getContext());
                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), android.graphics.PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                lines=2;
                progressBar.setVisibility(View.VISIBLE);
                setDoubleline(false);
            }
        });


        // Retry clears isLastPage and calls loadFirstPage again; that request asks for currentPage
        // as it stands and adds results to the adapter already shown.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLastPage = false;
                loadFirstPage();
            }
        });





        return homeView;
    }




    /**
     *  Builds the status call for the current page.
     *  Same API call for Pagination.
     *  {@link #currentPage} is incremented by the
     *  {@link PaginationScrollListener} to load next page.
     */
    private Call<AllMainStatus> callStatusesApi() {
        // With cat 0 the main feed is requested; otherwise the category request is sent with the
        // fixed value 1 and the category id. Both requests pass the page number and the key stored
        // by UserStatus.
        if(cat==0) {
            return movieService.getMainStatus(
                    currentPage,
                    UserStatus.getKey(getContext())
            );
        }else{
            return movieService.getCatStatus(
                    currentPage,
                    1,
                    cat,
                    UserStatus.getKey(getContext())
            );
        }

    }
    /**
     * Mirrors callStatusesApi but goes through the cached service, so the request and response
     * handling are the same for both services.
     */
    private Call<AllMainStatus> callStatusesApiCached() {
        if(cat==0) {
            return cachedmovieservice.getMainStatus(
                    currentPage,
                    UserStatus.getKey(getContext())
            );
        }else{
            return cachedmovieservice.getCatStatus(
                    currentPage,
                    1,
                    cat,
                    UserStatus.getKey(getContext())
            );
        }

    }

    /**
     * Builds the one-column list. The paging fields are reset first so that a switch made mid-feed
     * starts again at page 1 with a default of 10 pages. With fromCache true the first page comes
     * from loadFirstCachedPage, otherwise from loadFirstPage.
     */
    public void setSingleline(final boolean fromCache){


        PAGE_START =1 ;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10;
        currentPage = PAGE_START;

        adapter = new AllAdapterStatusTextNew(getContext(),true,movieService);
        adapter.setCallback(this);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // Clearing the old listeners before adding the new one keeps a listener from an earlier
        // layout from also raising currentPage and starting a second load.
        rv.clearOnScrollListeners();
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set and the page number raised before the request is sent, so
                // loadNextPage asks for the next page. For example, after page 1 loads, a scroll
                // sets currentPage to 2 and requests page 2.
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


                if (fromCache) loadFirstCachedPage(); else loadFirstPage();



    }

    /**
     * Grid counterpart of setSingleline. With fromCache true it loads the first page from the cached
     * service, otherwise it uses the normal first-page path.
     */
    public void setDoubleline(final boolean fromCache){

        // Same reset as in setSingleline, so both layouts start with identical paging state before
        // their first request.
        PAGE_START =1 ;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10;
        currentPage = PAGE_START;

        // The grid adapter also receives the current lines value, which is 2 on every call made in
        // this fragment.
        adaptergrid = new AllAdapterStatusDPGrid(getContext(),true,movieService,lines);
        adaptergrid.setCallback(this);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);


        // Ads and the loading footer span both grid columns, while posts take one column each; any
        // other view type returns -1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adaptergrid.getItemViewType(position)){
                    case NATIVEAD:
                        return 2;
                    case LOADING:
                        return 2;
                    case ITEM:
                        return 1;
                    case ITEMIMAGE:
                        return 1;
                    case ITEMVIDEO:
                        return 1;
                    default:
                        return - 1;

                }

            }
        });
        rv.setLayoutManager(gridLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adaptergrid);
        rv.clearOnScrollListeners();
        // This listener works like the one in setSingleline but reads positions from the grid
        // manager; every override shares the same fragment fields.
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



                if (fromCache)
                {
                    loadFirstCachedPage();
                }
                else
                {
                    loadFirstPage();
                }

    }


    /**
     * Loads the first page from the cached service.
     */
    private void loadFirstCachedPage() {
        // Unlike loadFirstPage, this path never adds a loading footer or sets isLastPage, and a
        // response without a body is ignored with no error view shown. Only the results and
        // TOTAL_PAGES are applied.
        Log.e(TAG, "loadFirstCachedPage: "+currentPage );

        hideErrorView();
        // A response for an adapter that a layout switch has since replaced is dropped.
        final RecyclerView.Adapter shown = rv.getAdapter();
            callStatusesApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (rv.getAdapter() != shown) return;
                    // Got data. Send it to adapter

                    hideErrorView();

                    // fetchTotalPosts returns -1 when the body is null, so the later calls to read
                    // results and pages only run with a body present.
                    int totalPosts = fetchTotalPosts(response);
                    if (totalPosts != -1) {
                        List<StatusReadNew> results = new ArrayList<>();
                        // The lines value is read when the response arrives, and it selects the ad
                        // spacing and the adapter to fill; the shown-adapter check keeps it
                        // consistent with the adapter that was captured.
                        if (lines==1){
                             results = fetchResultsSingleLine(response);
                        }else if (lines==2){
                             results = fetchResultsDoubleLine(response);
                        }
                        progressBar.setVisibility(View.GONE);
                        if (lines==1){
                            adapter.addAll(results);
                        }else if (lines==2){
                            adaptergrid.addAll(results);
                        }

                        TOTAL_PAGES = fetchTotalPages(response);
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

    /**
     * Loads the first page, from the network when connected,
     * otherwise from the cached service.
     */
    private void loadFirstPage() {
        Log.e(TAG, "loadFirstPage: "+currentPage );

        hideErrorView();
        // A response for an adapter that a layout switch has since replaced is dropped.
        final RecyclerView.Adapter shown = rv.getAdapter();
        // When a network is active, the live service is used and ads are spliced in. Otherwise the
        // cached service is used and the posts are added without ad placeholders.
        if (isNetworkConnected()){
        callStatusesApi().enqueue(new Callback<AllMainStatus>() {
            @Override
            public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                if (rv.getAdapter() != shown) return;
                // Got data. Send it to adapter

                hideErrorView();

                // A response without a body shows the full-screen error and stops paging, because
                // isLastPage blocks further scroll loads.
                int totalPosts = fetchTotalPosts(response);
                if (totalPosts == -1) {
                    displayErrorView();
                    isLastPage = true;
                } else {
                    List<StatusReadNew> results = new ArrayList<>();
                    if (lines==1){
                        results = fetchResultsSingleLine(response);
                    }else if (lines==2){
                        results = fetchResultsDoubleLine(response);
                    }
                        progressBar.setVisibility(View.GONE);
                        if (lines==1){
                            adapter.addAll(results);
                        }else if (lines==2){
                            adaptergrid.addAll(results);
                        }

                        // The footer is added while more pages may follow. When currentPage
                        // reaches the reported total, the footer is skipped and paging stops.
                        TOTAL_PAGES = fetchTotalPages(response);
                    // For example, with a reported total of 3 pages, page 1 or 2 gets a footer,
                    // but at page 3 the footer is skipped and isLastPage is set.
                    if (currentPage < TOTAL_PAGES) {
                        if (lines==1){
                            adapter.addLoadingFooter();
                        }else if (lines==2){
                            adaptergrid.addLoadingFooter();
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
        }else{
            // Offline branch: same handling as above, but fetchResults adds the posts as received,
            // with no ad placeholders.
            callStatusesApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (rv.getAdapter() != shown) return;
                    // Got data. Send it to adapter

                    hideErrorView();

                    int totalPosts = fetchTotalPosts(response);
                    if (totalPosts == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        progressBar.setVisibility(View.GONE);
                        if (lines==1){
                            adapter.addAll(results);
                        }else if (lines==2){
                            adaptergrid.addAll(results);
                        }

                            TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage < TOTAL_PAGES) {
                            if (lines==1){
                                adapter.addLoadingFooter();
                            }else if (lines==2){
                                adaptergrid.addLoadingFooter();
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
     * @param response extracts List<{@link StatusReadNew}> from response
     * @return the posts of the page
     */
    private List<StatusReadNew> fetchResults(Response<AllMainStatus> response) {
        // Callers only reach this after fetchTotalPosts returned something other than -1, so the
        // body is non-null here.
        AllMainStatus allmainstatus = response.body();
        return allmainstatus.getResults();
    }
    // inserts an ad placeholder (view type 4) after every 11 entries
    private List<StatusReadNew> fetchResultsSingleLine(Response<AllMainStatus> response) {
        AllMainStatus allmainstatus = response.body();
        List<StatusReadNew> new_data = allmainstatus.getResults();
        // The index also counts placeholders already inserted, and the loop bound is re-read after
        // each insert. With 22 posts, ads go to positions 11 and 22; position 22 equals the grown
        // size, so that ad is appended at the end. With 10 posts, the loop stops after i=0 and no
        // ad is added.
        for(int i=0;i<=new_data.size();i+=11)
        {
            if(i!=0)
            {
                StatusReadNew statusRead = new StatusReadNew(NATIVEAD);
                new_data.add(i,statusRead);
            }

        }

        return new_data;
    }
    // inserts ad placeholders (view type 4) at alternating gaps of 16 and 15 entries
    private List<StatusReadNew> fetchResultsDoubleLine(Response<AllMainStatus> response) {
        AllMainStatus allmainstatus = response.body();
        List<StatusReadNew> new_data = allmainstatus.getResults();
        boolean done = true;
        // The step is chosen after done is flipped by an insert: 0, then 16 (done starts true),
        // then 15, then 16, so ads land at positions 16, 31, 47 and 62. An ad also goes at the end
        // when the index equals the current size.
        for(int i=0;i<=new_data.size();i+=done ? 16:15)
        {
            if(i!=0)
            {
                StatusReadNew statusRead = new StatusReadNew(NATIVEAD);
                new_data.add(i,statusRead);
                done = !done;
            }

        }

        return new_data;
    }

    /**
     * @param response the page response
     * @return total pages
     */
    private int fetchTotalPages(Response<AllMainStatus> response) {
        // Only called after the body was checked for null; the returned total replaces TOTAL_PAGES
        // and decides whether a footer is added.
        AllMainStatus allmainstatus = response.body();
        return allmainstatus.getTotal_pages();
    }

    /**
     * @param response the page response
     * @return total posts, or -1 when the response has no body
     */
    private int fetchTotalPosts(Response<AllMainStatus> response) {
        // A null body, such as one from an unsuccessful HTTP status, is reported as -1; each
        // response handler treats -1 as "no page".
        AllMainStatus allmainstatus = response.body();
        if (allmainstatus == null) {
            return -1;
        } else {
            return allmainstatus.getTotal_posts();
        }
    }

    /**
     * @param throwable the failure; the same message is returned for every cause
     * @return the message shown when posts cannot be fetched
     */
    private String fetchErrorMessage(Throwable throwable) {
        return "Sorry! Couldn't fetch Posts. \n Might be internet is not available. " +
                "or \n Server Not Responding!! Please try after some time.";
    }

    // Helpers -------------------------------------------------------------------------------------

    private void showErrorView(Throwable throwable) {

        // The message is set only when the error layout is GONE, so an error already on screen
        // keeps its text, and the spinner is hidden together with it.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    private void hideErrorView() {
        // Hiding the error brings back the spinner, because callers are about to wait for a
        // request.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called through the PaginationAdapterCallback the adapters receive by setCallback; it asks
     * again for currentPage without raising it, so the failed page is the one retried.
     */
    public void retryPageLoad()
        {

            loadNextPage();

    }
    /**
     * Shows the same error screen as showErrorView for a response without a body; a fresh
     * Throwable is passed only because fetchErrorMessage takes one and returns fixed text.
     */
    private void displayErrorView() {
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            Throwable t = new Throwable();
            txtError.setText(fetchErrorMessage(t));
        }
    }

    private boolean isNetworkConnected() {
        // Returns true whenever the system reports an active network; that network's connection
        // state is not read.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null);
    }
    /**
     * Loads the page {@link #currentPage}, from the network when connected,
     * otherwise from the cached service.
     */
    private void loadNextPage() {
        Log.e(TAG, "loadNextPage: " + currentPage);
        // A response for an adapter that a layout switch has since replaced is dropped.
        final RecyclerView.Adapter shown = rv.getAdapter();
        // The if and else bodies are each a single enqueue statement, so exactly one of the two
        // services is called for the page.
        if (isNetworkConnected())
        callStatusesApi().enqueue(new Callback<AllMainStatus>() {
            @Override
            public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                if (rv.getAdapter() != shown) return;
                // The footer shown during the wait is removed and isLoading is cleared before the
                // body is examined, so even a bodiless response unblocks the flag while isLastPage
                // stops paging.
                if (lines==1){
                    adapter.removeLoadingFooter();
                }else if (lines==2){
                    adaptergrid.removeLoadingFooter();
                }
                isLoading = false;

                int totalPosts = fetchTotalPosts(response);
                if (totalPosts == -1) {
                    displayErrorView();
                    isLastPage = true;
                } else {
                    List<StatusReadNew> results = new ArrayList<>();
                    if (lines==1){
                        results = fetchResultsSingleLine(response);
                    }else if (lines==2){
                        results = fetchResultsDoubleLine(response);
                    }
                    if (lines==1){
                        adapter.addAll(results);
                    }else if (lines==2){
                        adaptergrid.addAll(results);
                    }

                    TOTAL_PAGES = fetchTotalPages(response);
                    if (currentPage < TOTAL_PAGES) {
                        if (lines==1){
                            adapter.addLoadingFooter();
                        }else if (lines==2){
                            adaptergrid.addLoadingFooter();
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
                if (lines==1){
                    adapter.showRetry(true, fetchErrorMessage(t));
                }else if (lines==2){
                    adaptergrid.showRetry(true, fetchErrorMessage(t));
                }
            }
        });
        else
        callStatusesApiCached().enqueue(new Callback<AllMainStatus>() {
            @Override
            public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                if (rv.getAdapter() != shown) return;
                if (lines==1){
                    adapter.removeLoadingFooter();
                }else if (lines==2){
                    adaptergrid.removeLoadingFooter();
                }
                isLoading = false;

                int totalPosts = fetchTotalPosts(response);
                if (totalPosts == -1) {
                    displayErrorView();
                    isLastPage = true;
                } else {
                    // Offline pages are added without ad placeholders; the footer and last-page
                    // decision then follow the same total-pages rule as the live path.
                    List<StatusReadNew> results = fetchResults(response);
                    if (lines==1){
                        adapter.addAll(results);
                    }else if (lines==2){
                        adaptergrid.addAll(results);
                    }

                    TOTAL_PAGES = fetchTotalPages(response);
                    if (currentPage < TOTAL_PAGES) {
                        if (lines==1){
                            adapter.addLoadingFooter();
                        }else if (lines==2){
                            adaptergrid.addLoadingFooter();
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
                if (lines==1){
                    adapter.showRetry(true, fetchErrorMessage(t));
                }else if (lines==2){
                    adaptergrid.showRetry(true, fetchErrorMessage(t));
                }
            }
        });
    }

}
