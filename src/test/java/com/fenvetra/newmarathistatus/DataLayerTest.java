/*
 * Tests the data layer against the Backend helper: the Retrofit instance that RetrofitManager
 * builds, the MovieService calls for main and category status pages, the app config that
 * MainActivity stores in UserStatus, and the category rows that MainActivity writes to
 * DataBaseHelper. setUp calls Backend.point before each test, after which the Retrofit base URL is
 * the test server's.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.models.AllMainStatus;
import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.pojo.RemoteConfig;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Retrofit;

/** The backend calls through RetrofitManager and MovieService, and the category cache in DataBaseHelper. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * This is the share string the backend's app config returns; the config tests wait until
     * UserStatus holds it.
     */
    private static final String BACKEND_SHARESTRING = "अशाच छान स्टेटससाठी आमचे ॲप वापरा";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.point();
    }

    @Test
    public void statusPagesComeFromTheServerLinkOfTheSetting() throws Exception {
        Retrofit retrofit = new RetrofitManager(app).getRetrofitNew();
        MovieService service = retrofit.create(MovieService.class);

        AllMainStatus one = service.getMainStatus(1, UserStatus.getKey(app)).execute().body();
        AllMainStatus two = service.getMainStatus(2, UserStatus.getKey(app)).execute().body();

        assertEquals(Backend.SERVER.baseUrl(), retrofit.baseUrl().toString());
        // Pages hold five posts each: page 1 has ids 101 to 105 and page 2 has ids 106 to 110. 22
        // posts at five a page need five pages, the last holding two.
        assertEquals(Arrays.asList(101, 102, 103, 104, 105), ids(one));
        assertEquals(Arrays.asList(106, 107, 108, 109, 110), ids(two));
        assertEquals(5, one.getTotal_pages());
        assertEquals(22, one.getTotal_posts());
    }

    @Test
    public void catStatusGivesOnlyTheAskedCategoryAndType() throws Exception {
        MovieService service = new RetrofitManager(app).getRetrofitNew().create(MovieService.class);

        AllMainStatus images = service.getCatStatus(1, 2, 2, UserStatus.getKey(app)).execute().body();

        assertEquals(Arrays.asList(207, 208, 209, 210, 211), ids(images));
        // Every result must carry the requested category and type, not only the first one.
        for (StatusReadNew status : images.getResults()) {
            assertEquals(2, status.getCat());
            assertEquals(2, status.getType());
        }
        assertEquals(2, images.getTotal_pages());
    }

    @Test
    public void mainActivityStoresTheAppConfig() {
        Robolectric.buildActivity(MainActivity.class).setup();

        // The config is stored after an asynchronous response, so the test waits for the share
        // string instead of reading it once.
        assertTrue(Backend.waitFor(() -> BACKEND_SHARESTRING.equals(UserStatus.getConfig(app).getSharestring())));
        assertEquals(Backend.SERVER.baseUrl() + "media/image.png?c=splash", UserStatus.getConfig(app).getImage());
    }

    @Test
    public void aWrongKeyIsRefusedAndTheConfigStaysAsItWas() {
        // Stores a config whose key the server refuses, so the next appconfig request gets a 401.
        UserStatus.setRemoteConfig(new RemoteConfig(true, Backend.SERVER.baseUrl(), "wrong-key"), app);
        String before = UserStatus.getConfig(app).getSharestring();

        Robolectric.buildActivity(MainActivity.class).setup();

        // MainActivity's callback logs the response it got before it looks at the body.
        assertTrue(Backend.waitFor(() -> ShadowLog.getLogsForTag("Responce").stream()
                .anyMatch(log -> log.msg.contains("code=401") && log.msg.contains("appconfig.php?api=wrong-key"))));
        // A refused response must leave the stored share string as it was before the activity
        // started.
        assertEquals(before, UserStatus.getConfig(app).getSharestring());
    }

    @Test
    public void categoriesWrittenByAllCategoryNewComeBackThroughEachGetter() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        DataBaseHelper db = new DataBaseHelper(app);

        // Category 4 is the last one listed, so its name appearing shows the rows are in. name
        // turns a throwing lookup into null so the wait keeps polling.
        assertTrue(Backend.waitFor(() -> Objects.equals("सण", name(db, 4))));
        assertEquals("शुभ सकाळ", db.getCatName(1));
        assertEquals("❤️", db.getCatLogo(2));
        // addCat writes only name, cat and logo.
        assertNull(db.getCatImage(1));
        assertNull(db.getCatShareUrl(1));
        // An unknown category number gives null rather than an exception.
        assertNull(db.getCatName(9));
    }

    private static String name(DataBaseHelper db, int cat) {
        try {
            return db.getCatName(cat);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects ids in the order the page lists them, so the comparisons above also check order.
     */
    private static List<Integer> ids(AllMainStatus page) {
        List<Integer> ids = new ArrayList<>();
        for (StatusReadNew status : page.getResults()) {
            ids.add(status.getId());
        }
        return ids;
    }
}
