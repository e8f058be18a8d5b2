/*
 * Hosts the app's main screen. It shows a five-page ViewPager kept in step with a bottom
 * navigation bar, a side drawer with mute, about and disclaimer entries, a banner ad, an
 * interstitial ad, and a floating button that opens the status saver. onCreate reads the launch
 * intent (a starting tab index or shared text), then builds views, toolbar and drawer, ads, a
 * background config fetch and the pages in that order, because later steps use views and callbacks
 * that earlier steps assign. fragset tracks the selected page across pager, bar and category
 * callback. The static adshow flag links a button click to an interstitial shown on the next
 * onResume.
 */
package com.fenvetra.newmarathistatus;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenvetra.newmarathistatus.Fragments.AllCategoryNew;
import com.fenvetra.newmarathistatus.Fragments.InstaDownload;
import com.fenvetra.newmarathistatus.Fragments.MainImageNew;
import com.fenvetra.newmarathistatus.Fragments.MainStatus;
import com.fenvetra.newmarathistatus.Fragments.VideoFeed;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.downloader.VideoFragmentNew;
import com.fenvetra.newmarathistatus.models.AllAppConfig;
import com.fenvetra.newmarathistatus.notification.AlarmReceiver;
import com.fenvetra.newmarathistatus.notification.AlarmReceiverNight;
import com.fenvetra.newmarathistatus.notification.NotificationScheduler;
import com.fenvetra.newmarathistatus.pojo.AppConfig;
import com.fenvetra.newmarathistatus.pojo.CatItems;
import com.fenvetra.newmarathistatus.statussaver.WhatsappSaver;
import com.fenvetra.newmarathistatus.utils.CategoryCallback;
import com.fenvetra.newmarathistatus.utils.ShareUtil;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

