/*
 * Robolectric tests that press the buttons on feed cards of a launched MainActivity, running
 * against Backend.SERVER. They check what each press leaves behind: clipboard text, toasts,
 * started intents, SharedPreferences flags, files in MarathiStatus and calls recorded by the
 * server. setUp points the app at the server, sets the one-column layout, launches the activity
 * and waits for the app config. It then drains the activities started at launch, so each test sees
 * only its own intents. Each card lookup goes through card(), which waits until the holder and its
 * row exist.
 */
package com.fenvetra.newmarathistatus;

import static com.fenvetra.newmarathistatus.FeedsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.newmarathistatus.Fragments.MainImageNew;
import com.fenvetra.newmarathistatus.Fragments.MainStatus;
import com.fenvetra.newmarathistatus.Fragments.VideoFeed;
import com.fenvetra.newmarathistatus.adapter.PaginationVideoAdapter;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.utils.UserStatus;
import com.fenvetra.stubbackend.BackendServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The actions on the cards of the feeds, with the feeds in their one-column layout as MainActivity
 * shows them (text 101, image 201 and video 301 head their lists; all in category 1).
 */
@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {
    /** The share string of the backend's app config. */
    static final String SHARE = "अशाच छान स्टेटससाठी आमचे ॲप वापरा";
    /**
     * The status text of row 101, the first text card; the expected copy and share strings are
     * built from it.
     */
    static final String TEXT = "शुभ सकाळ! आजचा दिवस आनंदाचा जावो.";
    static final String REPORTED = "Report is submitted !! We will review and remove post if found violating our policy !!";

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Must come before launch, so the app's first requests go to Backend.SERVER and frames are
        // already paused.
        Backend.point();
        // Value 1 for all three line settings gives the one-column layout; one test later switches
        // to two columns with the twoline button.
        UserStatus.setLine(1, app);
        UserStatus.setLineStatus(1, app);
        UserStatus.setLineVideo(1, app);
        activity = FeedsTest.launch();
        // The share string is part of every shared text, so tests start only once the config has
        // loaded; waitFor turning false after 10 s fails setUp.
        assertTrue(Backend.waitFor(() -> SHARE.equals(UserStatus.getConfig(app).getSharestring())));
        // MainActivity's start asks for the storage permission.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /**
     * On a text card likeView copies: it puts the shared text on the clipboard and toasts the
     * status. favView toggles a flag in the "statuslike" preferences under the row id.
     */
    @Test
    public void aTextCardCopiesSharesAndLikesItsText() throws SQLException {
        View card = card(MainStatus.class, 0);
        // Copy, plain share and WhatsApp share must all carry this one string, built with the
        // category 1 share url from the local database.
        String shared = TEXT + "\n\n" + SHARE + " :- " + new DataBaseHelper(app).getCatShareUrl(1);

        card.findViewById(R.id.likeView).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(TEXT, ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.shareView).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(shared, share.getStringExtra(Intent.EXTRA_TEXT));

        // The WhatsApp button needs a com.whatsapp package; withoutWhatsAppEachCardSaysSo covers
        // the case where it is missing.
        installWhatsApp();
        card.findViewById(R.id.shareWhatsView).performClick();
        Intent whatsapp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(shared, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        card.findViewById(R.id.favView).performClick();
        assertTrue(app.getSharedPreferences("statuslike", 0).getBoolean("101", false));
        card.findViewById(R.id.favView).performClick();
        // Reading with default true proves the second tap stored false, not merely that the key is
        // absent.
        assertFalse(app.getSharedPreferences("statuslike", 0).getBoolean("101", true));
    }

    @Test
    public void anImageCardSavesSharesAndSendsItsImage() {
        View card = card(MainImageNew.class, 0);
        // The buttons are pressed only after the image load ends, which the progress bar going
        // GONE shows.
        assertTrue(Backend.waitFor(() -> card.findViewById(R.id.progressBar).getVisibility() == View.GONE));

        card.findViewById(R.id.likeView).performClick();
        // Exactly one .jpg, so the save wrote a single non-empty file, and its path is the one the
        // toast reports.
        List<File> saved = files(".jpg");
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).length() > 0);
        assertEquals("IMAGE SAVED At: " + saved.get(0).getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.shareView).performClick();
        // Image shares go through a chooser, so the checks apply to the send intent it wraps.
        Intent share = chosen(shadowOf(app).getNextStartedActivity());
        assertEquals("image/*", share.getType());
        assertStreams(share, ".jpg");

        installWhatsApp();
        card.findViewById(R.id.shareWhatsView).performClick();
        Intent whatsapp = chosen(shadowOf(app).getNextStartedActivity());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertStreams(whatsapp, ".jpg");
    }

    @Test
    public void aVideoCardDownloadsTheVideoBeforeSavingSendingOrSharingIt() throws IOException {
        View card = card(VideoFeed.class, 0);
        byte[] video = video();

        card.findViewById(R.id.likeView).performClick();
        assertTrue(Backend.waitFor(() -> app.getString(R.string.images_downloaded).equals(ShadowToast.getTextOfLatestToast())));
        // The saved name keeps the url's query, hence the ending "_301.mp4?s=301"; its bytes must
        // match the server's video.mp4 resource.
        assertEquals(1, files("_301.mp4?s=301").size());
        assertTrue(Arrays.equals(video, Files.readAllBytes(files("_301.mp4?s=301").get(0).toPath())));

        card.findViewById(R.id.shareView).performClick();
        // Sharing starts only after its download, so the test waits for a started activity instead
        // of reading one at once.
        assertTrue(Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertStreams(chosen(shadowOf(app).getNextStartedActivity()), "_301.mp4?s=301");

        installWhatsApp();
        card.findViewById(R.id.shareWhatsView).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent whatsapp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertStreams(whatsapp, "_301.mp4?s=301");
        // Save, share and WhatsApp each left a copy of their own, hence three matching files.
        assertEquals(3, files("_301.mp4?s=301").size());
    }

    /**
     * The dialog's confirm button is signup_button; a confirmed report must post exactly id, what
     * and count to updatecount.php.
     */
    @Test
    public void aConfirmedReportReachesUpdateCount() {
        // SERVER is static, and its call log can hold calls from earlier tests, so only calls
        // after this count are checked.
        int reports = Backend.SERVER.calls("updatecount.php").size();
        card(MainStatus.class, 0).findViewById(R.id.card_option_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.signup_button).performClick();
        assertTrue(Backend.waitFor(() -> Backend.SERVER.calls("updatecount.php").size() == reports + 1));
        assertEquals(Map.of("id", "101", "what", "2", "count", "1"), Backend.SERVER.calls("updatecount.php").get(reports));
        assertEquals(REPORTED, ShadowToast.getTextOfLatestToast());

        // A reported video leaves its list as well.
        RecyclerView videos = list(activity, VideoFeed.class);
        card(VideoFeed.class, 0).findViewById(R.id.card_option_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.signup_button).performClick();
        assertTrue(Backend.waitFor(() -> Backend.SERVER.calls("updatecount.php").size() == reports + 2));
        assertEquals("301", Backend.SERVER.calls("updatecount.php").get(reports + 1).get("id"));
        // Row 301 left the list, so the next video, 302, is now first.
        assertEquals(302, FeedsTest.ids(videos).get(0).intValue());
    }

    /**
     * Each tap starts a detail screen carrying the row as JSON in "myjson"; the category name
     * starts CatPostNew with "cat".
     */
    @Test
    public void aTapOnACardOpensItsDetailAndOnItsCategoryOpensCatPostNew() {
        card(MainStatus.class, 0).findViewById(R.id.full_text).performClick();
        assertOpens(DetailTextNew.class, 101);
        card(MainImageNew.class, 0).findViewById(R.id.image).performClick();
        assertOpens(DetailImageNew.class, 201);
        card(VideoFeed.class, 0).findViewById(R.id.play).performClick();
        assertOpens(DetailVideo.class, 301);

        card(MainImageNew.class, 0).findViewById(R.id.user_name).performClick();
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals(CatPostNew.class.getName(), category.getComponent().getClassName());
        assertEquals(1, category.getIntExtra("cat", 0));

        // The same in the two-column grid.
        FeedsTest.view(activity, MainStatus.class).findViewById(R.id.twoline).performClick();
        // In the two-column card, the tap target for the detail screen is mainClick rather than
        // full_text.
        card(MainStatus.class, 0).findViewById(R.id.mainClick).performClick();
        assertOpens(DetailTextNew.class, 101);
    }

    /**
     * checkActivities(true) makes starting an activity with no matching target fail, and no
     * com.whatsapp is installed, so each card must toast instead.
     */
    @Test
    public void withoutWhatsAppEachCardSaysSo() {
        shadowOf(app).checkActivities(true);
        card(MainStatus.class, 0).findViewById(R.id.shareWhatsView).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        card(MainImageNew.class, 0).findViewById(R.id.shareWhatsView).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        card(VideoFeed.class, 0).findViewById(R.id.shareWhatsView).performClick();
        // The video card's toast appears only after a delay, so the test waits for it rather than
        // reading it at once.
        assertTrue(Backend.waitFor(() -> app.getString(R.string.whatsapp_not_installed).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineAVideoIsNotDownloadedAndACancelledReportIsNotSent() {
        View video = card(VideoFeed.class, 0);
        // With no active network, like shows the offline toast, and share neither saves a file nor
        // starts an activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        video.findViewById(R.id.likeView).performClick();
        assertEquals("Internet Connection is not available!!", ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.shareView).performClick();
        FeedsTest.idle(500);
        // files("") matches every file, so an empty result means neither press downloaded
        // anything.
        assertTrue(files("").isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        int reports = Backend.SERVER.calls("updatecount.php").size();
        card(MainStatus.class, 0).findViewById(R.id.card_option_button).performClick();
        // The 500 ms idle gives any posted request time to reach the server before the count is
        // compared.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        FeedsTest.idle(500);
        assertEquals(reports, Backend.SERVER.calls("updatecount.php").size());
    }

    // Helpers -------------------------------------------------------------------------------------

    /** The card at that position of the feed's list, once it is shown. */
    private View card(Class<? extends androidx.fragment.app.Fragment> feed, int position) {
        // Both conditions must hold at once: a bound holder at that position and at least position
        // + 1 ids in the list. waitFor failing after 10 s fails the calling test.
        RecyclerView list = list(activity, feed);
        assertTrue(Backend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && FeedsTest.ids(list).size() > position));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Registers com.whatsapp with the shadow PackageManager; it stays installed for the rest of
     * that test.
     */
    static void installWhatsApp() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
    }

    /** The files in the app's MarathiStatus folder whose names end so. */
    static List<File> files(String ending) {
        List<File> files = new ArrayList<>();
        // listFiles gives null for a missing folder, which is treated as no files, and "" as the
        // ending matches every file.
        File[] all = new File(Environment.getExternalStorageDirectory(), "MarathiStatus").listFiles();
        for (File file : all == null ? new File[0] : all) {
            if (file.getName().endsWith(ending)) {
                files.add(file);
            }
        }
        return files;
    }

    static byte[] video() throws IOException {
        // Read from the backend's resources, so a download can be compared with it byte for byte.
        try (InputStream in = BackendServer.class.getResourceAsStream("/stubbackend/video.mp4")) {
            return in.readAllBytes();
        }
    }

    /** The intent a chooser offers. */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The intent sends, through the app's FileProvider, a file of the MarathiStatus folder. */
    static void assertStreams(Intent intent, String ending) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // The authority equals the app's package name, so the uri comes from the app's own
        // FileProvider.
        assertEquals("com.fenvetra.newmarathistatus", stream.getAuthority());
        assertTrue(stream.toString(), Uri.decode(stream.getPath()).endsWith(ending));
        // Without the read grant, the receiving app could not open the content uri.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    static void assertOpens(Class<?> screen, int id) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The id is read back from the JSON in "myjson", for example 101 for the first text card.
        assertEquals(id, new Gson().fromJson(intent.getStringExtra("myjson"), StatusReadNew.class).getId());
    }

    @Test
    public void aTextCardRecycledForAShortStatusLosesTheFiveLineCap() {
        RecyclerView statuses = list(activity, MainStatus.class);
        View card = card(MainStatus.class, 0);
        StatusReadNew row = FeedsTest.rows(statuses).get(0);
        row.setStatus("1\n2\n3\n4\n5\n6\n7\n8");
        // Eight lines go past the five-line cap, so the card shows expandPost and sets maxLines to
        // 5.
        statuses.getAdapter().notifyItemChanged(0, "long");
        assertTrue(Backend.waitFor(() -> card.findViewById(R.id.expandPost).getVisibility() == View.VISIBLE));
        assertEquals(5, ((TextView) card.findViewById(R.id.full_text)).getMaxLines());

        row.setStatus(TEXT);
        statuses.getAdapter().notifyItemChanged(0, "short");
        FeedsTest.idle(200);
        // The same view object got the short status, so the cap must be gone: expandPost GONE,
        // minLines 0 and maxLines Integer.MAX_VALUE.
        assertEquals(card, statuses.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(View.GONE, card.findViewById(R.id.expandPost).getVisibility());
        assertEquals(0, ((TextView) card.findViewById(R.id.full_text)).getMinLines());
        assertEquals(Integer.MAX_VALUE, ((TextView) card.findViewById(R.id.full_text)).getMaxLines());
    }

    @Test
    public void eachVideoCardOpensWithItsOwnCategoryAndATypeTwoRowIsACardToo() throws SQLException {
        RecyclerView videos = list(activity, VideoFeed.class);
        card(VideoFeed.class, 0);
        // A row of type 2 in category 2, bound after the first card of category 1.
        PaginationVideoAdapter adapter = (PaginationVideoAdapter) videos.getAdapter();
        adapter.getPosts().add(1, new StatusReadNew(399, 2, 2, Backend.SERVER.baseUrl() + "media/image.png?s=399",
                Backend.SERVER.baseUrl() + "media/video.mp4?s=399"));
        adapter.notifyItemInserted(1);
        // Scrolling half a card's height brings position 1 on screen, so its holder is bound.
        videos.scrollBy(0, card(VideoFeed.class, 0).getHeight() / 2);
        card(VideoFeed.class, 1);

        DataBaseHelper categories = new DataBaseHelper(app);
        // Each detail screen must get the name of its own row's category: 1 for row 301 and 2 for
        // the inserted row.
        for (int position = 0; position < 2; position++) {
            card(VideoFeed.class, position).findViewById(R.id.play).performClick();
            Intent detail = shadowOf(app).getNextStartedActivity();
            assertEquals(DetailVideo.class.getName(), detail.getComponent().getClassName());
            int cat = adapter.getItem(position).getCat();
            assertEquals(position == 0 ? 1 : 2, cat);
            assertEquals(categories.getCatName(cat), detail.getStringExtra("name"));
        }
    }
}
