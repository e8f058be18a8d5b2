/*
 * Robolectric tests of the home screen's category list and tiles, and of the per-category screen,
 * all run against the Backend helper. launch builds MainActivity and waits until four category
 * rows are shown. The tests then tap rows or tiles and read the intent the application recorded,
 * the pager's page, a toast or the category cache in DataBaseHelper. tap, rows and find are shared
 * helpers, and other tests in the package also call tap.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvetra.newmarathistatus.Fragments.DownloadedFragment;
import com.fenvetra.newmarathistatus.Fragments.InstaDownload;
import com.fenvetra.newmarathistatus.statussaver.WhatsappSaver;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The categories tab (AllCategoryNew) and one category's screen (CatPostNew). */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theBackendCategoriesAreListedAndStored() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.trend_recycler);
        // Each row gives two texts, its logo then its name, so the four categories give eight
        // strings in backend order. The same names and logos are then read back from the database
        // by category number; for example, category 4's logo is "🎉".
        assertEquals(Arrays.asList("☀️", "शुभ सकाळ", "❤️", "प्रेम", "🤝", "मैत्री", "🎉", "सण"), Start.texts(list));
        DataBaseHelper db = new DataBaseHelper(app);
        assertEquals("शुभ सकाळ", db.getCatName(1));
        assertEquals("प्रेम", db.getCatName(2));
        assertEquals("🎉", db.getCatLogo(4));
    }

    @Test
    public void tappingACategoryOpensItsScreen() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.trend_recycler);
        // Child 1 is the second row, "प्रेम", which the database holds as category 2, so the
        // started CatPostNew must carry "cat" 2. The default 0 in getIntExtra makes a missing
        // extra fail.
        tap(list, list.getChildAt(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CatPostNew.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("cat", 0));
    }

    @Test
    public void instagramAndGalleryTilesOpenTheirFragments() {
        MainActivity activity = launch();
        activity.findViewById(R.id.insta).performClick();
        // Both tiles start FragmentActivity; shownFragment builds it from the recorded intent and
        // returns the fragment in its placeholder.
        assertEquals(InstaDownload.class, shownFragment(shadowOf(app).getNextStartedActivity()).getClass());
        activity.findViewById(R.id.gallary).performClick();
        assertEquals(DownloadedFragment.class, shownFragment(shadowOf(app).getNextStartedActivity()).getClass());
    }

    @Test
    public void noWatermarkAndDownloadTilesSwitchToTheDownloaderTab() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        activity.findViewById(R.id.nowatermark).performClick();
        // Page 4 of the home pager is the downloader tab. Pressing back there returns the pager to
        // page 0 before the second tile is tried.
        assertEquals(4, pager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.downll).performClick();
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void whatsappTileOpensTheSaverWhenPermitted() {
        MainActivity activity = launch();
        activity.findViewById(R.id.whatsapp).performClick();
        // Without WRITE_EXTERNAL_STORAGE the tile only shows this toast; the same click after the
        // grant starts WhatsappSaver.
        assertEquals("Storage permission is needed to save statuses", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.whatsapp).performClick();
        assertEquals(WhatsappSaver.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryScreenShowsThatCategorysFeedsOnTheTabOfItsIndex() {
        // launch runs first so the categories are already stored; the title asserted below is the
        // name the database holds for category 2.
        launch();
        CatPostNew screen = Robolectric.buildActivity(CatPostNew.class,
                new Intent(app, CatPostNew.class).putExtra("cat", 2).putExtra("index", 2)).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("प्रेम", screen.getSupportActionBar().getTitle());
        assertEquals(3, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        assertEquals("Status", tabs.getTabAt(2).getText());
        // The "index" extra of 2 selects the third tab, Status. The second screen below is built
        // without "index" and starts on page 0.
        assertEquals(2, pager.getCurrentItem());

        // A page counts as zero rows until its fragment has a view with a filled list, so this
        // waits for all three feeds.
        assertTrue(Backend.waitFor(() -> rows(pager, 0) > 0 && rows(pager, 1) > 0 && rows(pager, 2) > 0));
        assertTrue(Start.texts(screen.getWindow().getDecorView()).contains("तुझ्याशिवाय हे जग अपूर्ण आहे."));
        List<String> asked = new ArrayList<>();
        for (Map<String, String> call : Backend.SERVER.calls("catstatus.php")) {
            asked.add("catstatus cat " + call.get("cat") + " type " + call.get("type"));
        }
        for (Map<String, String> call : Backend.SERVER.calls("catvideo.php")) {
            asked.add("catvideo cat " + call.get("cat"));
        }
        // containsAll ignores order and repeats, so this checks only that each of the three
        // requests was made for category 2 at least once.
        assertTrue(asked.containsAll(Arrays.asList(
                "catstatus cat 2 type 2", "catvideo cat 2", "catstatus cat 2 type 1")));

        CatPostNew first = Robolectric.buildActivity(CatPostNew.class,
                new Intent(app, CatPostNew.class).putExtra("cat", 2)).setup().get();
        assertEquals(0, ((ViewPager) first.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** Launches the home screen and waits until the categories of the backend are listed. */
    private static MainActivity launch() {
        Backend.point();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BooleanSupplier listed = () -> {
            RecyclerView list = activity.findViewById(R.id.trend_recycler);
            // The count must be exactly four, one row per category the backend returns. A null
            // list means the view is not found yet.
            return list != null && list.getChildCount() == 4;
        };
        assertTrue(Backend.waitFor(listed));
        return activity;
    }

    /** The rows shown in the list of a page of the pager. */
    private static int rows(ViewPager pager, int page) {
        // A page whose fragment has no view yet gives null here and counts as 0 rows.
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        RecyclerView list = view == null ? null : find(view);
        return list == null ? 0 : list.getChildCount();
    }

    /**
     * Searches depth-first and returns the view itself if it is a RecyclerView. Otherwise it
     * returns the first one among its descendants in child order, or null.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on a row of the list. */
    static void tap(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // This is the centre of the row in the list's coordinates, because the row's left and top
        // are relative to its parent; a row at left 0 that is 400 wide gives x 200.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Down and up at the same point, 50 ms apart, are sent to the list, which hands them to
        // the row under that point as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Starts the activity of the intent and returns the fragment it shows. */
    private static Object shownFragment(Intent intent) {
        // The recorded intent must target FragmentActivity; that same intent, with its extras, is
        // then used to build the activity.
        assertEquals(FragmentActivity.class.getName(), intent.getComponent().getClassName());
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.your_placeholder);
    }
}
