/*
 * Robolectric tests of DetailImageNew, DetailTextNew and DetailVideo, each opened by open with a
 * post as JSON. The tests tap the screens' buttons and check the results: saved files, chooser and
 * WhatsApp intents, clipboard text, the "statuslike" preferences, report calls recorded for
 * updatecount.php, and the related-posts list requested from trendcatstatus.php. Helpers from
 * CardActionsTest and FeedsTest read started intents, saved files and idle time. sheet,
 * assertLikes, assertReports and assertSeeMore here wrap steps that several tests repeat.
 */
package com.fenvetra.newmarathistatus;

import static com.fenvetra.newmarathistatus.CardActionsTest.assertOpens;
import static com.fenvetra.newmarathistatus.CardActionsTest.assertStreams;
import static com.fenvetra.newmarathistatus.CardActionsTest.chosen;
import static com.fenvetra.newmarathistatus.CardActionsTest.files;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.newmarathistatus.Fragments.FragmentShareBottomSheet;
import com.fenvetra.newmarathistatus.adapter.HomeFestivalAdapter;
import com.fenvetra.newmarathistatus.pojo.RemoteConfig;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * The image, text and video detail screens, opened as the feeds open them: "myjson" holds the
 * post and "from" is 10. Posts of category 2.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * open replaces each "{base}" with the test server's base URL. The ids and category 2 here are
     * the ones the checks on related posts, reports and saved files expect.
     */
    static final String IMAGE = "{\"id\":207,\"cat\":2,\"type\":2,\"status\":\"{base}media/image.png?s=207\"}";
    static final String TEXT = "{\"id\":109,\"cat\":2,\"type\":1,\"status\":\"तुझ्याशिवाय हे जग अपूर्ण आहे.\"}";
    static final String VIDEO = "{\"id\":307,\"cat\":2,\"type\":3,\"status\":\"व्हिडिओ स्टेटस 307\","
            + "\"video\":\"{base}media/video.mp4?s=307\",\"vimage\":\"{base}media/image.png?s=307\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.point();
    }

    @Test
    public void theImageDetailLoadsZoomsAndListsItsRelatedPosts() {
        // The ring is shown while the image loads and must be gone once loading is done.
        Activity activity = open(DetailImageNew.class, IMAGE);
        View ring = activity.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertTrue(Backend.waitFor(() -> ring.getVisibility() == View.GONE));

        View image = activity.findViewById(R.id.mainImage);
        pinch(image);
        // After the spread gesture the image view must be scaled above 1.
        assertTrue(image.getScaleX() > 1f);

        RecyclerView related = activity.findViewById(R.id.cat_recycler);
        assertTrue(Backend.waitFor(() -> related.getChildCount() > 1));
        // Six related posts are listed; tapping row 1 must open the image detail of post 208.
        assertEquals(6, related.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trendcard).getVisibility());
        CategoriesTest.tap(related, related.getChildAt(1));
        assertOpens(DetailImageNew.class, 208);

        activity.findViewById(R.id.catseemore).performClick();
        // "See more" must open the category screen for category 2 on tab 0, Images.
        assertSeeMore(0);
    }

    @Test
    public void theImageDetailSavesSharesLikesAndReportsItsImage() {
        Activity activity = open(DetailImageNew.class, IMAGE);
        // Actions are tried only after the image has loaded.
        assertTrue(Backend.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE));

        activity.findViewById(R.id.likeView).performClick();
        // Tapping likeView saves the image as exactly one .jpg file.
        assertEquals(1, files(".jpg").size());
        activity.findViewById(R.id.shareView).performClick();
        assertStreams(chosen(shadowOf(app).getNextStartedActivity()), ".jpg");
        // WhatsApp is installed before its button is tapped. The resulting intent must name the
        // com.whatsapp package and stream a .jpg.
        CardActionsTest.installWhatsApp();
        activity.findViewById(R.id.shareWhatsView).performClick();
        Intent whatsapp = chosen(shadowOf(app).getNextStartedActivity());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertStreams(whatsapp, ".jpg");

        assertLikes(activity, "207");
        assertReports(activity.findViewById(R.id.card_option_button), 207);
    }

    @Test
    public void theTextDetailShowsCopiesSharesAndReportsItsText() throws Exception {
        Activity activity = open(DetailTextNew.class, TEXT);
        String text = "तुझ्याशिवाय हे जग अपूर्ण आहे.";
        assertEquals(text, ((TextView) activity.findViewById(R.id.posttext)).getText().toString());
        // The top block's colour must be one of the fifteen that fbuttonColours resolves, and the
        // inner block's bitmap must repeat horizontally.
        int colour = ((ColorDrawable) activity.findViewById(R.id.up).getBackground()).getColor();
        assertTrue(Arrays.asList(fbuttonColours()).contains(colour));
        assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) activity.findViewById(R.id.in).getBackground()).getTileModeX());

        // The shared text is the post, a blank line, the config's share string, " :- " and
        // category 2's share URL from the database. The copy, share and WhatsApp actions must all
        // give exactly this string.
        String shared = text + "\n\n" + UserStatus.getConfig(app).getSharestring() + " :- "
                + new DataBaseHelper(app).getCatShareUrl(2);
        activity.findViewById(R.id.likeView).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.shareView).performClick();
        assertEquals(shared, shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        CardActionsTest.installWhatsApp();
        activity.findViewById(R.id.shareWhatsView).performClick();
        Intent whatsapp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(shared, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        View block = activity.findViewById(R.id.up);
        // The block has no size until it is laid out, so sharing it as an image waits for a width
        // above 0. The saved .jpg must not be empty.
        assertTrue(Backend.waitFor(() -> block.getWidth() > 0));
        activity.findViewById(R.id.shareasimage).performClick();
        assertStreams(chosen(shadowOf(app).getNextStartedActivity()), ".jpg");
        assertTrue(files(".jpg").get(0).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareasimage).getVisibility());

        assertLikes(activity, "109");
        assertReports(activity.findViewById(R.id.card_option_button), 109);
    }

    @Test
    public void theTextDetailListsItsRelatedPosts() {
        Activity activity = open(DetailTextNew.class, TEXT);
        RecyclerView related = activity.findViewById(R.id.cat_recycler);
        assertTrue(Backend.waitFor(() -> related.getChildCount() > 1));
        assertEquals(6, related.getAdapter().getItemCount());
        // The related posts must be requested with category 2 and type 1, which are the text
        // post's own category and type.
        assertTrue(Backend.SERVER.calls("trendcatstatus.php").contains(FeedsTest.query("cat", "2", "type", "1")));
        CategoriesTest.tap(related, related.getChildAt(1));
        assertOpens(DetailTextNew.class, 110);

        activity.findViewById(R.id.catseemore).performClick();
        // For a text post, "See more" selects tab 2, Status.
        assertSeeMore(2);
    }

    @Test
    public void theVideoDetailPlaysReportsAndSharesItsVideo() throws Exception {
        // The player must get the proxy URL for the video rather than the server URL, and it must
        // be started.
        DetailVideo activity = (DetailVideo) open(DetailVideo.class, VIDEO);
        String url = Backend.SERVER.baseUrl() + "media/video.mp4?s=307";
        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals(MyApplication.getProxy(app).getProxyUrl(url), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // The video detail reports through its own report button, not the card option button the
        // other two screens use.
        assertReports(activity.findViewById(R.id.report_button), 307);

        // The expected file name holds 307 twice and keeps the URL's query after .mp4.
        String file = "newmarathistatus_307_307.mp4?s=307";
        sheet(activity).getBottomView().findViewById(R.id.download).performClick();
        // The download finishes asynchronously; its toast marks completion, and the saved bytes
        // must equal CardActionsTest.video().
        assertTrue(Backend.waitFor(() -> app.getString(R.string.images_downloaded).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, files(file).size());
        assertTrue(Arrays.equals(CardActionsTest.video(), Files.readAllBytes(files(file).get(0).toPath())));

        sheet(activity).getBottomView().findViewById(R.id.share).performClick();
        // The share intent starts only after a delay, so the test waits with peek, which leaves
        // the intent queued for getNextStartedActivity.
        assertTrue(Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertStreams(chosen(shadowOf(app).getNextStartedActivity()), file);

        CardActionsTest.installWhatsApp();
        // sheet is called again for each action, which taps share and reopens the sheet each time.
        sheet(activity).getBottomView().findViewById(R.id.whatsapp).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent whatsapp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertStreams(whatsapp, file);
    }

    @Test
    public void refusedRelatedPostsLeaveTheirCardHidden() {
        UserStatus.setRemoteConfig(new RemoteConfig(true, Backend.SERVER.baseUrl(), "wrong-key"), app);
        // Calls are counted first so the wait below looks for exactly two new calls, one per
        // screen.
        int calls = Backend.SERVER.calls("trendcatstatus.php").size();
        Activity image = open(DetailImageNew.class, IMAGE);
        Activity text = open(DetailTextNew.class, TEXT);
        assertTrue(Backend.waitFor(() -> Backend.SERVER.calls("trendcatstatus.php").size() == calls + 2));
        // FeedsTest.idle runs before the checks so that a response handled late would still show
        // up in them.
        FeedsTest.idle(500);
        for (Activity activity : Arrays.asList(image, text)) {
            assertEquals(View.GONE, activity.findViewById(R.id.trendcard).getVisibility());
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.cat_recycler)).getChildCount());
        }
    }

    @Test
    public void offlineTheVideoDetailNeitherDownloadsNorReports() {
        DetailVideo activity = (DetailVideo) open(DetailVideo.class, VIDEO);
        // The network is removed after the screen is up, so only the sheet's actions and the
        // report run offline. One sheet serves all three buttons.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FragmentShareBottomSheet sheet = sheet(activity);
        for (int button : new int[]{R.id.download, R.id.share, R.id.whatsapp}) {
            sheet.getBottomView().findViewById(button).performClick();
            // With no active network, each of the three buttons must show this toast instead of
            // acting.
            assertEquals("Internet Connection not Available!!", ShadowToast.getTextOfLatestToast());
        }
        FeedsTest.idle(500);
        // Nothing is saved under any name, and no intent is started.
        assertTrue(files("").isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        int reports = Backend.SERVER.calls("updatecount.php").size();
        // The confirmed report still shows the reported toast and also the no-internet toast, but
        // sends no updatecount.php call.
        activity.findViewById(R.id.report_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.signup_button).performClick();
        assertEquals(CardActionsTest.REPORTED, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("Sorry Internet is not available try again later !!"));
        FeedsTest.idle(500);
        assertEquals(reports, Backend.SERVER.calls("updatecount.php").size());
    }

    // Helpers -------------------------------------------------------------------------------------

    private Activity open(Class<? extends Activity> screen, String json) {
        // Replacing "{base}" points every URL in the post at the test server. setup brings the
        // activity to a resumed, visible state before it is returned.
        Intent intent = new Intent(app, screen).putExtra("from", 10)
                .putExtra("myjson", json.replace("{base}", Backend.SERVER.baseUrl()));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the share button of the video detail and gives the sheet it opens. */
    private static FragmentShareBottomSheet sheet(DetailVideo activity) {
        activity.findViewById(R.id.share).performClick();
        // The wait's result is not asserted. If the sheet never appears, the lookup below gives
        // null and the isShowing line fails.
        Backend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BottomSheet Fragment") != null);
        FragmentShareBottomSheet sheet = (FragmentShareBottomSheet)
                activity.getSupportFragmentManager().findFragmentByTag("BottomSheet Fragment");
        // The sheet is returned only once its dialog is showing, so the buttons tapped through
        // getBottomView are on screen.
        assertTrue(sheet.getDialog().isShowing());
        return sheet;
    }

    private void assertLikes(Activity activity, String id) {
        // The first tap must store true under the post id and the second must store false. The
        // opposite defaults make a missing key fail both checks.
        activity.findViewById(R.id.favView).performClick();
        assertTrue(app.getSharedPreferences("statuslike", 0).getBoolean(id, false));
        activity.findViewById(R.id.favView).performClick();
        assertFalse(app.getSharedPreferences("statuslike", 0).getBoolean(id, true));
    }

    /** The report button, confirmed, sends the post's report to updatecount.php. */
    private static void assertReports(View button, int id) {
        // Calls are counted before the click so the check below can find the new call by its
        // index.
        int reports = Backend.SERVER.calls("updatecount.php").size();
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.signup_button).performClick();
        assertTrue(Backend.waitFor(() -> Backend.SERVER.calls("updatecount.php").size() == reports + 1));
        // Index reports is the first call made after the click; it must carry the post id, "what"
        // 2 and "count" 1.
        assertEquals(Map.of("id", "" + id, "what", "2", "count", "1"), Backend.SERVER.calls("updatecount.php").get(reports));
        assertEquals(CardActionsTest.REPORTED, ShadowToast.getTextOfLatestToast());
    }

    private static void assertSeeMore(int index) {
        // Takes the next activity the application recorded off the queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CatPostNew.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("cat", 0));
        // The default of -1 makes a missing "index" extra fail even when 0 is expected.
        assertEquals(index, intent.getIntExtra("index", -1));
    }

    private Integer[] fbuttonColours() {
        int[] ids = {R.color.fbutton_color_turquoise, R.color.fbutton_color_pomegranate, R.color.fbutton_color_green_sea,
                R.color.fbutton_color_alizarin, R.color.fbutton_color_emerald, R.color.fbutton_color_pumpkin,
                R.color.fbutton_color_nephritis, R.color.fbutton_color_carrot, R.color.fbutton_color_peter_river,
                R.color.fbutton_color_sun_flower, R.color.fbutton_color_belize_hole, R.color.fbutton_color_orange,
                R.color.fbutton_color_amethyst, R.color.fbutton_color_wisteria, R.color.fbutton_color_wet_asphalt};
        // Colours are boxed as Integer so Arrays.asList gives a list of colours. An int[] would
        // become a single-element list, and contains would never match.
        Integer[] colours = new Integer[ids.length];
        for (int i = 0; i < ids.length; i++) {
            colours[i] = ContextCompat.getColor(app, ids[i]);
        }
        return colours;
    }

    /** Two fingers spreading apart over the view. */
    private static void pinch(View view) {
        // This is the centre of the view in its own coordinates.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The first finger goes down 100 px left of centre. The second pointer, with index 1
        // encoded into the action, then joins so the fingers sit 100 px either side.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 100, y, 0));
        view.dispatchTouchEvent(twoFingers(now, now + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 100));
        // Five moves widen each finger's offset from 100 by 40 per step, so the fingers go from
        // 200 px apart to 600 px. No up events are sent.
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(twoFingers(now, now + 10 + step * 20, MotionEvent.ACTION_MOVE, x, y, 100 + step * 40));
        }
    }

    /**
     * Builds a two-finger event with pointer ids 0 and 1, placed half to the left and half to the
     * right of x at the same y, with pressure and size 1.
     */
    private static MotionEvent twoFingers(long down, long time, int action, float x, float y, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x - half : x + half;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The event has two pointers, no meta or button state, precision 1 on both axes, and zero
        // for device, edge flags, source and flags.
        return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aFailedPageOfTheRelatedPostsShowsTheRetryFooter() {
        Activity activity = open(DetailImageNew.class, IMAGE);
        RecyclerView related = activity.findViewById(R.id.cat_recycler);
        assertTrue(Backend.waitFor(() -> related.getChildCount() > 1));
        HomeFestivalAdapter adapter = (HomeFestivalAdapter) related.getAdapter();
        // The footer is added and switched to retry by hand. It is the last item, so the test
        // scrolls there and waits for its holder.
        adapter.addLoadingFooter();
        adapter.showRetry(true, "Sorry! Couldn't fetch Posts.");
        int last = adapter.getItemCount() - 1;
        related.scrollToPosition(last);
        // The holder exists only once the last row has been laid out after the scroll.
        assertTrue(Backend.waitFor(() -> related.findViewHolderForAdapterPosition(last) != null));
        FeedsTest.idle(200);
        View footer = related.findViewHolderForAdapterPosition(last).itemView;
        assertEquals(View.VISIBLE, footer.findViewById(R.id.loadmore_errorlayout).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.loadmore_progress).getVisibility());
        // The error text must be the message passed to showRetry.
        assertEquals("Sorry! Couldn't fetch Posts.", ((TextView) footer.findViewById(R.id.loadmore_errortxt)).getText().toString());

        // Retry must hide the error layout and show the progress again at the same footer
        // position.
        footer.findViewById(R.id.loadmore_retry).performClick();
        FeedsTest.idle(200);
        View spinning = related.findViewHolderForAdapterPosition(last).itemView;
        assertEquals(View.GONE, spinning.findViewById(R.id.loadmore_errorlayout).getVisibility());
        assertEquals(View.VISIBLE, spinning.findViewById(R.id.loadmore_progress).getVisibility());
    }
}
