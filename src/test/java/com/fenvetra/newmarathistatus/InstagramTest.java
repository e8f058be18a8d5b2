/*
 * Robolectric tests of the Instagram screens against Backend.SERVER: the list that
 * FragmentActivity shows with which=0, filled from insta.php; the InstaWeb browser, which loads
 * pages from the server's page/ paths and shows a button once a page has media; and the
 * FragmentShareInsta sheet that button opens, whose actions download, share or send that media.
 * Robolectric's WebView fetches nothing, so tests call pageFinished themselves wherever the page's
 * media must be found. Downloaded files are checked in the MarathiStatus folder of external
 * storage.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.newmarathistatus.Fragments.FragmentShareInsta;
import com.fenvetra.newmarathistatus.instagram.InstaWeb;
import com.fenvetra.newmarathistatus.pojo.RemoteConfig;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Instagram: the entries of insta.php, the InstaWeb browser, and the FragmentShareInsta sheet. */
@RunWith(RobolectricTestRunner.class)
public class InstagramTest {

    @Before
    public void setUp() {
        // Every test needs the app pointed at Backend.SERVER before any activity is built.
        Backend.point();
    }

    private static String page(String name) {
        return Backend.SERVER.baseUrl() + "page/" + name;
    }

    private static RecyclerView instaList() {
        // With "which" set to 0, FragmentActivity shows the Instagram list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("which", 0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // The result of this wait is not asserted, so the returned view can be null if the list
        // never appears.
        Backend.waitFor(() -> activity.findViewById(R.id.insta_recycler) != null);
        return activity.findViewById(R.id.insta_recycler);
    }

