/*
 * Shows a vertically scrolling, paged list of video posts fetched through Retrofit, optionally
 * filtered by a category number taken from the fragment arguments. onCreateView builds two
 * MovieService instances, one from getRetrofitNew and one from getCachedRetrofitNew, wires the
 * RecyclerView and adapter, and requests the first page; the scroll listener requests later pages.
 * Each request picks its service by a connectivity check. The onResponse handlers update the
 * paging state (isLoading, isLastPage, TOTAL_PAGES) that the scroll listener reads to decide
 * whether another page may be requested. Failures show either a full-screen error layout or a
 * retry row inside the adapter.
 */
package com.fenvetra.newmarathistatus.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.adapter.PaginationVideoAdapter;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.models.AllMainStatus;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.utils.PaginationAdapterCallback;
import com.fenvetra.newmarathistatus.utils.PaginationScrollListener;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself with the adapter through setCallback as the PaginationAdapterCallback;
 * retryPageLoad is the method it exposes in that role.
 */
public class UserVideoFeed extends Fragment implements PaginationAdapterCallback {

    RecyclerView rv;
    PaginationVideoAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;
    View homeView;
    private static final String TAG = "Home";
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Reported to the scroll listener through getTotalPageCount; it holds 10 until a successful
     * response replaces it with the server's total_pages.
     */
    private int TOTAL_PAGES = 10;
    /**
     * The page number of this instance. It starts at PAGE_START and only ever increases here.
     */
    public int currentPage = PAGE_START;

    /**
     * movieService serves requests made while a network is present and is also handed to the
     * adapter; cachedmovieservice serves requests made while offline.
     */
    private MovieService movieService, cachedmovieservice;
    private RetrofitManager retrofitManager;
    private LinearLayout mSignInButtonGoogle;
    private RelativeLayout mainview;
    /**
     * Category from the "cat" argument; 0 selects getVideo, and any other value is sent to
     * getCatVideo as the category.
     */
    int cat = 0;

    public UserVideoFeed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        homeView = inflater.inflate(R.layout.fragment_video, container, false);

        Bundle bundle = this.getArguments();
        // The fragment needs an arguments Bundle here; a Bundle without the "cat" key falls back
        // to 0, the uncategorised feed.
        cat = bundle.getInt("cat", 0);

        movieService = new RetrofitManager(getContext()).getRetrofitNew().create(MovieService.class);

        cachedmovieservice = new RetrofitManager(getContext()).getCachedRetrofitNew().create(MovieService.class);

        mainview = homeView.findViewById(R.id.mainview);

        rv = homeView.findViewById(R.id.main_recycler);
        progressBar = homeView.findViewById(R.id.main_progress);
        errorLayout = homeView.findViewById(R.id.error_layout);
        btnRetry = homeView.findViewById(R.id.error_btn_retry);
        txtError = homeView.findViewById(R.id.error_txt_cause);

        // The adapter gets the non-cached service, whichever service the fragment later uses for
        // pages.
        adapter = new PaginationVideoAdapter(getContext(), movieService);
        adapter.setCallback(this);

        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so the scroll listener won't start another page while
                // this one is in flight. Only the onResponse paths clear it; onFailure leaves it
                // true and shows the retry row, whose tap loads the page again.
                isLoading = true;
                // The counter advances before the request, so loadNextPage asks for the new page:
                // after page 1 has loaded, the listener sets it to 2 and callVideosApi sends 2.
                currentPage += 1;
                Log.e("I", " am cause "+currentPage);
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

        // Retry reloads using the current value of currentPage, not PAGE_START, and clears the
        // isLastPage that a failed load set.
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
     * Both branches send the current value of currentPage and the key from UserStatus; only the
     * endpoint depends on cat.
     */
    private Call<AllMainStatus> callVideosApi() {
        if (cat == 0) {
            return movieService.getVideo(currentPage, UserStatus.getKey(getContext()));
        }else{
            return movieService.getCatVideo(currentPage, cat, UserStatus.getKey(getContext()));
        }

    }

    /**
     * Same endpoint choice as callVideosApi, but built on the cached Retrofit instance.
     */
    private Call<AllMainStatus> callVideosApiCached() {
        if (cat == 0) {
            return cachedmovieservice.getVideo(currentPage, UserStatus.getKey(getContext()));
        }else{
            return cachedmovieservice.getCatVideo(currentPage, cat, UserStatus.getKey(getContext()));
        }
    }

