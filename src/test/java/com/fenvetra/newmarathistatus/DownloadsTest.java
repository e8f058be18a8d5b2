/*
 * Checks the downloads gallery and the link video downloader through Robolectric. The gallery
 * tests put files into MarathiStatus under external storage, open FragmentActivity with "which" 1,
 * and check the rows, the empty text, a pull to refresh and the viewer intent a tap starts. The
 * downloader tests open NoWaterMarkDownloader with a shared text link, tap its download button and
 * compare the saved file, the progress views and the toasts with what the backend serves.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;

/** The downloads list (DownloadedFragment) and the link video downloader (VideoFragmentNew). */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * MarathiStatus under external storage, the folder the gallery lists and the downloader saves
     * into.
     */
    private File folder;

    @Before
    public void setUp() {
        Backend.point();
        folder = new File(Environment.getExternalStorageDirectory(), "MarathiStatus");
    }

    private File save(String name) throws IOException {
        // mkdirs does nothing when the folder already exists, so save can be called again and
        // again.
        folder.mkdirs();
        File file = new File(folder, name);
        // Each file holds its own name as bytes, which is enough since the list shows only names.
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    /** The gallery: FragmentActivity with "which" 1, as the categories screen opens it. */
    private static FragmentActivity gallery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("which", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // The list view may not exist yet when setup returns, so the test waits until rv_fileList
        // is in the layout.
        assertTrue(Backend.waitFor(() -> activity.findViewById(R.id.rv_fileList) != null));
        return activity;
    }

    /**
     * A finger pulling the list down. The spinner then runs to its place, and its listener hears
     * the end of that animation from a drawn frame; Robolectric draws none, so that end is given.
     */
    private static void pull(SwipeRefreshLayout layout) {
        // Touches at half the layout width, 10 pixels from the top.
        float x = layout.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Ten moves of 40 pixels each bring the finger from 10 to 410, far enough for the layout
        // to start refreshing, which the assertion below checks.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 410, 0));
        assertTrue(layout.isRefreshing());
        // Only children with an animation set get its end called.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getAnimation() != null) {
                try {
                    // View.onAnimationEnd is protected, so it is reached by reflection.
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(child);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Test
    public void listsTheDownloadsShowsTheEmptyTextAndReloadsOnPull() throws IOException {
        FragmentActivity activity = gallery();
        RecyclerView list = activity.findViewById(R.id.rv_fileList);
        View empty = activity.findViewById(R.id.tv_NoResult);
        // Before anything is saved the empty text shows and the adapter has no items.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        File saved = save("a.jpg");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        // The pull makes the list read the folder again, which now holds a.jpg.
        pull(swipe);
        assertTrue(Backend.waitFor(() -> list.getChildCount() == 1));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("a.jpg", ((TextView) list.getChildAt(0).findViewById(R.id.file_name)).getText().toString());

        // A tap opens the file in a viewer.
        list.getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer intent's type follows the extension, image/jpeg for a.jpg, and its data is a
        // content URI under the app's authority.
        assertEquals("image/jpeg", view.getType());
        assertEquals("com.fenvetra.newmarathistatus", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("a.jpg"));

        // Refreshing has stopped once the reload is done.
        assertFalse(swipe.isRefreshing());

        // With the file gone a second pull empties the list and shows the empty text again.
        saved.delete();
        pull(swipe);
        assertTrue(Backend.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutAViewerATapSaysSo() throws IOException {
        // Saved before the gallery opens, so the first load shows it without a pull.
        save("b.mp4");
        FragmentActivity activity = gallery();
        RecyclerView list = activity.findViewById(R.id.rv_fileList);
        assertTrue(Backend.waitFor(() -> list.getChildCount() == 1));
        // From here starting an intent with no handler fails, so the tap finds no viewer for the
        // mp4.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(0).performClick();
        assertEquals("Something Went Wrong :(", ShadowToast.getTextOfLatestToast());
    }

    /** The downloader tab of NoWaterMarkDownloader opened by a link shared to the app. */
    private static View downloader(String sharedLink) {
        // Opened as a text/plain SEND, the way another app shares a link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoWaterMarkDownloader.class)
                .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, sharedLink);
        NoWaterMarkDownloader activity = Robolectric.buildActivity(NoWaterMarkDownloader.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager_wa);
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(Backend.waitFor(() -> tab.getView() != null));
        // Tab 0 of the pager is the downloader, by its title.
        assertEquals(activity.getString(R.string.downloader), pager.getAdapter().getPageTitle(0));
        return tab.getView();
    }

    @Test
    public void aSharedLinkDownloadsThePageVideoWithItsProgress() throws Exception {
        String link = Backend.SERVER.baseUrl() + "page/reel1";
        View tab = downloader(link);
        // The shared text is put into the link field.
        assertEquals(link, ((EditText) tab.findViewById(R.id.link_edit)).getText().toString());

        tab.findViewById(R.id.download_button).performClick();
        String saved = RuntimeEnvironment.getApplication().getString(R.string.images_downloaded);
        assertTrue(Backend.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        // Saved as newmarathistatus_ plus the page name reel1, then _0 and .mp4, in MarathiStatus.
        File file = new File(folder, "newmarathistatus_reel1_0.mp4");
        byte[] video;
        // The expected bytes come from the video URL with p=reel1, fetched here directly.
        try (InputStream in = new URL(Backend.SERVER.baseUrl() + "media/video.mp4?p=reel1").openStream()) {
            video = in.readAllBytes();
        }
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        // When done the bar is at 100, its label ends in " 100 %" and the progress layout is
        // hidden.
        assertEquals(100, ((ProgressBar) tab.findViewById(R.id.progress_bar_fragement_video)).getProgress());
        assertTrue(((TextView) tab.findViewById(R.id.text_view_progress_fragement_video)).getText().toString()
                .endsWith(" 100 %"));
        assertEquals(View.GONE, tab.findViewById(R.id.relative_layout_progress_fragement_video).getVisibility());
    }

    @Test
    public void anEmptyLinkOrOneWithoutVideoGivesTheMessage() {
        // A null link leaves the field empty, and a tap on an empty field gives the paste message
        // at once.
        View tab = downloader(null);
        assertEquals("", ((EditText) tab.findViewById(R.id.link_edit)).getText().toString());
        tab.findViewById(R.id.download_button).performClick();
        assertEquals("Please paste a video link first", ShadowToast.getTextOfLatestToast());

        ((EditText) tab.findViewById(R.id.link_edit)).setText(Backend.SERVER.baseUrl() + "page/photo1");
        tab.findViewById(R.id.download_button).performClick();
        assertTrue(Backend.waitFor(() -> "No video found at this link".equals(ShadowToast.getTextOfLatestToast())));

        // The toast is reset so the wait below sees a new toast and not the earlier one with the
        // same text.
        ShadowToast.reset();
        ((EditText) tab.findViewById(R.id.link_edit)).setText("http://127.0.0.1:1/page/reel1");
        tab.findViewById(R.id.download_button).performClick();
        assertTrue(Backend.waitFor(() -> "No video found at this link".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new File(folder, "newmarathistatus_reel1_0.mp4").exists());
    }
}