public class MainActivity extends AppCompatActivity
        implements BottomNavigation.OnMenuItemSelectionListener, androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback, CategoryCallback {
    public static final int version = 1;
    private static final int REQUEST_WRITE_PERMISSION = 786;
    private static final String API_KEY = "api_key";
    private static final String SERVER_URL = "server_link";
    private static final String SERVER_STATUS = "server_status";
    private DrawerLayout mDrawerLayout;
    private NavigationView navigationView;
    private Toolbar toolbar;
    CoordinatorLayout coordinatorLayout;
    private BottomNavigation mBottomNavigation;
    private ViewPager mViewPager;
    private MovieService movieService;
    List<CatItems> catItemsList;
    DataBaseHelper dataBaseHelper;
    int maxId;
    SharedPreferences sp;
    /**
     * Captured when the activity is constructed and never changed in this class, so giveDate
     * formats that fixed moment rather than the current time.
     */
    Calendar cal = Calendar.getInstance();
    int day, cDay, rDay;
    Intent intent;
    /**
     * fragset holds the selected page index, 0 to 4 in the order addTabs adds the pages; tab only
     * counts addTabs calls for its log line.
     */
    int selectedtab = 0, tab = 0, fragset = 0;
    String url = "";
    /**
     * Set by the floating button before it opens the status saver and consumed by onResume, which
     * tries at most one interstitial per set; being static, it is shared by every instance of this
     * activity.
     */
    public static boolean adshow = false;
    static int newcount = 0;
    String s_user_name, s_user_image, s_user_mobile, s_user_status, s_user_uid;
    AllCategoryNew allCategorynew;
    MainStatus allStatus;
    MainImageNew allImage;
    InstaDownload allInasta;
    VideoFeed allVideo;
    VideoFragmentNew videoFragment;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    ImageView hamburgerImageView, shareview;
    FloatingActionButton fab;
    int versionCode;
    MenuItem muteMenuItem;
    /**
     * Holds the most recently loaded interstitial; it stays null until a load succeeds and is set
     * back to null when a load or a show fails.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitial;
    /**
     * Built once in adSetUp and attached to each interstitial as it loads, so it must exist before
     * loadInterAd runs.
     */
    FullScreenContentCallback fullScreenContentCallback;
    AdRequest adRequest1;
    private static final float END_SCALE = 0.7f;
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig mFirebaseRemoteConfig;
    private View contentView;

    /**
     * Back first returns to page 0 from any other page. On page 0 the rate prompt appears on every
     * press until the user taps rate; after that the default back handling runs. Rate stores the
     * rated flag, tries the store app's market URI and falls back to the store web page when no
     * app can handle it.
     */
    @Override
    public void onBackPressed() {
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        } else {
            if (!UserStatus.getRateStatus(MainActivity.this)) {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.rate_dialog);
                LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel);
                LinearLayout rateit = (LinearLayout) dialog.findViewById(R.id.signup_button);
                rateit.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        UserStatus.setRateStatus(true, MainActivity.this);
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);

                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                        // Cancel finishes the activity itself, because the dialog took the place
                        // of the back press that would otherwise have closed it.
                        finish();
                    }
                });
                dialog.show();
            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        intent = getIntent();
        // The starting tab comes from the "fragment" extra and defaults to 0. For a share intent
        // the shared text becomes url, forced to "" when absent, because addTabs calls url.equals
        // and passes url to the downloader page.
        fragset = intent.getIntExtra("fragment", 0);
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action)) {
            url = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (url == null) {
                url = "";
            }
        }
        // Called for its side effect: when write storage permission is missing it raises the
        // request with code 2, and the returned flag is ignored here.
        isStoragePermissionGranted();
        fireBaseMessageing();
        // initView must run before toolBarAndDrawer and addTabs. The drawer slide listener moves
        // contentView, and addTabs uses mViewPager and mBottomNavigation, all of which initView
        // assigns.
        initView();
        toolBarAndDrawer();
        adSetUp();
        loadAppConfig();
        catItemsList = new ArrayList<>();
        dataBaseHelper = new DataBaseHelper(this);
        // One reminder per receiver class is registered on every launch of this activity, not only
        // the first.
        NotificationScheduler.setReminder(this, AlarmReceiver.class, 7, 0);
        NotificationScheduler.setReminder(this, AlarmReceiverNight.class, 21, 0);
        addTabs();
        // An offline launch still builds every page; it only adds a long snackbar with
        // accent-coloured text, anchored to the R.id.content layout held in coordinatorLayout.
        if (!UserStatus.isNetworkConnected(MainActivity.this)) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.YELLOW);
            View snackBarView = snackbar.getView();
            TextView mTextView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            mTextView.setTextColor(getResources().getColor(R.color.colorAccent));
            snackbar.show();
        }
    }

    /**
     * Builds a fresh adapter, replacing the one made in initView, with five pages in fixed order:
     * categories 0, images 1, video feed 2, status 3 and downloader 4. Pages 1 to 3 get "cat" = 0
     * and the downloader gets the shared url. With an offscreen limit of 5, every page's at most 4
     * neighbours stay alive, so all five pages are kept while swiping.
     */
    private void addTabs() {
        // The counter increments on each call and only feeds this log line.
        Log.e("Adding Tabs", "" + tab++);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        allCategorynew = new AllCategoryNew();
        adapter.addFrag(allCategorynew, getResources().getString(R.string.allcat));
        allCategorynew.setCategoryCallback(this);
        allImage = new MainImageNew();
        Bundle bundle = new Bundle();
        bundle.putInt("cat", 0);
        allImage.setArguments(bundle);
        adapter.addFrag(allImage, getResources().getString(R.string.dp));
        allVideo = new VideoFeed();
        Bundle b = new Bundle();
        b.putInt("cat", 0);
        allVideo.setArguments(b);
        adapter.addFrag(allVideo, getResources().getString(R.string.video));
        allStatus = new MainStatus();
        Bundle b1 = new Bundle();
        b1.putInt("cat", 0);
        allStatus.setArguments(b1);
        adapter.addFrag(allStatus, getResources().getString(R.string.home));
        videoFragment = new VideoFragmentNew();
        Bundle bVideo = new Bundle();
        bVideo.putString("url", url);
        videoFragment.setArguments(bVideo);
        adapter.addFrag(videoFragment, getResources().getString(R.string.downloader));
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(5);
        adapter.notifyDataSetChanged();
        // Without shared text, pager and bottom bar both jump straight to fragset without
        // animation; for example, a "fragment" extra of 2 opens the video feed.
        if (url.equals("") && url.isEmpty()) {
            mViewPager.setCurrentItem(fragset, false);
            mBottomNavigation.setSelectedIndex(fragset, false);
        } else {
            // A shared link opens the downloader tab once the pager is laid out
            ViewTreeObserver vto = mViewPager.getViewTreeObserver();
            // The listener removes itself after its first call, so later layout passes do not pull
            // the user back to page 4.
            vto = mViewPager.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    mViewPager.setCurrentItem(4, false);
                    fragset = 4;
                    mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Only selections flagged as coming from the user act here: the tapped item's badge is
     * removed, the pager moves with animation and fragset records the new index.
     */
    @Override
    public void onMenuItemSelect(int itemId, int position, boolean fromUser) {
        if (fromUser) {

            mBottomNavigation.getBadgeProvider().remove(itemId);

            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
                fragset = position;
            }

        }
    }

    @Override
    public void onMenuItemReselect(int itemId, int position, boolean fromUser) {

    }

    /**
     * Returning false gives the toolbar no options menu; sharing is reached through the share
     * image view set up in toolBarAndDrawer.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            ShareUtil.shareApp(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the API service that loadAppConfig uses and binds the main views. contentView and
     * coordinatorLayout both point at R.id.content: the drawer listener slides the first, and the
     * offline snackbar anchors to the second.
     */
    public void initView() {
        movieService = new RetrofitManager(this)
                .getRetrofitNew()
                .create(MovieService.class);
        contentView = findViewById(R.id.content);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        mBottomNavigation = (BottomNavigation) findViewById(R.id.BottomNavigation);
        // The button opens the status saver only when storage permission is held. Otherwise
        // isStoragePermissionGranted has just raised the request, and a toast explains why nothing
        // opened. On success adshow is set so that an interstitial shows when the user comes back
        // here.
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isStoragePermissionGranted()) {
                    UserStatus.setCustomFab(MainActivity.this);
                    adshow = true;
                    startActivity(new Intent(MainActivity.this, WhatsappSaver.class));
                } else {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.storagepermission), Toast.LENGTH_LONG).show();
                }

            }
        });
        // While UserStatus.getCustomFab reports 0 the button pulses: the end of each animation
        // starts the other, so zoom in and zoom out alternate, and nothing in this class stops
        // them.
        if (UserStatus.getCustomFab(MainActivity.this) == 0) {
            final Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            final Animation zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout);
            zoomout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fab.startAnimation(zoomin);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            zoomin.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fab.startAnimation(zoomout);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fab.setAnimation(zoomin);
        }
        mBottomNavigation.setOnMenuItemClickListener(this);
        // Once the bar's menu is ready, the pager jumps to the bar's selected index. A page change
        // listener is added inside this callback to push swipes back to the bar, and it updates
        // the bar only when the index differs from the item the bar already shows.
        mBottomNavigation.setOnMenuChangedListener(new BottomNavigation.OnMenuChangedListener() {
            @Override
            public void onMenuChanged(BottomNavigation bottomNavigation) {
                mViewPager.setCurrentItem(bottomNavigation.getSelectedIndex(), true);
                fragset = bottomNavigation.getSelectedIndex();
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (mBottomNavigation.getSelectedIndex() != position) {
                            mBottomNavigation.setSelectedIndex(position, false);
                            fragset = position;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        });
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.content);

    }

    /**
     * Requests both read and write storage under REQUEST_WRITE_PERMISSION, but only on Android 6.0
     * and later, where runtime permissions exist.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_PERMISSION);
        }
    }

    /**
     * Cases 1 and 2 toast the outcome, judged by the first result only; an empty result array
     * counts as denied. Code 2 is the one isStoragePermissionGranted uses. Any other code,
     * including REQUEST_WRITE_PERMISSION, returns without feedback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // When request is cancelled, the results array are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Formats cal with the given SimpleDateFormat pattern in the default locale. A pattern such as
     * "HH:mm" yields the hour and minute of the moment the activity was built, not of the call.
     */
    public String giveDate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(cal.getTime());
    }

    /**
     * CategoryCallback hook that addTabs registers on the categories page. It moves the pager to
     * index 4, the downloader page, and records that index in fragset. The bar is not updated
     * directly here.
     */
    @Override
    public void getCategory() {
        fragset = 4;
        mViewPager.setCurrentItem(fragset);

    }

    /**
     * Page source for the ViewPager, kept as two parallel lists so that the title at an index
     * belongs to the fragment at the same index. All pages must be added before setAdapter, since
     * getCount reads the list size and getItem returns the stored instance instead of creating
     * one.
     */
    public class ViewPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public int getItemPosition(Object object) {
            // refresh all fragments when data set changed
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Fetches the app configuration in the background only when isNetworkConnected finds an active
     * network; Retrofit delivers the callbacks on the main thread. A failed call only prints the
     * stack trace, so nothing is stored on failure.
     */
    private void loadAppConfig() {
        Log.d("Loading", "loadFirstPage: ");
        if (isNetworkConnected()) {
            callAppConfigApi().enqueue(new retrofit2.Callback<AllAppConfig>() {
                @Override
                public void onResponse(retrofit2.Call<AllAppConfig> call, Response<AllAppConfig> response) {
                    Log.e("Responce", response.toString());
                    List<CatItems> catItemsList = new ArrayList<>();
                    // A null body gives -1 and an empty list 0, and both store nothing. Otherwise
                    // the first AppConfig in the list is saved.
                    if (fetchTotalPosts(response) > 0) {
                        UserStatus.setConfig(fetchLatest(response).get(0), MainActivity.this);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<AllAppConfig> call, Throwable t) {
                    t.printStackTrace();
                }
            });

        }
    }

    /**
     * The request carries the key that UserStatus.getKey returns for this activity.
     */
    private retrofit2.Call<AllAppConfig> callAppConfigApi() {
        return movieService.getAppConfig(UserStatus.getKey(MainActivity.this));
    }

    /**
     * Reads the body without a null check, so callers must first see a positive count from
     * fetchTotalPosts, which rules out a null body.
     */
    private List<AppConfig> fetchLatest(Response<AllAppConfig> response) {
        AllAppConfig allAppConfig = response.body();
        return allAppConfig.getAppConfigList();
    }

    /**
     * Returns -1 for a null body, as Retrofit gives for an error status, and otherwise the list
     * size; for example, a body holding two configs gives 2.
     */
    private int fetchTotalPosts(Response<AllAppConfig> response) {
        AllAppConfig allAppConfig = response.body();
        return allAppConfig == null ? -1 : allAppConfig.getAppConfigList().size();
    }

    /**
     * Treats any non-null active network info as online; this check is separate from the
     * UserStatus.isNetworkConnected check that onCreate uses.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Runs on every return to this activity, including the first start. An interstitial appears
     * only after the floating button has set adshow, and only if one is loaded. The flag is
     * cleared either way, so one click yields at most one attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adshow) {
            displayInterstitial();
            adshow = false;
        }
        adshow = false;
    }

    /**
     * Loads the banner with a G maximum content rating passed as AdMob network extras, and makes
     * the view visible once an ad arrives. It then builds the shared full-screen callback before
     * starting the first interstitial load, because loadInterAd attaches that callback when a load
     * succeeds.
     */
    public void adSetUp() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        // After a dismissal a new interstitial is loaded so that a later onResume has one ready; a
        // failure to show drops the reference so that displayInterstitial skips it.
        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.e("TAG", "InterstitialAd was dismissed. ");
               loadInterAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e("TAG", "InterstitialAd failed to show. " + adError.toString());
                interstitial = null;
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
     * Does nothing when no interstitial has loaded or the last load or show failed.
     */
    public void displayInterstitial() {
        if (interstitial!= null) {
            interstitial.show(this);
        }
    }

    /**
     * Checks write storage permission. When it is missing, the method requests it with code 2 and
     * returns false at once; the user's answer arrives later in onRequestPermissionsResult, so the
     * caller sees false even if the user then grants it. Below Android 6.0 it returns true without
     * checking.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else {
            return true;
        }
    }
    /**
     * Loads one interstitial for the ad unit named in R.string.inter_ad. Success stores it and
     * attaches fullScreenContentCallback; failure sets the reference to null, so either outcome
     * replaces the previously held ad.
     */
    public void loadInterAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.inter_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // The interstitial reference will be null until
                        // an ad is loaded.
                        interstitial = interstitialAd;
                        interstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        Log.i("INTERAD", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("INTERAD", loadAdError.getMessage());
                        interstitial = null;
                    }
                });
    }

    public void fireBaseMessageing() {
        // FirebaseApp is initialised before any FirebaseMessaging.getInstance call below.
        FirebaseApp.initializeApp(this);
        // "newapp" and "plain" are subscribed on every launch. The image, text and video topics,
        // which muting unsubscribes, are subscribed only while notifications are not muted.
        if (!UserStatus.getMute(MainActivity.this)) {
            FirebaseMessaging.getInstance().subscribeToTopic("imagestatus");
            FirebaseMessaging.getInstance().subscribeToTopic("textstatus");
            FirebaseMessaging.getInstance().subscribeToTopic("videostatus");
        }
        FirebaseMessaging.getInstance().subscribeToTopic("newapp");
        FirebaseMessaging.getInstance().subscribeToTopic("plain");
    }

    /**
     * Makes the toolbar the action bar with its title and up arrow hidden, so the hamburger and
     * share image views act as its controls. getSupportActionBar returns the toolbar here because
     * setSupportActionBar has just run.
     */
    public void toolBarAndDrawer() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        hamburgerImageView = (ImageView) findViewById(R.id.hamburgerImageView);
        shareview = (ImageView) findViewById(R.id.helpImageView);

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.home);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        muteMenuItem = navigationView.getMenu().findItem(R.id.mute);
        View header = navigationView.getHeaderView(0);

        // The mute item's starting title and icon follow the stored mute flag: unmuted shows the
        // mute string with the sound-on icon, and muted shows the unmute text with the silent
        // icon.
        if (!UserStatus.getMute(MainActivity.this)) {
            muteMenuItem.setTitle(getResources().getString(R.string.mute));
            muteMenuItem.setIcon(getResources().getDrawable(android.R.drawable.ic_lock_silent_mode_off));
        } else if (UserStatus.getMute(MainActivity.this)) {
            muteMenuItem.setTitle("Unmute Notification");
            muteMenuItem.setIcon(getResources().getDrawable(android.R.drawable.ic_lock_silent_mode));
        }
        // User details are read from the "newuser" preferences, each defaulting to an empty string
        // when never stored.
        sp = getSharedPreferences("newuser", MODE_PRIVATE);
        s_user_name = sp.getString("name", "");
        s_user_image = sp.getString("photo", "");
        s_user_mobile = sp.getString("mobile", "");
        s_user_status = sp.getString("status", "");
        s_user_uid = sp.getString("uid", "");
        hamburgerImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(navigationView)) {
                    mDrawerLayout.closeDrawer(navigationView);
                } else {
                    mDrawerLayout.openDrawer(navigationView);
                }
            }
        });
        shareview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShareUtil.shareApp(MainActivity.this);
            }
        });
        // A transparent scrim plus the slide listener below make the drawer push the content aside
        // instead of dimming it.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // Slide the content along with the drawer
                final float xOffset = drawerView.getWidth() * slideOffset;

                // Worked case: a 300 px wide drawer at offset 0.5 moves the content 150 px; at
                // offset 0, fully closed, it returns to 0.
                contentView.setTranslationX(xOffset);

            }

            public void onDrawerClosed(View drawerView) {
            }
        });

        // Setup drawer view
        if (navigationView != null) {
            setupDrawerContent(navigationView);
        }
        if (navigationView != null) {
            // Every handled item is marked checked and the drawer is closed, and returning true
            // keeps the tapped item shown as selected.
            navigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.nav_home:
                                    menuItem.setChecked(true);
                                    mDrawerLayout.closeDrawer(navigationView);
                                    break;
                                case R.id.nav_other:
                                    menuItem.setChecked(true);
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "https://play.google.com/store/apps/developer?id=Example+Developer"
                                    )));
                                    mDrawerLayout.closeDrawer(navigationView);
                                    break;
                                // Muting stores the flag and unsubscribes the image, text and
                                // video topics, while "newapp" and "plain" stay subscribed.
                                // Unmuting reverses this. Title and icon then offer the opposite
                                // action for the next tap.
                                case R.id.mute:
                                    menuItem.setChecked(true);
                                    if (!UserStatus.getMute(MainActivity.this)) {
                                        UserStatus.setMute(true, MainActivity.this);
                                        muteMenuItem.setTitle("Unmute Notification");
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("imagestatus");
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("textstatus");
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("videostatus");
                                        muteMenuItem.setIcon(getResources().getDrawable(android.R.drawable.ic_lock_silent_mode));

                                    } else if (UserStatus.getMute(MainActivity.this)) {
                                        UserStatus.setMute(false, MainActivity.this);
                                        muteMenuItem.setTitle("Mute Notification");
                                        FirebaseMessaging.getInstance().subscribeToTopic("imagestatus");
                                        FirebaseMessaging.getInstance().subscribeToTopic("textstatus");
                                        FirebaseMessaging.getInstance().subscribeToTopic("videostatus");
                                        muteMenuItem.setIcon(getResources().getDrawable(android.R.drawable.ic_lock_silent_mode_off));

                                    }
                                    mDrawerLayout.closeDrawer(navigationView);
                                    break;
                                case R.id.nav_aboutus:
                                    menuItem.setChecked(true);

                                    final Dialog dialog = new Dialog(MainActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.aboutus_dialog);

                                    // The about dialog's mail entry dismisses the dialog and opens
                                    // a chooser for a mailto SENDTO intent with a fixed subject.
                                    LinearLayout mail = dialog.findViewById(R.id.mail);
                                    mail.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                                    "mailto", "support@mail.example", null));
                                            intent.putExtra(Intent.EXTRA_SUBJECT, "About Marathi Status App");
                                            startActivity(Intent.createChooser(intent, "Send email..."));
                                        }
                                    });

                                    dialog.show();
                                    mDrawerLayout.closeDrawer(navigationView);
                                    break;
                                case R.id.disclaim:
                                    menuItem.setChecked(true);
                                    final Dialog dialog1 = new Dialog(MainActivity.this);
                                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog1.setContentView(R.layout.disclaim_dialog);
                                    // In the disclaimer dialog, the view with id mail only closes
                                    // the dialog.
                                    LinearLayout mail1 = dialog1.findViewById(R.id.mail);
                                    mail1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog1.dismiss();
                                        }
                                    });
                                    dialog1.show();
                                    mDrawerLayout.closeDrawer(navigationView);
                                    break;
                            }
                            return true;
                        }
                    });

        }
    }

    /**
     * Installs a listener that unchecks the tapped item and closes all drawers, then marks the
     * first menu item as checked.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(false);
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                });
        navigationView.getMenu().getItem(0).setChecked(true);
    }

    /**
     * Shows a notification dialog whose confirm button opens the drawer, where the mute item
     * lives; cancel only dismisses it. UserStatus.setFirstMute runs as soon as the dialog is
     * shown, not when a button is tapped.
     */
    public void muteNoti() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.noti_dialog);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel);
        LinearLayout showMe = (LinearLayout) dialog.findViewById(R.id.signup_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        showMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mDrawerLayout.openDrawer(navigationView);
            }
        });
        dialog.show();
        UserStatus.setFirstMute(MainActivity.this);
    }
}
