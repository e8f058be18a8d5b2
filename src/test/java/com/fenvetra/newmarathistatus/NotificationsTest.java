/*
 * Drives the app's messaging service with data-only push messages built key by key, then reads
 * back what the shadowed NotificationManager holds: title, text, the picture in the custom layout,
 * the channel's sound and the intent saved in the tap's PendingIntent. The "mt" key picks the kind
 * of message: 2 is a status (type 1 text, type 2 image), 3 is a link, 4 is a plain message and 5
 * is a video. Notifications that carry an image are checked only after posted() has waited for one
 * to appear, while the text status is read at once with latest(). setUp must run first, because it
 * points the app at the backend, builds the service and seeds the category names that the
 * notifications show.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fenvetra.newmarathistatus.models.StatusReadNew;
import com.fenvetra.newmarathistatus.notification.MyFirebaseMessagingService;
import com.fenvetra.newmarathistatus.utils.UserStatus;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages handed to the app's messaging service, and the notifications it posts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The application context whose NotificationManager, channels and preferences the assertions
     * read.
     */
    private Application app;
    /**
     * Built through its lifecycle by Robolectric; the tests call its callbacks directly instead of
     * delivering anything.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        // Comes first, as every test builds its image and link URLs from Backend.SERVER.baseUrl().
        Backend.point();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The names of allcat.php as AllCategoryNew stores them; a type read as the category gives 3.
        category(1, "शुभ सकाळ");
        category(3, "मैत्री");
    }

    @Test
    public void imageStatusShowsItsPictureAndCategoryAndOpensDetailImage() {
        // The "s" query value differs per test, so each image URL is distinct; the same string is
        // compared later with the status that the tap carries.
        String image = Backend.SERVER.baseUrl() + "media/image.png?s=201";
        // With mt 2 and type 2, "status" holds the image URL itself rather than text, and "cat" 1
        // selects the name seeded in setUp.
        receive("mt", "2", "type", "2", "id", "201", "cat", "1", "sm", "नवीन फोटो", "status", image);

        // posted() waits, because this notification appears only once its picture has been
        // fetched.
        Notification n = posted();
        assertEquals("नवीन फोटो", n.extras.getString(Notification.EXTRA_TITLE));
        // The text is the seeded name for cat 1, which appears nowhere in the message.
        assertEquals("शुभ सकाळ", n.extras.getString(Notification.EXTRA_TEXT));
        // A width of 64 shows that the bitmap loaded from media/image.png reached the ImageView of
        // the custom layout.
        assertEquals(64, picture(n).getWidth());
        // Mute is off by default, so the channel must carry a sound;
        // mutedNotificationsComeWithoutSound checks the other case.
        assertNotNull(channel(n).getSound());
        Intent tap = tap(n);
        // An image status opens DetailImageNew, with the status serialized as JSON under "myjson".
        assertEquals(DetailImageNew.class.getName(), tap.getComponent().getClassName());
        StatusReadNew status = new Gson().fromJson(tap.getStringExtra("myjson"), StatusReadNew.class);
        assertEquals(201, status.getId());
        assertEquals(image, status.getStatus());
        // getIntExtra's default of 0 would show that the "from" extra was missing.
        assertEquals(1, tap.getIntExtra("from", 0));
    }

    @Test
    public void textStatusIsPostedAtOnceAndOpensDetailText() {
        // Type 1 is a text status, so "status" holds the text instead of a URL.
        receive("mt", "2", "type", "1", "id", "101", "cat", "1", "sm", "नवीन स्टेटस", "status", "शुभ सकाळ!");

        // No wait is needed: the text notification has no image to fetch, and latest() asserts
        // that exactly one notification exists.
        Notification n = latest();
        // The ticker carries the "sm" value, while the title holds the category name, a colon and
        // the text.
        assertEquals("नवीन स्टेटस", n.tickerText.toString());
        // The inbox lines gather over the process, the newest first.
        assertTrue(n.extras.getString(Notification.EXTRA_TITLE).startsWith("शुभ सकाळ:शुभ सकाळ! ..Read More"));
        Intent tap = tap(n);
        // A text status opens DetailTextNew instead of DetailImageNew.
        assertEquals(DetailTextNew.class.getName(), tap.getComponent().getClassName());
        StatusReadNew status = new Gson().fromJson(tap.getStringExtra("myjson"), StatusReadNew.class);
        assertEquals(101, status.getId());
        assertEquals(1, tap.getIntExtra("from", 0));
    }

    @Test
    public void linkNotificationOpensTheLink() {
        String url = Backend.SERVER.baseUrl() + "page/photo1";
        // mt 3 is a link: "name" becomes the title and "url" is what the tap opens.
        receive("mt", "3", "name", "पाहा", "topic", "नवीन", "url", url,
                "image", Backend.SERVER.baseUrl() + "media/image.png?n=3");

        Notification n = posted();
        assertEquals("पाहा", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(64, picture(n).getWidth());
        Intent tap = tap(n);
        // The tap is a plain ACTION_VIEW on the url rather than an intent for an app activity.
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(url, tap.getDataString());
    }

    @Test
    public void plainNotificationOpensMainActivityOnTabOne() {
        // mt 4 with an empty url leaves nothing to open, so the tap goes to MainActivity.
        receive("mt", "4", "name", "पाहा", "topic", "नवीन", "url", "",
                "image", Backend.SERVER.baseUrl() + "media/image.png?n=4");

        Intent tap = tap(posted());
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Building MainActivity from the saved intent checks that the intent selects pager item 1,
        // which StartTest shows is the Images tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void videoNotificationShowsItsThumbnailAndOpensThatVideo() {
        // mt 5 carries the video URL under "video" and its thumbnail under "vimage"; here the type
        // is 3 and the category is 1.
        receive("mt", "5", "type", "3", "id", "301", "cat", "1", "sm", "नवीन व्हिडिओ",
                "video", Backend.SERVER.baseUrl() + "media/video.mp4?s=301",
                "vimage", Backend.SERVER.baseUrl() + "media/image.png?s=301");

        Notification n = posted();
        assertEquals("नवीन व्हिडिओ", n.extras.getString(Notification.EXTRA_TITLE));
        // The category is 1, the type 3: the name must be the category's.
        assertEquals("शुभ सकाळ", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(64, picture(n).getWidth());
        // calls gives the query maps of the requests made to that path; a map with s=301 shows
        // that the thumbnail was fetched from the "vimage" URL.
        assertTrue(Backend.SERVER.calls("media/image.png").stream().anyMatch(q -> "301".equals(q.get("s"))));
        Intent tap = tap(n);
        assertEquals(VideoActivity.class.getName(), tap.getComponent().getClassName());
        // The video travels as JSON under "video", not "myjson", and keeps cat and type as
        // separate fields.
        StatusReadNew video = new Gson().fromJson(tap.getStringExtra("video"), StatusReadNew.class);
        assertEquals(301, video.getId());
        assertEquals(1, video.getCat());
        assertEquals(3, video.getType());
    }

    @Test
    public void messagesArrivingBeforeTheImagesLoadEachOpenTheirOwnContent() {
        // Three messages go in back to back, before any image has been fetched, so each
        // notification is finished after later messages have arrived; the checks below tie each
        // one to its own id, category or url.
        receive("mt", "2", "type", "2", "id", "202", "cat", "1", "sm", "फोटो 202",
                "status", Backend.SERVER.baseUrl() + "media/image.png?s=202");
        receive("mt", "5", "type", "3", "id", "302", "cat", "3", "sm", "व्हिडिओ 302",
                "video", Backend.SERVER.baseUrl() + "media/video.mp4?s=302",
                "vimage", Backend.SERVER.baseUrl() + "media/image.png?s=302");
        receive("mt", "3", "name", "पाहा", "topic", "नवीन", "url", Backend.SERVER.baseUrl() + "page/photo2",
                "image", Backend.SERVER.baseUrl() + "media/image.png?n=7");

        // Waits for all three, because each is posted only once its own image is in.
        assertTrue(Backend.waitFor(() -> notifications().size() == 3));
        // The order of posting is not relied on; each notification is identified by its title.
        for (Notification n : notifications()) {
            String title = n.extras.getString(Notification.EXTRA_TITLE);
            Intent tap = tap(n);
            if (title.equals("फोटो 202")) {
                assertEquals("शुभ सकाळ", n.extras.getString(Notification.EXTRA_TEXT));
                assertEquals(DetailImageNew.class.getName(), tap.getComponent().getClassName());
                assertEquals(202, new Gson().fromJson(tap.getStringExtra("myjson"), StatusReadNew.class).getId());
            } else if (title.equals("व्हिडिओ 302")) {
                assertEquals("मैत्री", n.extras.getString(Notification.EXTRA_TEXT));
                assertEquals(VideoActivity.class.getName(), tap.getComponent().getClassName());
                assertEquals(302, new Gson().fromJson(tap.getStringExtra("video"), StatusReadNew.class).getId());
            } else {
                assertEquals(Backend.SERVER.baseUrl() + "page/photo2", tap.getDataString());
            }
        }
    }

    @Test
    public void mutedNotificationsComeWithoutSound() {
        // The mute flag is stored before the message arrives, so the channel the service uses is
        // created without sound.
        UserStatus.setMute(true, app);
        receive("mt", "4", "name", "पाहा", "topic", "नवीन", "url", "",
                "image", Backend.SERVER.baseUrl() + "media/image.png?n=6");

        NotificationChannel channel = channel(posted());
        // Muting removes only the sound; the channel still vibrates.
        assertNull(channel.getSound());
        assertTrue(channel.shouldVibrate());
    }

    @Test
    public void newTokenIsStored() {
        // Called directly, as the platform would call it when the token changes.
        service.onNewToken("token-1");

        // The token ends up where UserStatus.getFCMID reads it.
        assertEquals("token-1", UserStatus.getFCMID(app));
    }

    /**
     * Pairs the arguments up as key and value; an odd count throws on keyValues[i + 1]. For
     * example, ("mt", "4", "url", "") adds two entries.
     */
    private void receive(String... keyValues) {
        // The builder needs a recipient address; every value the tests use goes into the data map.
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@fcm");
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        service.onMessageReceived(message.build());
    }

    private void category(int cat, String name) {
        ContentValues values = new ContentValues();
        values.put("cat", cat);
        values.put("name", name);
        new DataBaseHelper(app).getWritableDatabase().insert("catitem", null, values);
    }

    /**
     * Every notification that the shadow manager holds, whatever its tag or id.
     */
    private List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * Fails unless exactly one notification is posted, so a duplicate post is caught here.
     */
    private Notification latest() {
        List<Notification> all = notifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Waits for the notification that comes once its image has loaded. */
    private Notification posted() {
        // waitFor returns false when it times out, so the test fails here with a clear cause
        // rather than inside latest().
        assertTrue(Backend.waitFor(() -> !notifications().isEmpty()));
        return latest();
    }

    /**
     * Looks the channel up by the notification's channel id, so sound and vibration are read as
     * the system would apply them.
     */
    private NotificationChannel channel(Notification n) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm.getNotificationChannel(n.getChannelId());
    }

    /**
     * Reads the intent that Robolectric saved in the PendingIntent; nothing is launched.
     */
    private Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** The picture of the notification's own layout. */
    private Bitmap picture(Notification n) {
        // Inflates the RemoteViews into a throwaway parent so that its ImageView can be inspected.
        View view = n.contentView.apply(app, new FrameLayout(app));
        ImageView pic = view.findViewById(R.id.image_pic);
        // The cast fails if the drawable set is not a BitmapDrawable.
        return ((BitmapDrawable) pic.getDrawable()).getBitmap();
    }
}
