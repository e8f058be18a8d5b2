/*
 * Drives DownloadFiles.executeDownloadTask and ShareUtil inside Robolectric against a local HTTP
 * server, then checks the saved files, toasts, layouts and started intents. setUp points the app
 * at the backend, makes one temporary folder the external storage for the whole class and empties
 * its MarathiStatus folder, then builds an activity and a showing dialog that a finished download
 * closes. download and start build DownloadFiles the same way for every download test, so the
 * action tag alone chooses between saving only, a chooser share and a WhatsApp send. One test
 * serves half a body over a raw socket and checks that a later download fetches the whole file
 * again.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetra.newmarathistatus.utils.DownloadFiles;
import com.fenvetra.newmarathistatus.utils.ShareUtil;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

/** DownloadFiles.executeDownloadTask with its three action tags, and utils.ShareUtil. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAndShareTest {
    /**
     * Expected on the line after the share string in EXTRA_TEXT of the intents a download sends,
     * as assertSavedVideoSent checks.
     */
    private static final String CAT_SHARE = "http://share.example/cat";
    /**
     * Passed to the ShareUtil text and image methods, which put it after the share string and " :-
     * ".
     */
    private static final String LINK = "http://link.example/app";

    /** FileProvider keeps the roots it saw first, so every test here keeps one storage folder. */
    private static final Path STORAGE = storage();

    /**
     * Intents started from the activity are read back from this application's shadow with
     * getNextStartedActivity, one per call.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    /**
     * Shown in setUp; download treats its closing as the end of a download.
     */
    private Dialog dialog;
    /**
     * Handed to DownloadFiles; after a saved download this layout must be GONE and downloadLayout
     * VISIBLE.
     */
    private RelativeLayout progressLayout;
    private LinearLayout downloadLayout;

    @Before
    public void setUp() {
        Backend.point();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        // Removing MarathiStatus clears what earlier tests saved there, since all tests share
        // STORAGE; MarathiVideoStatus is not cleared.
        delete(STORAGE.resolve("MarathiStatus").toFile());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new Dialog(activity);
        // The dialog must be showing at the start, because download waits until isShowing turns
        // false.
        dialog.show();
        progressLayout = new RelativeLayout(activity);
        downloadLayout = new LinearLayout(activity);
    }

    @Test
    public void downloadTagSavesTheVideoUnderItsNameAndConfirms() throws Exception {
        download("com.android.download");

        // The name comes from the prefix "clip", id 7 and the ".mp4" extension given in start, and
        // the file lands in MarathiStatus, not in the MarathiVideoStatus folder of the local path
        // start passes.
        File saved = new File(Environment.getExternalStorageDirectory(), "MarathiStatus/clip_7.mp4");
        assertArrayEquals(resource("/stubbackend/video.mp4"), Files.readAllBytes(saved.toPath()));
        assertEquals(activity.getString(R.string.images_downloaded), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progressLayout.getVisibility());
        assertEquals(View.VISIBLE, downloadLayout.getVisibility());
        // The download tag only saves, so no share activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareTagOpensAChooserWithTheSavedFile() {
        // The com.android.all tag shares through a chooser.
        download("com.android.all");

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertSavedVideoSent(send);
        // No package on the inner send intent, so the chooser may offer any app.
        assertNull(send.getPackage());
    }

    @Test
    public void whatsappTagSendsTheSavedFileToWhatsapp() {
        download("com.whatsapp");

        Intent send = shadowOf(app).getNextStartedActivity();
        assertSavedVideoSent(send);
        // This tag sends straight to the com.whatsapp package with no chooser around it.
        assertEquals("com.whatsapp", send.getPackage());
    }

    @Test
    public void anInterruptedDownloadSaysSoAndIsFetchedAgainNextTime() throws Exception {
        byte[] video = resource("/stubbackend/video.mp4");
        // Port 0 picks any free port on loopback; closing the server at the end of the try ends
        // the cutOff loop.
        try (ServerSocket server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            // cutOff runs on its own thread because accept blocks while the download runs on the
            // test's side.
            new Thread(() -> cutOff(server, video)).start();
            // start is used rather than download, so the test waits for the download_failed toast
            // instead of the dialog closing.
            start("http://127.0.0.1:" + server.getLocalPort() + "/media/video.mp4", "com.android.download");
            assertTrue(Backend.waitFor(() ->
                    activity.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast())));
        }

        // The second download, from the working server, must replace the half-written clip_7.mp4
        // with the whole video.
        download("com.android.download");
        File saved = new File(Environment.getExternalStorageDirectory(), "MarathiStatus/clip_7.mp4");
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
    }

    /** Answers each request with half the body and then a reset connection. */
    private static void cutOff(ServerSocket server, byte[] body) {
        // Loops until the test closes the server; accept then throws and the method returns.
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads and discards the request headers up to the blank line that ends them.
                for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                }
                OutputStream out = socket.getOutputStream();
                // Content-Length announces the full body, so the client expects more bytes than
                // are sent.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
                // Only the first half goes out: for a 1000-byte body, 500 bytes.
                out.write(body, 0, body.length / 2);
                out.flush();
                // Linger on with timeout 0 makes the close at the end of the try send a TCP reset,
                // so the client gets an error instead of a clean end of stream.
                socket.setSoLinger(true, 0);
            } catch (IOException e) {
                return;
            }
        }
    }

    @Test
    public void whatsappTagWithoutWhatsappToasts() {
        // With activity checking on, starting an intent that no installed app handles throws as on
        // a device, so the WhatsApp send cannot start.
        shadowOf(app).checkActivities(true);

        download("com.whatsapp");

        assertEquals(activity.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void copyPutsTheTextWithTheShareStringOnTheClipboard() {
        // The clipboard must hold the text, a blank line, the configured share string, " :- " and
        // the link, while the toast shows only the text.
        ShareUtil.copyText("शुभ सकाळ", activity, LINK);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("शुभ सकाळ\n\n" + shareString() + " :- " + LINK,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("शुभ सकाळ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesTheImageFile() {
        // saveImage returns the path of the JPEG it wrote.
        String path = ShareUtil.saveImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), activity);

        File saved = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MarathiStatus"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        assertTrue(saved.length() > 0);
        assertEquals("IMAGE SAVED At: " + path, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageThatCannotBeWrittenIsNeitherSavedNorShared() throws IOException {
        // An empty plain file named MarathiStatus takes the place of the folder, so no image can
        // be written into it.
        Files.write(STORAGE.resolve("MarathiStatus"), new byte[0]);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

        assertNull(ShareUtil.saveImage(bitmap, activity));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShareUtil.shareImage(bitmap, activity, LINK));
        assertNull(ShareUtil.shareImageWithOverlay(bitmap, activity, LINK));
        // WhatsApp is installed before the WhatsApp share, so its null result comes from the
        // failed write and not from the missing-app message the last test shows.
        CardActionsTest.installWhatsApp();
        assertNull(ShareUtil.shareImageWhatsapp(bitmap, activity, LINK));
        // None of the four calls started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareTextStartsAPlainTextShare() {
        ShareUtil.shareText("शुभ सकाळ", activity, LINK);

        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("शुभ सकाळ\n\n" + shareString() + " :- " + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareImageSavesItAndOpensAChooserWithIt() {
        String path = ShareUtil.shareImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), activity, LINK);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // An image share has no text of its own, so EXTRA_TEXT begins with the blank line before
        // the share string.
        assertEquals("\n\n" + shareString() + " :- " + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
        // The content URI uses the package name as authority and MarathiStatus plus the file name
        // as path, mapping the saved file under the STORAGE root.
        assertEquals(Uri.parse("content://com.fenvetra.newmarathistatus/MarathiStatus/" + new File(path).getName()),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void whatsappShareGoesToInstalledWhatsapp() {
        // Without this the WhatsApp share returns the not-installed message instead of sending.
        CardActionsTest.installWhatsApp();

        ShareUtil.shareTextWhatsapp("शुभ सकाळ", activity, LINK);

        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("शुभ सकाळ\n\n" + shareString() + " :- " + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void whatsappShareWithoutWhatsappToastsAndStartsNothing() {
        // WhatsApp is not installed here, so the method returns the same message it toasts and
        // starts nothing.
        String result = ShareUtil.shareImageWhatsapp(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), activity, LINK);

        assertEquals("WhatsApp not Installed", result);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Downloads the stand-in's video as FragmentShareBottomSheet does, and waits for the dialog to close. */
    private void download(String shareApp) {
        // The served video must have the same bytes as the resource /stubbackend/video.mp4, as the
        // first test checks.
        start(Backend.SERVER.baseUrl() + "media/video.mp4", shareApp);
        // Fails the test if the dialog is still showing when waitFor gives up.
        assertTrue(Backend.waitFor(() -> !dialog.isShowing()));
    }

    private void start(String url, String shareApp) {
        String local = Environment.getExternalStorageDirectory() + "/MarathiVideoStatus/clip_7.mp4";
        new DownloadFiles(activity, 7, "MarathiVideoStatus", local, "image/*", progressLayout,
                new TextView(activity), new ProgressBar(activity), CAT_SHARE, dialog, downloadLayout)
                .executeDownloadTask(url, "clip", ".mp4", shareApp);
    }

    private void assertSavedVideoSent(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // EXTRA_TEXT is the share string, a newline, then CAT_SHARE exactly as passed to
        // DownloadFiles.
        assertEquals(shareString() + "\n" + CAT_SHARE, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://com.fenvetra.newmarathistatus/MarathiStatus/clip_7.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A share sends the file it saved, so that file must also exist on disk.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MarathiStatus/clip_7.mp4").exists());
    }

    private String shareString() {
        // Read from the app's config, so the expectations follow whatever share string it holds.
        return UserStatus.getConfig(app).getSharestring();
    }

    private static Path storage() {
        try {
            // Runs once, when STORAGE is initialised; the IOException is wrapped because a static
            // initialiser cannot throw a checked exception.
            return Files.createTempDirectory("storage");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, so the recursion stops there
        // and only the delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored, so a folder that does not exist yet is no error.
        file.delete();
    }

    private static byte[] resource(String name) throws Exception {
        try (InputStream in = DownloadAndShareTest.class.getResourceAsStream(name)) {
            // A missing resource gives a null stream, and readAllBytes then throws a
            // NullPointerException that fails the test.
            return in.readAllBytes();
        }
    }
}
