/*
 * Shows the category grid and a row of shortcut buttons, and keeps a local copy of the categories
 * in the catitem table. onCreateView wires the views, then starts two asynchronous fetches of the
 * same category list, one through the cached Retrofit instance and one through the network one.
 * Each successful response replaces catItemsList and passes the list to addCat. addCat rewrites
 * the table on a background AsyncTask and only afterwards puts a fresh adapter on the grid, so the
 * list whose addCat ran last is what the user sees. A grid tap opens CatPostNew with the id taken
 * from catItemsList at the tapped position.
 */
package com.fenvetra.newmarathistatus.Fragments;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvetra.newmarathistatus.CatPostNew;
import com.fenvetra.newmarathistatus.DataBaseHelper;
import com.fenvetra.newmarathistatus.FragmentActivity;
import com.fenvetra.newmarathistatus.MainActivity;
import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.adapter.AllCatAdapter;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.models.AllCat;
import com.fenvetra.newmarathistatus.models.Category;
import com.fenvetra.newmarathistatus.statussaver.WhatsappSaver;
import com.fenvetra.newmarathistatus.utils.CategoryCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCategoryNew extends Fragment {

    View catView;

    RecyclerView rv;
    AllCatAdapter adapter;
    GridLayoutManager gridLayoutManager;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;
    private MovieService movieService;
    /**
     * Built from the cached Retrofit instance in onCreateView and used only by loadCachedData.
     */
    private MovieService cachedmovieservice;
    private static final String TAG = "Category";

    LinearLayout insta, whatsapp, nowatermark, downll, gallary;
    RelativeLayout main;
    private RetrofitManager retrofitManager;
    /**
     * Supplied through setCategoryCallback; the nowatermark and downll buttons call it, so it must
     * be set before either is tapped.
     */
    CategoryCallback categoryCallback;

    DataBaseHelper dataBaseHelper;
    /**
     * Opened in addCat on the calling thread and then used by its background task, which reopens
     * it if it has been closed.
     */
    SQLiteDatabase db;
    View homeView;
    /**
     * Replaced wholesale by each successful response; the row click reads ids from it by position,
     * so it has to hold the same order as the list given to the adapter.
     */
    List<Category> catItemsList = new ArrayList<>();

    private Call<AllCat> callCategoriesApi() {
        return movieService.getAllCat();
    }

    private Call<AllCat> callCategoriesApiCached() {
        return cachedmovieservice.getAllCat();
    }

    private void displayErrorView() {
    }

    /**
     * @param throwable the failure
     * @return the error message to show
     */
    private String fetchErrorMessage(Throwable throwable) {
        return "Sorry! Couldn\\'t fetch Posts. \\n Might be internet is not available. or \\n Server Not Responding!! Please try after some time.";
    }

    /**
     * @return true if connected, false otherwise
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected, even one without working internet; the result
        // only decides whether the network request is attempted.
        return cm.getActiveNetworkInfo() != null;
    }

    private void showErrorView(Throwable throwable) {
    }

    public void hideErrorView() {
    }

    public void retryPageLoad() {
    }

    private void loadHomeData() {
        hideErrorView();
        // When offline no network request is made, so the cached fetch started just before in
        // onCreateView is the only source of data.
        if (!isNetworkConnected()) {
        } else {
            callCategoriesApi().enqueue(new Callback<AllCat>() {
                @Override
                public void onFailure(Call<AllCat> call, Throwable t) {

                    t.printStackTrace();
                    showErrorView(t);

                }

                @Override
                public void onResponse(Call<AllCat> call, Response<AllCat> response) {

                    hideErrorView();
                    // A null body, which Retrofit gives for an unsuccessful HTTP status, yields
                    // -1; an empty list yields 0 and still goes through addCat, which then leaves
                    // the table empty.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                    } else {
                        // Only the network path makes the main view visible; the cached path fills
                        // the grid without touching it.
                        main.setVisibility(View.VISIBLE);
                        catItemsList = fetchCategory(response);
                        addCat(catItemsList);
                    }
                }

            });
        }
    }

    /**
     * Returns -1 when the response has no body, otherwise the number of categories in it.
     */
    private int fetchTotalPosts(Response<AllCat> response) {
        AllCat categoryResponse = response.body();
        if (categoryResponse == null) {
            return -1;
        }
        return categoryResponse.getCategory().size();
    }

    /**
     * Callers check fetchTotalPosts first, so the body is known to be non-null when this runs.
     */
    private List<Category> fetchCategory(Response<AllCat> response) {

        AllCat CategoryResponse = response.body();

        return CategoryResponse.getCategory();


    }

    /**
     * Same handling as loadHomeData but through the cached service and with no connectivity check,
     * so it runs whether or not a network is active.
     */
    private void loadCachedData() {
        callCategoriesApiCached().enqueue(new Callback<AllCat>() {
            @Override
            public void onFailure(Call<AllCat> call, Throwable t) {
                t.printStackTrace();

                showErrorView(t);

            }

            @Override
            public void onResponse(Call<AllCat> call, Response<AllCat> response) {

                hideErrorView();
                if (fetchTotalPosts(response) == -1) {
                    displayErrorView();
                } else {
                    catItemsList = fetchCategory(response);
                    addCat(catItemsList);
                }
            }

        });
    }

    /**
     * Has to be called on the main thread, because it starts an AsyncTask whose onPostExecute
     * touches the RecyclerView; Retrofit delivers its Android callbacks on that thread.
     */
    public void addCat(final List<Category> catItems) {
        db = dataBaseHelper.getWritableDatabase();

        // The try only covers creating and starting the task; an exception inside doInBackground
        // is thrown on the worker thread and is not caught here.
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }


                @Override
                protected Void doInBackground(Void... params) {
                    // Deleted here, so a later list waits for an earlier loop to finish first.
                    db.delete("catitem", null, null);

                    // Because the table was just emptied, the lookup only finds rows written
                    // earlier in this same loop: for ids 5, 7, 5 the first 5 and the 7 are
                    // inserted and the second 5 updates the existing row, so each id ends up in
                    // one row holding the last values seen for it.
                    for (int i = 0; i < catItems.size(); i++) {

                        Category catItem = catItems.get(i);

                        String selectQuery = "select *  from catitem where cat= " + catItem.getId();
                        // If the database was closed while the loop ran, a writable one is fetched
                        // again before the query.
                        if (!db.isOpen()) {
                            db = dataBaseHelper.getWritableDatabase();
                        }
                        Cursor cursor;
                        cursor = db.rawQuery(selectQuery, null);
                        if (cursor.moveToFirst()) {
                            ContentValues initialValues = new ContentValues();
                            initialValues.put("name", catItem.getName());
                            initialValues.put("cat", catItem.getId());
                            initialValues.put("logo", catItem.getLogo());
                            db.update("catitem", initialValues, "cat = " + catItem.getId(), null);

                        } else {
                            ContentValues initialValues = new ContentValues();
                            initialValues.put("name", catItem.getName());
                            initialValues.put("cat", catItem.getId());
                            initialValues.put("logo", catItem.getLogo());
                            db.insert("catitem", null, initialValues);
                        }
                        // Closed on every iteration so no cursor is left open per category.
                        cursor.close();
                    }


                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    // A new adapter is built from the same list instead of updating the one made
                    // in onCreateView, so the grid shows exactly the list this task wrote.
                    adapter = new AllCatAdapter(getContext());
                    adapter.addAll(catItems);
                    rv.setAdapter(adapter);

                }
            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at once when writing external storage is allowed; otherwise it asks for the
     * permission with request code 2 and returns false without waiting, since the answer arrives
     * later through the activity, so the user has to tap again after granting.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        catView = inflater.inflate(R.layout.fragment_allcategory, container, false);
        rv = catView.findViewById(R.id.trend_recycler);
        dataBaseHelper = new DataBaseHelper(getActivity());
        // Empty placeholder so the grid has an adapter before any data arrives; addCat replaces
        // it.
        adapter = new AllCatAdapter(getContext());
        movieService = new RetrofitManager(getContext()).getRetrofitNew().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(getContext()).getCachedRetrofitNew().create(MovieService.class);

        progressBar = (ProgressBar) catView.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) catView.findViewById(R.id.error_layout);
        main = (RelativeLayout) catView.findViewById(R.id.mainView);
        btnRetry = (Button) catView.findViewById(R.id.error_btn_retry);
        txtError = (TextView) catView.findViewById(R.id.error_txt_cause);

        insta = (LinearLayout) catView.findViewById(R.id.insta);
        whatsapp = (LinearLayout) catView.findViewById(R.id.whatsapp);
        nowatermark = (LinearLayout) catView.findViewById(R.id.nowatermark);
        downll = (LinearLayout) catView.findViewById(R.id.downll);
        gallary = (LinearLayout) catView.findViewById(R.id.gallary);


        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A false result only means the request was just shown, so a toast explains it and
                // nothing is launched.
                if (isStoragePermissionGranted()) {
                    MainActivity.adshow = true;
                    startActivity(new Intent(getContext(), WhatsappSaver.class));
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.storagepermission), Toast.LENGTH_LONG).show();
                }
            }
        });

        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.adshow = true;
                Intent i = new Intent(getContext(), FragmentActivity.class);
                // The which extra picks what FragmentActivity shows: 0 from this button and 1 from
                // the gallery button.
                i.putExtra("which", 0);
                startActivity(i);
            }
        });

        nowatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryCallback.getCategory();

            }
        });

        downll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryCallback.getCategory();
            }
        });

        gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.adshow = true;
                Intent i = new Intent(getContext(), FragmentActivity.class);
                i.putExtra("which", 1);
                startActivity(i);
            }
        });

        // Three columns filled vertically, each column stacking items of differing heights on its
        // own.
        rv.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adapter);
        // Both fetches are asynchronous and their responses can arrive in either order; since
        // AsyncTasks started with execute run one after another, whichever response calls addCat
        // later decides the final grid.
        loadCachedData();
        loadHomeData();

        // row click listener
        rv.addOnItemTouchListener(new AllCatAdapter.RecyclerTouchListener(getContext(), rv, new AllCatAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent i = new Intent(getActivity(), CatPostNew.class);
                // position indexes catItemsList, which matches the adapter's items only while both
                // come from the same response.
                i.putExtra("cat", catItemsList.get(position).getId());
                MainActivity.adshow = true;
                getActivity().startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return catView;
    }


    /**
     * Must be called before the nowatermark or downll buttons are tapped.
     */
    public void setCategoryCallback(CategoryCallback callback) {
        this.categoryCallback = callback;
    }


}
