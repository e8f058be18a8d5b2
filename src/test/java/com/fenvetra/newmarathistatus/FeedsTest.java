/*
 * Checks the paged image, video and status feeds as MainActivity, CatPostNew or a bare
 * FragmentActivity host them, each page fetched from a backend server. The helpers find a feed
 * fragment's RecyclerView and read its rows from whichever adapter it uses, and pageThrough
 * scrolls to the end until no loading footer is left, returning the post ids. Ids count from 101
 * for statuses, 201 for images and 301 for videos, and tests compare them with range. Other tests
 * give UserStatus a wrong key or a separate BackendServer, then stop and restart that server so
 * one page fails and its retry row is tapped. The layout chosen with oneline, twoline and
 * threeline is stored through UserStatus and checked in later activities.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.newmarathistatus.Fragments.MainImageNew;
import com.fenvetra.newmarathistatus.Fragments.MainStatus;
import com.fenvetra.newmarathistatus.Fragments.UserVideoFeed;
import com.fenvetra.newmarathistatus.Fragments.VideoFeed;
import com.fenvetra.newmarathistatus.adapter.AllAdapterStatusDPGrid;
import com.fenvetra.newmarathistatus.adapter.AllAdapterStatusTextNew;
import com.fenvetra.newmarathistatus.adapter.PaginationVideoAdapter;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.pojo.RemoteConfig;
import com.fenvetra.newmarathistatus.utils.UserStatus;
import com.fenvetra.stubbackend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * The image, video and status feeds as MainActivity and CatPostNew host them, against the
 * stand-in backend (5 posts a page).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    @Before
    public void setUp() {
        // Run before each test; the failed-first-page test calls it again to undo the wrong key it
        // set.
        Backend.point();
    }

    @Test
    public void imageFeedPagesToItsEndAndKeepsTheChosenLayout() {
        MainActivity activity = launch();
        RecyclerView list = list(activity, MainImageNew.class);
        // Sixteen images, 201 to 216, arrive over several pages of five before the list stops
        // ending on a footer.
        assertEquals(range(201, 216), pageThrough(list));
        assertLoadingStopped(list, "images.php");

        // Choosing a layout reloads from the first page, so only 201 to 205 show afterwards.
        view(activity, MainImageNew.class).findViewById(R.id.oneline).performClick();
        assertTrue(Backend.waitFor(() -> ids(list).equals(range(201, 205))));
        // One line uses a non-grid layout manager; two and three line use grids with that span
        // count.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        view(activity, MainImageNew.class).findViewById(R.id.twoline).performClick();
        assertTrue(Backend.waitFor(() -> ids(list).equals(range(201, 205))));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        view(activity, MainImageNew.class).findViewById(R.id.threeline).performClick();
        assertTrue(Backend.waitFor(() -> ids(list).equals(range(201, 205))));
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // A new MainActivity opens in the three-column layout chosen last.
        RecyclerView next = list(launch(), MainImageNew.class);
        assertTrue(Backend.waitFor(() -> ids(next).equals(range(201, 205))));
        assertEquals(3, ((GridLayoutManager) next.getLayoutManager()).getSpanCount());
    }

    @Test
    public void videoFeedPagesToItsEndInTheGridAndTheList() {
        MainActivity activity = launch();
        RecyclerView list = list(activity, VideoFeed.class);
        // The video feed starts in a two-column grid.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(range(301, 313), pageThrough(list));
        assertLoadingStopped(list, "videonew.php");

        view(activity, VideoFeed.class).findViewById(R.id.oneline).performClick();
        // In one line the adapter is PaginationVideoAdapter, the same videos page through, and the
        // stored video line setting is 1.
        assertTrue(list.getAdapter() instanceof PaginationVideoAdapter);
        assertEquals(range(301, 313), pageThrough(list));
        assertEquals(1, UserStatus.getLineVideo(activity));
    }

    @Test
    public void videoFeedLoadsOnAfterEachRetryAndAsksForNoPageAfterItsLast() throws IOException {
        // The app first uses this server with a wrong key, so the first page fails and the error
        // layout shows.
        BackendServer server = serverWithWrongKey();
        MainActivity activity = launch();
        View error = view(activity, VideoFeed.class).findViewById(R.id.error_layout);
        assertTrue(Backend.waitFor(() -> error.getVisibility() == View.VISIBLE));
        // With the right key set, the retry loads page 1, ids 301 to 305.
        UserStatus.setRemoteConfig(new RemoteConfig(true, server.baseUrl(), server.key()),
                RuntimeEnvironment.getApplication());
        view(activity, VideoFeed.class).findViewById(R.id.error_btn_retry).performClick();
        RecyclerView list = list(activity, VideoFeed.class);
        assertTrue(Backend.waitFor(() -> ids(list).equals(range(301, 305))));

        // Another video feed switched to one line leaves this one in its grid.
        view(launch(), VideoFeed.class).findViewById(R.id.oneline).performClick();
        BackendServer again = failTheNextPageAndRetry(list, server);
        assertEquals(range(301, 313), pageThrough(list));
        // The restarted server records page 2 once, as the retried page, then page 3 with 311 to
        // 313, and no request for a page after it.
        assertEquals(Arrays.asList("2", "3"), pages(again.calls("videonew.php")));
        again.stop();
    }

    @Test
    public void userVideoFeedLoadsOnAfterEachRetryAndANewOneStartsAtItsFirstPage() throws IOException {
        BackendServer server = serverWithWrongKey();
        FragmentActivity host = hostUserVideoFeed();
        View error = host.findViewById(R.id.error_layout);
        assertTrue(Backend.waitFor(() -> error.getVisibility() == View.VISIBLE));
        UserStatus.setRemoteConfig(new RemoteConfig(true, server.baseUrl(), server.key()),
                RuntimeEnvironment.getApplication());
        host.findViewById(R.id.error_btn_retry).performClick();
        RecyclerView list = host.findViewById(R.id.main_recycler);
        assertTrue(Backend.waitFor(() -> ids(list).equals(range(301, 305))));

        BackendServer again = failTheNextPageAndRetry(list, server);
        assertEquals(range(301, 313), pageThrough(list));
        // A new UserVideoFeed starts again from page 1, the last recorded call below.
        RecyclerView next = hostUserVideoFeed().findViewById(R.id.main_recycler);
        assertTrue(Backend.waitFor(() -> ids(next).equals(range(301, 305))));
        assertEquals(Arrays.asList("2", "3", "1"), pages(again.calls("videonew.php")));
        again.stop();
    }

    /** A backend of its own, which the app is pointed at with a wrong key. */
    private static BackendServer serverWithWrongKey() throws IOException {
        // start() picks a port, which failTheNextPageAndRetry reuses when it restarts the server.
        BackendServer server = new BackendServer().start();
        UserStatus.setRemoteConfig(new RemoteConfig(true, server.baseUrl(), "wrong-key"),
                RuntimeEnvironment.getApplication());
        return server;
    }

    /** Stops the server while the list asks for its next page, starts it again and taps the retry row. */
    private static BackendServer failTheNextPageAndRetry(RecyclerView list, BackendServer server) throws IOException {
        // The port is kept so the new server listens where the app's config still points.
        int port = URI.create(server.baseUrl()).getPort();
        // Stopping first makes the next page request fail, so the last row shows its retry button.
        server.stop();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Backend.waitFor(() -> retryButton(list) != null));
        BackendServer again = new BackendServer().start(port);
        // Post count before the retry; the wait below needs at least one more post.
        int rows = ids(list).size();
        retryButton(list).performClick();
        assertTrue(Backend.waitFor(() -> ids(list).size() > rows));
        // The caller must stop the returned server; the one passed in is already stopped.
        return again;
    }

    /** The retry button of the list's last row, while that row shows it. */
    private static View retryButton(RecyclerView list) {
        // Null when the last row is not laid out; the button is given only while that row's error
        // layout is visible.
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        View error = row == null ? null : row.findViewById(R.id.loadmore_errorlayout);
        return error != null && error.getVisibility() == View.VISIBLE ? row.findViewById(R.id.loadmore_retry) : null;
    }

    /** The pages that these calls asked for. */
    static List<String> pages(List<Map<String, String>> calls) {
        List<String> pages = new ArrayList<>();
        for (Map<String, String> call : calls) {
            // Adds the page parameter of each call, or null for a call without one.
            pages.add(call.get("page"));
        }
        return pages;
    }

    private static FragmentActivity hostUserVideoFeed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserVideoFeed feed = new UserVideoFeed();
        // UserVideoFeed gets an empty Bundle, so it runs with no arguments set.
        feed.setArguments(new Bundle());
        // commitNow adds the fragment at once, so its views can be looked up right after this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return host;
    }

    @Test
    public void statusFeedShowsEachStatusOnce() {
        MainActivity activity = launch();
        RecyclerView list = list(activity, MainStatus.class);
        // Statuses 101 to 122 each appear once, in order, with no repeats across pages.
        assertEquals(range(101, 122), pageThrough(list));
        assertLoadingStopped(list, "status.php");

        view(activity, MainStatus.class).findViewById(R.id.oneline).performClick();
        assertTrue(list.getAdapter() instanceof AllAdapterStatusTextNew);
        assertEquals(range(101, 122), pageThrough(list));
        assertEquals(1, UserStatus.getLineStatus(activity));
    }

    @Test
    public void aLayoutChosenInOneScreenLeavesAnOpenScreenAsItWas() {
        MainActivity first = launch();
        RecyclerView statuses = list(first, MainStatus.class);
        RecyclerView images = list(first, MainImageNew.class);
        // Both lists need a first page before the second screen changes the layouts.
        assertTrue(Backend.waitFor(() -> !ids(statuses).isEmpty() && !ids(images).isEmpty()));

        MainActivity second = launch();
        view(second, MainStatus.class).findViewById(R.id.oneline).performClick();
        view(second, MainImageNew.class).findViewById(R.id.oneline).performClick();
        // The first screen's lists still page through to their ends after the second screen
        // switched both to one line.
        assertEquals(range(101, 122), pageThrough(statuses));
        assertEquals(range(201, 216), pageThrough(images));

        // A new screen opens in the saved single-line layout, each status once.
        assertEquals(range(101, 122), pageThrough(list(launch(), MainStatus.class)));
    }

    @Test
    public void statusAndImageFeedsLoadOnAfterARetriedPage() throws IOException {
        BackendServer server = new BackendServer().start();
        UserStatus.setRemoteConfig(new RemoteConfig(true, server.baseUrl(), server.key()),
                RuntimeEnvironment.getApplication());
        // The status feed starts in one line here.
        UserStatus.setLineStatus(1, RuntimeEnvironment.getApplication());
        MainActivity activity = launch();
        RecyclerView statuses = list(activity, MainStatus.class);
        RecyclerView images = list(activity, MainImageNew.class);
        assertTrue(Backend.waitFor(() -> !ids(statuses).isEmpty() && !ids(images).isEmpty()));

        BackendServer again = failTheNextPageAndRetry(statuses, server);
        // The images are failed against the server that replaced the first, and the last
        // replacement is stopped at the end.
        BackendServer last = failTheNextPageAndRetry(images, again);
        assertEquals(range(101, 122), pageThrough(statuses));
        assertEquals(range(201, 216), pageThrough(images));
        last.stop();
    }

    @Test
    public void inACategoryEachFeedAsksForThatCategory() {
        // Call counts before the category screen opens; its feeds must leave them unchanged.
        int images = Backend.SERVER.calls("images.php").size();
        int statuses = Backend.SERVER.calls("status.php").size();
        int videos = Backend.SERVER.calls("videonew.php").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatPostNew.class).putExtra("cat", 2);
        CatPostNew activity = Robolectric.buildActivity(CatPostNew.class, intent).setup().get();

        RecyclerView imageList = list(activity, MainImageNew.class);
        RecyclerView videoList = list(activity, VideoFeed.class);
        RecyclerView statusList = list(activity, MainStatus.class);
        // In category 2 the backend gives images 207 to 211, videos 307 to 310 and statuses 109 to
        // 113.
        assertTrue(Backend.waitFor(() -> ids(imageList).equals(range(207, 211))
                && ids(videoList).equals(range(307, 310)) && ids(statusList).equals(range(109, 113))));
        // The image and status feeds both use catstatus.php and differ only in type, 2 and 1.
        assertTrue(Backend.SERVER.calls("catstatus.php").contains(query("page", "1", "type", "2", "cat", "2")));
        assertTrue(Backend.SERVER.calls("catstatus.php").contains(query("page", "1", "type", "1", "cat", "2")));
        assertTrue(Backend.SERVER.calls("catvideo.php").contains(query("page", "1", "cat", "2")));
        assertEquals(images, Backend.SERVER.calls("images.php").size());
        assertEquals(statuses, Backend.SERVER.calls("status.php").size());
        assertEquals(videos, Backend.SERVER.calls("videonew.php").size());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorViewWhoseRetryLoadsAgain() {
        // The shared server with a wrong key, so every feed's first request fails.
        UserStatus.setRemoteConfig(new RemoteConfig(true, Backend.SERVER.baseUrl(), "wrong-key"),
                RuntimeEnvironment.getApplication());
        MainActivity activity = launch();
        List<Class<? extends Fragment>> feeds = Arrays.asList(MainImageNew.class, VideoFeed.class, MainStatus.class);
        for (Class<? extends Fragment> feed : feeds) {
            View error = view(activity, feed).findViewById(R.id.error_layout);
            assertTrue(feed.getSimpleName(), Backend.waitFor(() -> error.getVisibility() == View.VISIBLE));
            assertEquals("Sorry! Couldn't fetch Posts. \n Might be internet is not available. or \n Server Not "
                            + "Responding!! Please try after some time.",
                    ((TextView) view(activity, feed).findViewById(R.id.error_txt_cause)).getText().toString());
            assertTrue(ids(list(activity, feed)).isEmpty());
        }

        // Sets the working config again, as in setUp, so the retries succeed.
        Backend.point();
        for (Class<? extends Fragment> feed : feeds) {
            view(activity, feed).findViewById(R.id.error_btn_retry).performClick();
        }
        List<List<Integer>> firstPages = Arrays.asList(range(201, 205), range(301, 305), range(101, 105));
        for (int i = 0; i < feeds.size(); i++) {
            RecyclerView list = list(activity, feeds.get(i));
            List<Integer> page = firstPages.get(i);
            assertTrue(feeds.get(i).getSimpleName(), Backend.waitFor(() -> ids(list).equals(page)));
            assertEquals(View.GONE, view(activity, feeds.get(i)).findViewById(R.id.error_layout).getVisibility());
        }
    }

    // Helpers -------------------------------------------------------------------------------------

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The view of the activity's fragment of that class, once its pager has made it. */
    static View view(FragmentActivity activity, Class<? extends Fragment> type) {
        // The result of waitFor is ignored so that a missing fragment gives the named
        // AssertionError below.
        Backend.waitFor(() -> fragmentView(activity, type) != null);
        View view = fragmentView(activity, type);
        if (view == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return view;
    }

    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        // The first fragment of that class wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        return view(activity, type).findViewById(R.id.main_recycler);
    }

    /** The rows of the list, footers and ad rows included. */
    static List<StatusReadNew> rows(RecyclerView list) {
        // Any other adapter gives an empty list, so ids then is empty too.
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter instanceof AllAdapterStatusTextNew) {
            return ((AllAdapterStatusTextNew) adapter).getPosts();
        } else if (adapter instanceof AllAdapterStatusDPGrid) {
            return ((AllAdapterStatusDPGrid) adapter).getPosts();
        } else if (adapter instanceof PaginationVideoAdapter) {
            return ((PaginationVideoAdapter) adapter).getPosts();
        }
        return new ArrayList<>();
    }

    /** The ids of the posts the list shows, in order. */
    static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        // Iterates a copy; rows with id 0 are footer or ad rows and are left out.
        for (StatusReadNew row : new ArrayList<>(rows(list))) {
            if (row.getId() != 0) {
                ids.add(row.getId());
            }
        }
        return ids;
    }

    static List<Integer> range(int first, int last) {
        // Both ends are included: range(201, 205) is five ids.
        List<Integer> ids = new ArrayList<>();
        for (int id = first; id <= last; id++) {
            ids.add(id);
        }
        return ids;
    }

    static Map<String, String> query(String... pairs) {
        Map<String, String> query = new LinkedHashMap<>();
        // Arguments come as name then value; an odd count throws on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            query.put(pairs[i], pairs[i + 1]);
        }
        // The api parameter carries the server's key, so the map equals a recorded call only when
        // the right key was sent; map equality ignores order.
        query.put("api", Backend.SERVER.key());
        return query;
    }

    /**
     * Scrolls to the end of the list while it ends on its loading footer (more pages may follow),
     * then gives the posts shown.
     */
    static List<Integer> pageThrough(RecyclerView list) {
        assertTrue(Backend.waitFor(() -> !ids(list).isEmpty()));
        // At most 20 scrolls, each waiting for the row count to change; if the list still ends on
        // a footer after that, the assertion fails.
        for (int scroll = 0; scroll < 20 && endsOnFooter(list); scroll++) {
            int rows = rows(list).size();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Backend.waitFor(() -> rows(list).size() != rows);
        }
        assertFalse(endsOnFooter(list));
        return ids(list);
    }

    private static boolean endsOnFooter(RecyclerView list) {
        List<StatusReadNew> rows = rows(list);
        // An empty list would throw here; pageThrough waits for posts first.
        StatusReadNew last = rows.get(rows.size() - 1);
        // A row with id 0 that is not type 4 is the loading footer.
        return last.getId() == 0 && last.getType() != 4;
    }

    /** A new scroll to the end of a list that has shown its last page asks the backend for nothing. */
    static void assertLoadingStopped(RecyclerView list, String path) {
        int calls = Backend.SERVER.calls(path).size();
        // Scrolling to the top and back to the end makes the list reach its end anew.
        list.scrollToPosition(0);
        idle(200);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Half a second for any page request to reach the server before the count is compared.
        idle(500);
        assertEquals(calls, Backend.SERVER.calls(path).size());
    }

    /** Runs the main looper for that time. */
    static void idle(long millis) {
        // The deadline is wall-clock time, so the wait lasts real milliseconds.
        long end = System.currentTimeMillis() + millis;
        Backend.waitFor(() -> System.currentTimeMillis() >= end);
    }
}
