/*
 * Drives VideoActivity under Robolectric and checks its list of full-height player pages, its back
 * handling, and its report and share buttons against a local HTTP backend. Most tests open the
 * activity through open, which passes status 301 as Gson JSON in the "video" extra, and a test of
 * the plain feed builds it with no extra at all. Tests wait with Backend.waitFor until the adapter
 * or a row's player exists, then move with scrollTo, which scrolls by whole list heights and runs
 * the main looper through settle. Rows are looked up by adapter position in the layout manager, so
 * a position that is not laid out gives a null player. The backend's recorded query maps for
 * videomain.php, videonew.php and updatereport.php show which pages and reports were sent. Where a
 * test first notes a call count, only the requests made after that count are checked, so calls
 * left by earlier tests do not count.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.newmarathistatus.Fragments.FragmentShareBottomSheet;
import com.fenvetra.newmarathistatus.adapter.VideoAdapter;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.pojo.RemoteConfig;
import com.fenvetra.newmarathistatus.utils.UserStatus;
import com.fenvetra.stubbackend.BackendServer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The video player: VideoActivity with a status video, its feed, report and share. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Appended to the backend's base URL both in the status handed to the activity and in the
     * assertions, so the player's URI must equal it with the query kept.
     */
    private static final String VIDEO_301 = "media/video.mp4?v=301";

    /**
     * Set by open and replaced in tests that build a second activity, so each check reads the
     * newest activity and its videoList.
     */
    private ActivityController<VideoActivity> controller;
    private VideoActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        Backend.point();
    }

    /** Opens VideoActivity on status 301 as the video feed does, with the given "from". */
    private void open(int from) {
        // Status 301 with absolute image and video URLs on the current backend; its id is what
        // videomain.php must receive as "id" and must leave out of the feed.
        StatusReadNew status = new StatusReadNew(301, 1, 3, Backend.SERVER.baseUrl() + "media/image.png?v=301",
                Backend.SERVER.baseUrl() + VIDEO_301);
        // "from" decides what back does: with 0 the activity only finishes, and with 1 it also
        // starts MainActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("video", new Gson().toJson(status)).putExtra("from", from);
        // setup() runs create, start, resume and visible, so the list can be laid out before the
        // first check.
        controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.videoList);
    }

    /**
     * Null while the position is not laid out, which is how the tests wait for a row; otherwise
     * the player attached to that row's PlayerView at this moment.
     */
    private Player playerAt(int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((PlayerView) row.findViewById(R.id.video_view)).getPlayer();
    }

    private String uriOf(Player player) {
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private void scrollTo(int position) {
        // Treats each page as one list height, so the target offset is height times position, and
        // subtracting the current offset makes the scroll relative: with a height of 800 at offset
        // 800, scrollTo(3) scrolls by 1600.
        list.scrollBy(0, list.getHeight() * position - list.computeVerticalScrollOffset());
        settle();
    }

    /** Runs the main looper a few frames on: a pending layout holds back posted work until then. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void playsTheVideoFirstThenTheFeedWithoutItPageByPage() {
        // Counted before opening, so index before is this test's first videomain.php request and
        // calls from earlier tests are skipped.
        int before = Backend.SERVER.calls("videomain.php").size();
        open(0);
        // The feed of videomain.php (5 a page) follows the video, which plays at once.
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() > 1 && playerAt(0) != null));
        assertEquals(Backend.SERVER.baseUrl() + VIDEO_301, uriOf(playerAt(0)));
        assertTrue(playerAt(0).getPlayWhenReady());
        Map<String, String> first = Backend.SERVER.calls("videomain.php").get(before);
        assertEquals("1", first.get("page"));
        assertEquals("301", first.get("id"));
        // postResults is the adapter's own list, read live; index 0 holds the video that was
        // passed in, so 302 at index 1 is the first feed entry.
        List<StatusReadNew> shown = ((VideoAdapter) list.getAdapter()).postResults;
        assertEquals(302, shown.get(1).getId());

        // The next page in view plays its own video and the one before stops.
        Player previous = playerAt(0);
        scrollTo(1);
        assertEquals(shown.get(1).getVideo(), uriOf(playerAt(1)));
        assertTrue(playerAt(1).getPlayWhenReady());
        // STATE_IDLE shows that the old player was stopped or released, because a paused player
        // keeps a ready or buffering state.
        assertEquals(Player.STATE_IDLE, previous.getPlaybackState());

        // Near the end of the first page the second is fetched, again without the video.
        for (int i = 2; i <= 5; i++) {
            scrollTo(i);
        }
        // With the video plus five per page, page one alone gives six entries, so more than seven
        // means the second page has been appended.
        assertTrue(Backend.waitFor(() -> shown.size() > 7));
        Map<String, String> second = Backend.SERVER.calls("videomain.php").get(before + 1);
        assertEquals("2", second.get("page"));
        assertEquals("301", second.get("id"));
        // Index 0 is the opened video itself, so the check starts at 1: no feed page may bring it
        // back.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.get(i).getId() != 301);
        }
    }

    @Test
    public void withOrWithoutAVideoEachPageIsAskedOnceAndTheLastVideoPlays() throws IOException {
        int before = Backend.SERVER.calls("videomain.php").size();
        open(0);
        pageToTheEnd();
        List<Map<String, String>> calls = Backend.SERVER.calls("videomain.php");
        // Pages 1 to 3 are each asked once, even though pageToTheEnd visits the end twice.
        assertEquals(Arrays.asList("1", "2", "3"), FeedsTest.pages(calls.subList(before, calls.size())));
        // A list without height, as while hidden, has no position to report.
        list.getLayoutParams().height = 0;
        list.requestLayout();
        settle();
        // Scrolling while the list has no height must not throw; reaching the next step is all
        // that is checked.
        list.scrollBy(0, -100);
        settle();

        // Without a video the feed is that of videonew.php. A next page that fails is asked for
        // again on the next visit.
        BackendServer server = new BackendServer().start();
        // A fresh server with the data file's key; pointing the remote config at it keeps its
        // calls apart from the shared server's.
        UserStatus.setRemoteConfig(new RemoteConfig(true, server.baseUrl(), server.key()),
                RuntimeEnvironment.getApplication());
        // No "video" extra, so the list holds only the videonew.php feed.
        controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.videoList);
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() > 1));
        // The port is kept so that a new server can come back at the address the app already uses.
        int port = URI.create(server.baseUrl()).getPort();
        // Stopped before page two is needed, so the fetch that scrolling triggers fails.
        server.stop();
        for (int i = 1; i <= 4; i++) {
            scrollTo(i);
        }
        FeedsTest.idle(1000);
        BackendServer again = new BackendServer().start(port);
        pageToTheEnd();
        // Page 1 went to the stopped server, so the new one sees only 2 and 3, and page 2 is asked
        // only once after its earlier failure.
        assertEquals(Arrays.asList("2", "3"), FeedsTest.pages(again.calls("videonew.php")));
        again.stop();
    }

    /**
     * Scrolls video by video to the last of the 13, then away and back: the last video plays and
     * no further page is asked for.
     */
    private void pageToTheEnd() {
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() > 1));
        List<StatusReadNew> shown = ((VideoAdapter) list.getAdapter()).postResults;
        // Before each step the test waits until that entry exists and has a video, so scrolling
        // never runs ahead of a page that is still loading.
        for (int i = 1; i <= 12; i++) {
            int position = i;
            assertTrue(Backend.waitFor(() -> shown.size() > position && shown.get(position).getVideo() != null));
            scrollTo(i);
        }
        // Leaving the last page and coming back must start its video again without asking for a
        // fourth page.
        scrollTo(11);
        scrollTo(12);
        assertTrue(Backend.waitFor(() -> playerAt(12) != null && playerAt(12).getPlayWhenReady()));
        assertEquals(shown.get(12).getVideo(), uriOf(playerAt(12)));
        // Thirteen entries means that no page beyond the third was added.
        assertEquals(13, shown.size());
    }

    @Test
    public void backClosesThePlayerAndFromOneReturnsToMain() {
        open(0);
        // With from 0, back only finishes and no other activity is started.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // open builds a new controller and activity, so the activity that finished above plays no
        // further part.
        open(1);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportSendsTheReasonAndTextAndCancelSendsNothing() {
        int before = Backend.SERVER.calls("updatereport.php").size();
        open(0);
        assertTrue(Backend.waitFor(() -> playerAt(0) != null));
        View row = list.getLayoutManager().findViewByPosition(0);

        // Each click builds a new dialog, so the latest dialog is the one just opened.
        row.findViewById(R.id.report_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The third reason is sent to the server as what=3.
        dialog.findViewById(R.id.rb3).performClick();
        ((EditText) dialog.findViewById(R.id.edit_text_feed_back)).setText("wrong category");
        // The dialog closes and the success toast shows before the server has been asked, so both
        // are checked before waiting for the request.
        dialog.findViewById(R.id.buttun_send_report).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.reportsuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.waitFor(() -> Backend.SERVER.calls("updatereport.php").size() == before + 1));
        Map<String, String> report = Backend.SERVER.calls("updatereport.php").get(before);
        assertEquals("301", report.get("id"));
        assertEquals("3", report.get("what"));
        assertEquals("wrong category", report.get("msg"));

        // The same row again; the check below needs a new dialog, not the one already closed.
        row.findViewById(R.id.report_button).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != dialog && second.isShowing());
        second.findViewById(R.id.button_cancel).performClick();
        assertFalse(second.isShowing());
        // settle lets any posted send run first, so an unchanged count proves that cancel sent
        // nothing.
        settle();
        assertEquals(before + 1, Backend.SERVER.calls("updatereport.php").size());
    }

    @Test
    public void shareOpensTheShareSheetForThatVideo() {
        open(0);
        assertTrue(Backend.waitFor(() -> playerAt(0) != null));
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.share).performClick();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The sheet is added through a fragment transaction, so the test waits for its tag to
        // appear.
        assertTrue(Backend.waitFor(() -> fragments.findFragmentByTag("BottomSheet Fragment") != null));
        FragmentShareBottomSheet sheet = (FragmentShareBottomSheet) fragments.findFragmentByTag("BottomSheet Fragment");
        assertTrue(sheet.getDialog().isShowing());
        // The sheet gets the video URL as "share" and the status id as "id".
        assertEquals(Backend.SERVER.baseUrl() + VIDEO_301, sheet.getArguments().getString("share"));
        assertEquals(301, sheet.getArguments().getInt("id"));
    }

    @Test
    public void anUnreachableBackendShowsTheErrorUnderTheVideo() {
        // Nothing answers on port 1 of the loopback address, so every feed request fails to
        // connect.
        UserStatus.setRemoteConfig(new RemoteConfig(true, "http://127.0.0.1:1/", Backend.SERVER.key()),
                RuntimeEnvironment.getApplication());
        open(0);
        View error = activity.findViewById(R.id.error_layout);
        assertTrue(Backend.waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertTrue(((TextView) activity.findViewById(R.id.error_txt_cause)).getText().toString()
                .startsWith("Sorry! Couldn't fetch Posts."));
        // The video itself still plays.
        assertNotNull(playerAt(0));
        // Only the opened video stays in the list, with no feed entries after it.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedReportDoesNotCrashThePlayer() {
        // Every request goes under gone/, where the shared server records it but has no answer for
        // it.
        UserStatus.setRemoteConfig(new RemoteConfig(true, Backend.SERVER.baseUrl() + "gone/", Backend.SERVER.key()),
                RuntimeEnvironment.getApplication());
        open(0);
        assertTrue(Backend.waitFor(() -> playerAt(0) != null));
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.report_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttun_send_report).performClick();
        // The stand-in answers 404 there.
        assertTrue(Backend.waitFor(() -> Backend.SERVER.calls("gone/updatereport.php").size() == 1));
        settle();
        assertFalse(activity.isFinishing());
        // The success toast still shows even though the server refused the report.
        assertEquals(activity.getString(R.string.reportsuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardsScrolledAwayAreNotKeptByTheAdapter() throws ReflectiveOperationException {
        open(0);
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() > 5 && playerAt(0) != null));
        for (int i = 1; i <= 5; i++) {
            scrollTo(i);
        }
        // holderlist is private and is read by reflection; every holder it keeps must still be a
        // child of the list, so rows that scrolled away have been dropped from it.
        Field field = VideoAdapter.class.getDeclaredField("holderlist");
        field.setAccessible(true);
        Map<?, ?> holders = (Map<?, ?>) field.get(list.getAdapter());
        assertFalse(holders.isEmpty());
        for (Object holder : holders.values()) {
            assertTrue(((RecyclerView.ViewHolder) holder).itemView.getParent() == list);
        }
    }

    @Test
    public void aPlayerListLaidOutWithNoHeightDoesNotCrash() {
        open(0);
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() > 5 && playerAt(0) != null));
        // The list is laid out again with no height, as when it is collapsed.
        list.getLayoutParams().height = 0;
        list.requestLayout();
        settle();
        // Only survival is checked: the activity has not finished.
        assertFalse(activity.isFinishing());
    }
}
