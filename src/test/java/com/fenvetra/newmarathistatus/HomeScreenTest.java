/*
 * Robolectric tests that drive MainActivity and check its tabs, back handling, backend config,
 * offline start, drawer items, sharing and saver button. Each test starts through launch, which
 * calls Backend.point before the activity is built and waits until the decor view has been laid
 * out. Input comes from real clicks, drawer taps through tapDrawerItem and a synthesized swipe.
 * Results are read from views, the intents recorded by the shadow application, the latest dialog
 * or toast, UserStatus, the calls Backend.SERVER records, and the topic queue Firebase keeps.
 * Animated changes are checked through shown, which redraws the screen on every poll so that
 * slides can finish.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenvetra.newmarathistatus.statussaver.WhatsappSaver;
import com.fenvetra.newmarathistatus.utils.UserStatus;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The home screen (MainActivity): its tabs, back, config, offline start, drawer, share and saver. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Tests read started intents through shadowOf(app) and pass app to UserStatus and the system
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensOnTheTabOfItsExtraAndTheBottomBarAndPagerFollowEachOther() {
        // The "fragment" extra picks the starting page index; 2 is the third title asserted below,
        // "Videos".
        MainActivity activity = launch(new Intent(app, MainActivity.class).putExtra("fragment", 2));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        BottomNavigation bottom = activity.findViewById(R.id.BottomNavigation);
        List<String> titles = new ArrayList<>();
        // Titles are gathered in adapter order, so the list fixes both the number of pages and
        // their positions.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("Categories", "Images", "Videos", "Status", "Downloader"), titles);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, bottom.getSelectedIndex());

        // The bottom bar's child at index 3 is clicked as the fourth tab, "Status", and the pager
        // must follow to page 3.
        bottom.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // The page scroll animates, so the check goes through shown until page 3 actually fills
        // the pager.
        assertTrue(shown(activity, () -> onScreen(pager, 3)));

        // Swiping from page 3 reaches page 4, the last one ("Downloader"), and the bottom bar must
        // follow the pager in this direction too.
        swipeToNextPage(pager);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(4, bottom.getSelectedIndex());
        assertTrue(shown(activity, () -> onScreen(pager, 4)));
    }

    @Test
    public void backReturnsToTheFirstTabThenAsksForARatingUntilRated() {
        MainActivity activity = launch(new Intent(app, MainActivity.class).putExtra("fragment", 3));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Starting away from the first tab, the first back only returns to tab 0 and does not
        // leave.
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());

        // A back on tab 0 with no rating stored shows the rate dialog instead of finishing.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The rate button stores the rated flag and opens the store page through ACTION_VIEW, and
        // the activity stays open.
        dialog.findViewById(R.id.signup_button).performClick();
        assertTrue(UserStatus.getRateStatus(activity));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.fenvetra.newmarathistatus"), store.getData());
        assertFalse(activity.isFinishing());

        // Once the rated flag is stored, back on tab 0 finishes the activity without a dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelOnTheRateDialogClosesTheApp() {
        // Without the extra the pager starts on tab 0, so one back is enough to bring up the rate
        // dialog.
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        activity.onBackPressed();
        // Cancel closes the app without storing a rating.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(UserStatus.getRateStatus(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storesTheFirstConfigOfTheBackend() {
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        // The config is stored only after the appconfig.php reply is handled, so the test waits
        // for its post string before reading the rest.
        assertTrue(Backend.waitFor(() -> "मराठी स्टेटस".equals(UserStatus.getConfig(activity).getPoststring())));
        assertEquals("अशाच छान स्टेटससाठी आमचे ॲप वापरा", UserStatus.getConfig(activity).getSharestring());
        // The latest recorded call is used because other launches may already have recorded calls
        // of their own; it must carry the server's key as its "api" parameter.
        assertEquals(Backend.SERVER.key(), last(Backend.SERVER.calls("appconfig.php")).get("api"));
    }

    @Test
    public void shareButtonSendsTheShareTextOfTheConfigAndTheLink() {
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        // The share text comes from the stored config, so the button is tapped only after the
        // config has arrived.
        assertTrue(Backend.waitFor(() -> "मराठी स्टेटस".equals(UserStatus.getConfig(activity).getPoststring())));
        activity.findViewById(R.id.helpImageView).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the config's share string, a newline, then the store link of the app.
        assertEquals("अशाच छान स्टेटससाठी आमचे ॲप वापरा\n"
                + "https://play.google.com/store/apps/details?id=com.fenvetra.newmarathistatus",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlineShowsTheNoInternetSnackbarAndStillBuildsTheTabs() {
        // With no active network the device looks offline from the first moment of the launch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        // The snackbar text is found by searching every text under the decor view.
        assertTrue(Backend.waitFor(() -> Start.texts(activity.getWindow().getDecorView()).contains("No internet connection")));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Even offline, all 5 pages exist, and views from the pages (the trend list, the link
        // field) are created.
        assertEquals(5, pager.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.trend_recycler));
        assertNotNull(activity.findViewById(R.id.link_edit));
    }

    @Test
    public void hamburgerOpensAndClosesTheDrawer() {
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View nav = activity.findViewById(R.id.nav_view);
        // The same hamburger click toggles the drawer, opening it here and closing it on the
        // second click.
        activity.findViewById(R.id.hamburgerImageView).performClick();
        assertTrue(shown(activity, () -> drawer.isDrawerOpen(nav)));
        activity.findViewById(R.id.hamburgerImageView).performClick();
        // Closed means neither open nor visible, so the slide must be fully finished, not just
        // started.
        assertTrue(shown(activity, () -> !drawer.isDrawerOpen(nav) && !drawer.isDrawerVisible(nav)));
    }

    @Test
    public void muteStoresTheFlagAndTurnsIntoUnmuteAndBack() {
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        // The item is looked up once; the same MenuItem must change its title and icon on each
        // tap.
        MenuItem item = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.mute);

        tapDrawerItem(activity, "Mute Notification");
        assertTrue(UserStatus.getMute(activity));
        assertEquals("Unmute Notification", item.getTitle().toString());
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(android.R.drawable.ic_lock_silent_mode, shadowOf(item.getIcon()).getCreatedFromResId());

        tapDrawerItem(activity, "Unmute Notification");
        assertFalse(UserStatus.getMute(activity));
        assertEquals("Mute Notification", item.getTitle().toString());
        assertEquals(android.R.drawable.ic_lock_silent_mode_off, shadowOf(item.getIcon()).getCreatedFromResId());
    }

    @Test
    public void aLaunchOfAMutedUserSubscribesNoStatusTopic() {
        // The mute flag is stored before the launch, so the activity reads it while it sets up its
        // topics.
        UserStatus.setMute(true, app);
        // The queue accumulates across launches, so only what is appended after this snapshot is
        // checked.
        String before = topicOperations();
        launch(new Intent(app, MainActivity.class));
        // The "plain" entry is waited for as the last one expected from this launch.
        assertTrue(Backend.waitFor(() -> topicOperations().substring(before.length()).contains("S!plain,")));
        // The appended part must be exactly the newapp and plain entries in that order, with no
        // entry for a status topic.
        assertEquals("S!newapp,S!plain,", topicOperations().substring(before.length()));
    }

    @Test
    public void aboutUsOpensItsDialogWhoseMailButtonWritesToSupport() {
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        tapDrawerItem(activity, "About Us");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Start.texts(dialog.getWindow().getDecorView()).contains("About Us"));
        // In this dialog the mail button opens a chooser that wraps a mailto SENDTO intent with a
        // fixed subject.
        dialog.findViewById(R.id.mail).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("About Marathi Status App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void disclaimerOpensItsDialogAndOtherAppsOpensTheStorePage() {
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        tapDrawerItem(activity, "Disclaimer");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Start.texts(dialog.getWindow().getDecorView()).contains("Disclaimer"));
        // In the Disclaimer dialog the button with the same id only dismisses the dialog.
        dialog.findViewById(R.id.mail).performClick();
        assertFalse(dialog.isShowing());

        // More Apps opens the developer's store page through ACTION_VIEW, with no dialog.
        tapDrawerItem(activity, "More Apps");
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"), store.getData());
    }

    @Test
    public void aSharedLinkOpensTheDownloaderTabWithTheLinkInItsField() {
        // The link points at a page served by Backend.SERVER.
        String link = Backend.SERVER.baseUrl() + "page/video1";
        // The launch looks like a plain-text share from another app.
        MainActivity activity = launch(new Intent(app, MainActivity.class).setAction(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, link));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The switch to the Downloader tab (index 4) is waited for rather than expected at once.
        assertTrue(Backend.waitFor(() -> pager.getCurrentItem() == 4));
        assertEquals(link, ((EditText) activity.findViewById(R.id.link_edit)).getText().toString());
    }

    @Test
    public void saverButtonOpensTheSaverWithStoragePermission() {
        // The permission is granted before the launch, so the button can go straight to the saver.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        activity.findViewById(R.id.fab).performClick();
        assertEquals(WhatsappSaver.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saverButtonWithoutPermissionAsksAndShowsThePermissionMessage() {
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        activity.findViewById(R.id.fab).performClick();
        // Without the permission the button shows a toast and asks for storage permission.
        assertEquals("Storage permission is needed to save statuses", ShadowToast.getTextOfLatestToast());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Every started intent is drained and checked; implicit intents have no component, so null
        // is compared instead of failing on a null component.
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null;
                started = shadowOf(app).getNextStartedActivity()) {
            assertNotEquals(WhatsappSaver.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }

    /**
     * Backend.point runs before the activity is built, so its setup is in place for onCreate; the
     * wait for a positive decor width makes sure views have sizes before clicks and swipes, since
     * swipeToNextPage works from the pager's width and height.
     */
    private static MainActivity launch(Intent intent) {
        Backend.point();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(Backend.waitFor(() -> activity.getWindow().getDecorView().getWidth() > 0));
        return activity;
    }

    /** Opens the drawer with the hamburger and taps the row of the item with that title. */
    private static void tapDrawerItem(MainActivity activity, String title) {
        // The drawer must be fully open before a row is searched, so the tap reaches a laid-out
        // row.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View nav = activity.findViewById(R.id.nav_view);
        activity.findViewById(R.id.hamburgerImageView).performClick();
        assertTrue(shown(activity, () -> drawer.isDrawerOpen(nav)));
        // The text found is a TextView inside the row; the loop climbs to the first ancestor that
        // has a click listener, because that ancestor handles the tap.
        View row = find(nav, title);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The item's handler is expected to close the drawer, so the helper waits for it to close
        // before the test continues.
        assertTrue(shown(activity, () -> !drawer.isDrawerOpen(nav)));
    }

    /**
     * Runs the looper and draws the screen, as the display does each frame (the drawer's and
     * the pager's slides move as they are drawn), until the condition holds.
     */
    private static boolean shown(MainActivity activity, BooleanSupplier condition) {
        // The 480 by 800 bitmap is only a drawing surface; what ends up on it is never checked.
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        return Backend.waitFor(() -> {
            // Drawing on every poll advances the running slide, so the condition can become true.
            screen.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /**
     * A depth-first search in child order that returns the first TextView whose text equals the
     * given one exactly, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the page of that tab fills the pager. */
    private static boolean onScreen(ViewPager pager, int tab) {
        // Pages sit side by side in the pager's scroll space. For example, with a pager 480 pixels
        // wide and no page margin, page 3 has left 1440 and fills the pager once scrollX reaches
        // 1440.
        View page = ((MainActivity.ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page.getLeft() == pager.getScrollX();
    }

    /** A drag from right to left across the pager, as a finger swipes. */
    private static void swipeToNextPage(ViewPager pager) {
        // All events share one down time; the moves are spaced 10 ms apart after it.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float w = pager.getWidth();
        // The drag starts at 90% of the width at mid-height.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        // Each of the 8 moves steps 10% of the width left: i=1 gives 0.8w and i=8 gives 0.1w, so
        // the finger travels 80% of the width in 80 ms.
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
        }
        // Lifting at 0.1w, 90 ms after the down, ends a fast, long drag that the pager settles on
        // the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // Idling the main looper runs the work the pager queued after the fling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The topic subscriptions and unsubscriptions that Firebase has queued, oldest first, in the
     * store of the context it was first set up with. Without a push server they stay queued. The
     * store is read afresh each time, since Firebase writes it through its own instance.
     */
    private static String topicOperations() {
        // An empty string is returned when nothing is queued, so the callers' substring on the
        // earlier length still works.
        return FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_MULTI_PROCESS).getString("topic_operation_queue", "");
    }

    /**
     * The list must not be empty, because get(-1) throws.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
