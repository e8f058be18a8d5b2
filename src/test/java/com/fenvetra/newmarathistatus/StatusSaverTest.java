/*
 * Exercises the WhatsApp status saver against files that the tests write under external storage in
 * WhatsApp/Media/.Statuses. WhatsappSaver lists them in Images and Videos tabs; tapping an image
 * copies it into MarathiStatus with a toast, and tapping a video starts VideoViewer with the
 * file's path. VideoViewer is checked for the URI it plays, for saving, for sharing through a
 * content URI to any app or to WhatsApp, and for what it reports when the file is gone or WhatsApp
 * is absent. place() must run before the activity is built for its files to be listed.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvetra.newmarathistatus.statussaver.VideoViewer;
import com.fenvetra.newmarathistatus.statussaver.WhatsappSaver;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The WhatsApp status saver: its two tabs, saving an image, and VideoViewer on a status video. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * The folder that the saver lists.
     */
    private File statuses;
    /**
     * The folder where saved copies land; they are compared byte for byte with their source.
     */
    private File saved;

    @Before
    public void setUp() {
        Backend.point();
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        saved = new File(Environment.getExternalStorageDirectory(), "MarathiStatus");
    }

    private File place(String name, String content) throws IOException {
        // The return value of mkdirs is ignored, so calling it when the folder already exists is
        // harmless.
        statuses.mkdirs();
        File file = new File(statuses, name);
        // The content is plain text, not real media; only the bytes are compared.
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /** VideoViewer on that file, as the Videos tab opens it. */
    private static VideoViewer viewer(File video) {
        // "pos" carries the absolute path and "position" the index, as the Videos tab passes them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewer.class)
                .putExtra("pos", video.getAbsolutePath()).putExtra("position", 0);
        return Robolectric.buildActivity(VideoViewer.class, intent).setup().get();
    }

    /** Selects the tab of that title and gives the list of its page, once made. */
    private static RecyclerView list(WhatsappSaver activity, String title) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout_wa);
        ViewPager pager = activity.findViewById(R.id.viewPager_wa);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // getText() returns a CharSequence, hence contentEquals rather than equals.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                // A page is laid out at its index times the pager width, so left divided by width
                // gives its index; for example, the Videos page at left equal to the width gives
                // 1, which must match the selected item.
                Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
                assertTrue(Backend.waitFor(() -> page.getView() != null
                        && pager.getCurrentItem() == page.getView().getLeft() / pager.getWidth()));
                // The list lives inside the page fragment's own view.
                return page.getView().findViewById(R.id.recyclerView_wa);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void listsTheStatusesInTwoTabsAndAnImageTapSavesIt() throws IOException {
        // Both files exist before the activity reads the folder.
        place("a.jpg", "image a");
        place("b.mp4", "video b");
        WhatsappSaver activity = Robolectric.buildActivity(WhatsappSaver.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout_wa);
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());

        RecyclerView images = list(activity, "Images");
        assertEquals(1, images.getAdapter().getItemCount());
        CategoriesTest.tap(images, images.getLayoutManager().findViewByPosition(0));
        assertEquals("Image Saved to Gallery :)", ShadowToast.getTextOfLatestToast());
        // The saved copy keeps the name and holds exactly the source bytes.
        assertArrayEquals("image a".getBytes(), Files.readAllBytes(new File(saved, "a.jpg").toPath()));

        RecyclerView videos = list(activity, "Videos");
        assertEquals(1, videos.getAdapter().getItemCount());
        CategoriesTest.tap(videos, videos.getLayoutManager().findViewByPosition(0));
        // A video tap saves nothing; it only starts VideoViewer with the path under "pos".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewer.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(statuses, "b.mp4").getAbsolutePath(), started.getStringExtra("pos"));
    }

    @Test
    public void videoViewerPlaysSavesAndShares() throws IOException {
        File video = place("b.mp4", "video b");
        VideoViewer viewer = viewer(video);
        VideoView videoView = viewer.findViewById(R.id.video_view);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        assertEquals(Uri.fromFile(video).toString(), shadowVideo.getVideoURIString());
        // START shows that playback begins during setup.
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        viewer.findViewById(R.id.likeView).performClick();
        assertEquals("Video Saved to Gallery :)", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("video b".getBytes(), Files.readAllBytes(new File(saved, "b.mp4").toPath()));

        viewer.findViewById(R.id.shareView).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertNull(share.getPackage());
        assertStream(share);

        // This button targets the WhatsApp package; the stream checks are the same as for the
        // general share.
        viewer.findViewById(R.id.shareWhatsView).performClick();
        Intent whatsapp = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertStream(whatsapp);
    }

    private static void assertStream(Intent share) {
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.fenvetra.newmarathistatus", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("b.mp4"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                RuntimeEnvironment.getApplication().getString(R.string.appUrl)));
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void noStatusFolderGivesEmptyTabs() {
        // No file is placed, so the status folder does not exist.
        WhatsappSaver activity = Robolectric.buildActivity(WhatsappSaver.class).setup().get();
        assertEquals(0, list(activity, "Images").getAdapter().getItemCount());
        assertEquals(0, list(activity, "Videos").getAdapter().getItemCount());
    }

    @Test
    public void aStatusGoneBeforeTheTapIsNotReportedSaved() throws IOException {
        File image = place("a.jpg", "image a");
        WhatsappSaver activity = Robolectric.buildActivity(WhatsappSaver.class).setup().get();
        RecyclerView images = list(activity, "Images");
        // Deleted after listing but before the tap: an image tap then gives no toast and writes no
        // copy.
        image.delete();
        CategoriesTest.tap(images, images.getLayoutManager().findViewByPosition(0));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(new File(saved, "a.jpg").exists());

        File video = place("b.mp4", "video b");
        VideoViewer viewer = viewer(video);
        // For a video, the same case does give a toast, reporting the failure.
        video.delete();
        viewer.findViewById(R.id.likeView).performClick();
        assertEquals("Something Went Wrong :(", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(saved, "b.mp4").exists());
    }

    @Test
    public void withoutWhatsAppTheViewerSaysSo() throws IOException {
        File video = place("b.mp4", "video b");
        VideoViewer viewer = viewer(video);
        // Makes Robolectric fail any startActivity that no installed activity resolves, as on a
        // phone without WhatsApp.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        viewer.findViewById(R.id.shareWhatsView).performClick();
        assertEquals("WhatsApp Not Found on this Phone :(", ShadowToast.getTextOfLatestToast());
        // The failed launch leaves nothing recorded as started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