    /**
     * "instaprofile" is the first URL the browser loads.
     */
    private static InstaWeb open(String profile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstaWeb.class)
                .putExtra("instaprofile", profile).putExtra("name", "marathi_status");
        return Robolectric.buildActivity(InstaWeb.class, intent).setup().get();
    }

    /** The WebView tells its client the page is loaded, as a real one does (Robolectric's does not). */
    private static void pageFinished(InstaWeb activity) {
        // The client is called with the last loaded URL, as if that page had just finished.
        WebView web = activity.findViewById(R.id.activity_main_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** Types the link and taps Go. */
    private static void go(InstaWeb activity, String link) {
        ((EditText) activity.findViewById(R.id.url)).setText(link);
        activity.findViewById(R.id.go).performClick();
    }

    /** The share sheet the button opens. */
    private static FragmentShareInsta openSheet(InstaWeb activity) {
        View fab = activity.findViewById(R.id.fab);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // An earlier sheet must be gone first, or the lookup below could return the old fragment
        // instead of the new one.
        assertTrue(Backend.waitFor(() -> fragments.findFragmentByTag("BottomSheet Fragment") == null));
        // The button only becomes visible once media has been found for the current page.
        assertTrue(Backend.waitFor(() -> fab.getVisibility() == View.VISIBLE));
        fab.performClick();
        assertTrue(Backend.waitFor(() -> fragments.findFragmentByTag("BottomSheet Fragment") != null));
        return (FragmentShareInsta) fragments.findFragmentByTag("BottomSheet Fragment");
    }

    /**
     * Fetches the server's bytes directly, so the saved file can be compared with them.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void listsTheEntriesAndATapOpensThatProfile() {
        // The count before this test marks the index of the call this list makes.
        int before = Backend.SERVER.calls("insta.php").size();
        RecyclerView list = instaList();
        // The server lists 3 entries, and each becomes a row.
        assertTrue(Backend.waitFor(() -> list.getChildCount() == 3));
        assertEquals(Backend.SERVER.key(), Backend.SERVER.calls("insta.php").get(before).get("api"));
        // Row 1 is the second entry.
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("marathi_quotes", ((TextView) row.findViewById(R.id.userName)).getText().toString());

        row.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InstaWeb.class.getName(), started.getComponent().getClassName());
        // Tapping a row opens InstaWeb with that entry's link as its profile URL.
        assertEquals(page("photo1"), started.getStringExtra("instaprofile"));
    }

    @Test
    public void loadsTheProfileAndATypedPostLinkAndOffersItsImage() {
        InstaWeb activity = open(page("photo1"));
        WebView web = activity.findViewById(R.id.activity_main_webview);
        assertEquals(page("photo1"), shadowOf(web).getLastLoadedUrl());
        // Before any media is found the button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());

        // A post link (with /p/) loads on Go; its og:image is offered.
        String post = page("photo1") + "?link=/p/photo1/";
        go(activity, post);
        assertEquals(post, shadowOf(web).getLastLoadedUrl());
        FragmentShareInsta sheet = openSheet(activity);
        // The sheet's "share" argument is the media URL taken from the post.
        assertEquals(Backend.SERVER.baseUrl() + "media/image.png?p=photo1", sheet.getArguments().getString("share"));
    }

    @Test
    public void theSheetDownloadsSharesAndSendsToWhatsApp() throws Exception {
        // The reel2 page offers a video; after pageFinished, its URL is what the sheet acts on.
        InstaWeb activity = open(page("reel2"));
        pageFinished(activity);
        String video = Backend.SERVER.baseUrl() + "media/video.mp4?p=reel2";
        File folder = new File(Environment.getExternalStorageDirectory(), "MarathiStatus");

        // The loaded page's video is what the sheet acts on.
        FragmentShareInsta sheet = openSheet(activity);
        assertEquals(video, sheet.getArguments().getString("share"));
        sheet.getDialog().findViewById(R.id.download).performClick();
        // Success is signalled only by this toast, so the wait covers the whole download.
        String saved = activity.getString(R.string.images_downloaded);
        assertTrue(Backend.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        File[] files = folder.listFiles();
        // Exactly one file is saved; its name ends in "_1.mp4" and its bytes match what the server
        // serves.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("_1.mp4"));
        assertArrayEquals(served(video), Files.readAllBytes(files[0].toPath()));

        openSheet(activity).getDialog().findViewById(R.id.share).performClick();
        Intent chooser = waitForStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI whose authority is the app's package name.
        assertEquals("com.fenvetra.newmarathistatus", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("_1.mp4"));

        openSheet(activity).getDialog().findViewById(R.id.whatsapp).performClick();
        Intent whatsapp = waitForStarted();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        Uri stream = whatsapp.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("_1.mp4"));
        // Each of the three actions (download, share, WhatsApp) leaves its own file, so the folder
        // now holds three.
        assertEquals(3, folder.listFiles().length);
    }

    /**
     * The one-element array lets the lambda keep the intent it took; polling covers starts that
     * happen only after a download finishes.
     */
    private static Intent waitForStarted() {
        Intent[] started = new Intent[1];
        assertTrue(Backend.waitFor(() ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return started[0];
    }

    @Test
    public void aWrongKeyLeavesTheListEmpty() {
        // The remote config keeps the server's base URL but sends the wrong key.
        UserStatus.setRemoteConfig(new RemoteConfig(true, Backend.SERVER.baseUrl(), "wrong-key"),
                RuntimeEnvironment.getApplication());
        int before = Backend.SERVER.calls("insta.php").size();
        RecyclerView list = instaList();
        // The request is waited for and then settled, so the empty list reflects the server's
        // reply and not a call still in progress.
        assertTrue(Backend.waitFor(() -> Backend.SERVER.calls("insta.php").size() > before));
        VideoPlayerTest.settle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theLinkWatchStopsWhileTheScreenIsAwayAndResumesOnReturn() {
        // A controller is kept so the test can move the screen through pause, stop, restart and
        // resume.
        ActivityController<InstaWeb> controller = Robolectric.buildActivity(InstaWeb.class,
                new Intent(RuntimeEnvironment.getApplication(), InstaWeb.class).putExtra("instaprofile", page("reel1")))
                .setup();
        WebView web = controller.get().findViewById(R.id.activity_main_webview);
        EditText url = controller.get().findViewById(R.id.url);
        VideoPlayerTest.settle();

        // While the screen is stopped, a new page loads and ten seconds pass, yet the link field
        // still shows the first page.
        controller.pause().stop();
        web.loadUrl(page("photo1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(page("reel1"), url.getText().toString());

        // After resuming, the watch picks up the page that loaded and writes its URL into the
        // field.
        controller.restart().resume();
        assertTrue(Backend.waitFor(() -> page("photo1").equals(url.getText().toString())));
    }

    @Test
    public void aPageWithoutVideoOrUnreachableHidesTheButton() {
        InstaWeb activity = open(page("reel1"));
        View fab = activity.findViewById(R.id.fab);
        pageFinished(activity);
        assertTrue(Backend.waitFor(() -> fab.getVisibility() == View.VISIBLE));

        go(activity, page("photo1"));
        pageFinished(activity);
        assertTrue(Backend.waitFor(() -> fab.getVisibility() == View.GONE));

        go(activity, page("reel1"));
        pageFinished(activity);
        assertTrue(Backend.waitFor(() -> fab.getVisibility() == View.VISIBLE));
        // Port 1 on the loopback address refuses the connection, so the button hides with no
        // pageFinished call.
        go(activity, "http://127.0.0.1:1/p/none/");
        assertTrue(Backend.waitFor(() -> fab.getVisibility() == View.GONE));
    }

    @Test
    public void offlineTheSheetSaysSoAndDownloadsNothing() {
        InstaWeb activity = open(page("reel1"));
        pageFinished(activity);
        FragmentShareInsta sheet = openSheet(activity);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network goes away only after the sheet is open, so the download button itself must
        // check for a connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        sheet.getDialog().findViewById(R.id.download).performClick();
        assertEquals("Internet Connection not Available!!", ShadowToast.getTextOfLatestToast());
        VideoPlayerTest.settle();
        // listFiles returns null when the folder does not exist, so nothing was written.
        assertNull(new File(Environment.getExternalStorageDirectory(), "MarathiStatus").listFiles());
    }
}