    private void loadFirstPage() {
        Log.d(TAG, "loadFirstPage: ");
        hideErrorView();
        // The connectivity check decides which call builder is used; offline goes through
        // callVideosApiCached.
        if (isNetworkConnected()) {
            callVideosApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    hideErrorView();
                    // A body-less response shows the error layout and sets isLastPage so scrolling
                    // stops asking for pages. hideErrorView has just run, so displayErrorView
                    // finds the layout GONE and shows it.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        // The progress bar is hidden only on this success path; the error paths
                        // rely on the error views to hide it.
                        progressBar.setVisibility(View.GONE);
                        adapter.addAll(results);

                        TOTAL_PAGES = fetchTotalPages(response);
                        // The footer is added while the page just shown is below the reported
                        // total. With 3 total pages and page 3 loaded, isLastPage is set and no
                        // footer is added.
                        if (currentPage < TOTAL_PAGES) adapter.addLoadingFooter();
                        else {
                            isLastPage = true;
                        }
                    }
                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    // isLastPage and the page counter are left unchanged, so the retry button asks
                    // for the same page again.
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        } else {
            // The offline branch handles responses exactly like the online one; only the service
            // behind the call differs.
            callVideosApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    hideErrorView();
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        progressBar.setVisibility(View.GONE);
                        adapter.addAll(results);

                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage < TOTAL_PAGES) adapter.addLoadingFooter();
                        else {
                            isLastPage = true;
                        }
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

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any non-null active network counts as connected; whether that network can actually reach
        // the server is not checked.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Called only after fetchTotalPosts has returned something other than -1, so the body is
     * present here.
     */
    private List<StatusReadNew> fetchResults(Response<AllMainStatus> response) {
        return response.body().getResults();
    }

    private int fetchTotalPages(Response<AllMainStatus> response) {
        return response.body().getTotal_pages();
    }


    // Returns -1 when the response carries no body.
    private int fetchTotalPosts(Response<AllMainStatus> response) {
        AllMainStatus status = response.body();
        if (status == null)
            return -1;

        return status.getTotal_posts();
    }

    /**
     * Reached from the scroll listener after currentPage has been advanced, and from retryPageLoad
     * without advancing it.
     */
    private void loadNextPage() {
        Log.d(TAG, "loadNextPage: " + currentPage);

        if (isNetworkConnected()) {
            callVideosApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    // The footer is removed and isLoading cleared before the body is checked, so
                    // both happen on the error path too.
                    adapter.removeLoadingFooter();
                    isLoading = false;

                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        adapter.addAll(results);

                        TOTAL_PAGES = fetchTotalPages(response);
                        // Same rule as for the first page: with 5 total pages and page 2 loaded, a
                        // new footer is added; once page 5 loads, isLastPage is set.
                        if (currentPage < TOTAL_PAGES) adapter.addLoadingFooter();
                        else {
                            isLastPage = true;
                        }
                    }
                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    // The failure leaves isLoading true and currentPage already advanced, so only
                    // the retry row's call to retryPageLoad can request this page again.
                    adapter.showRetry(true, fetchErrorMessage(t));
                }
            });
        } else {
            callVideosApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    adapter.removeLoadingFooter();
                    isLoading = false;

                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        adapter.addAll(results);

                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage < TOTAL_PAGES) adapter.addLoadingFooter();
                        else {
                            isLastPage = true;
                        }
                    }
                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    adapter.showRetry(true, fetchErrorMessage(t));
                }
            });
        }

    }

    private void showErrorView(Throwable t) {
        // The guard means a second failure while the layout is already visible keeps the earlier
        // message and leaves the progress bar as it is.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(fetchErrorMessage(t));
        }
    }

    private void displayErrorView() {
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // The new Throwable only fills fetchErrorMessage's parameter; the text shown is the
            // same fixed message.
            Throwable t =new Throwable();
            txtError.setText(fetchErrorMessage(t));
        }
    }

    private void hideErrorView() {
        // Swaps the error layout for the progress bar, but only when the layout was visible, so a
        // second call in a row changes nothing.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    private String fetchErrorMessage(Throwable throwable) {
        // The throwable is ignored, so every failure, network or empty body, shows the same text.
        return "Sorry!" +" Couldn't fetch Posts. \n Might be internet is not available. or \n Server Not Responding!! Please try after some time.";
    }

    public void retryPageLoad() {
        // currentPage is not advanced here, so the page that failed is requested again rather than
        // the one after it.
        loadNextPage();
    }

}
