/*
 * Static helpers that save bitmaps as JPEGs and hand images or text to other apps through
 * ACTION_SEND intents. The image methods write a quality-100 JPEG named EHS_ plus the current
 * millisecond time into a MarathiStatus folder at the external storage root, creating the folder
 * on first use. The sharing variants then wrap that file in a FileProvider content URI and grant
 * the receiver read access. Except in shareApp, shared text ends with the share string from
 * UserStatus.getConfig, " :- " and the caller's link. The targeted variants probe two package ids
 * with isWhatsappInstalled in a fixed order, and shareImageWithOverlay runs overlayBitmapToCenter
 * before saving.
 */
package com.fenvetra.newmarathistatus.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenvetra.newmarathistatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

@SuppressLint("NewApi")
public class ShareUtil {

    /**
     * Read once when the class is loaded; copyText compares it with HONEYCOMB to choose which
     * clipboard API to use.
     */
    static int sdk = Build.VERSION.SDK_INT;



    /**
     * Asks the media scanner, through a broadcast carrying a file URI, to index the file at path.
     * saveImage calls it only after the JPEG stream is closed, so the scanner sees the finished
     * file.
     */
    public static void galleryAddPic(String path, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Returns true when the package manager resolves the id and false on NameNotFoundException.
     * The returned PackageInfo is discarded, so GET_ACTIVITIES only affects what gets loaded.
     * Callers try "com.whatsapp" before "com.whatsapp.w4b", so the first one wins when both are
     * present.
     */
    public static boolean isWhatsappInstalled(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean istWhatsappInstalled = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            istWhatsappInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            istWhatsappInstalled = false;
        }
        return istWhatsappInstalled;
    }

    // Draws the scaled icon with the app name at the bottom left and the store badge at the bottom right
    public static Bitmap overlayBitmapToCenter(Bitmap bitmap1, Bitmap bitmap2, Context context) {
        String appName = context.getResources().getString(R.string.app_name);
        Bitmap playStore = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_get);
        int widthOne = bitmap1.getWidth();
        int heightOne = bitmap1.getHeight();

        // The icon becomes a square whose side is 15% of the background width, truncated by the
        // cast: a 720 px wide background gives a 108 px icon.
        double val = 0.15 * widthOne;
        int width = (int) val;

        bitmap2 = Bitmap.createScaledBitmap(bitmap2, width,width,false);
        int widthTwo = bitmap2.getWidth();
        int heightTwo = bitmap2.getHeight();

        // The badge matches the icon's width and is 30% of its height, so a 108 px icon gets a 108
        // by 32 px badge (32.4 truncated).
        double badgeHeight = 0.3 * heightTwo;

        playStore = Bitmap.createScaledBitmap(playStore, widthTwo,(int)badgeHeight,false);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // The icon's top sits icon height plus 48 px above the bottom edge. That leaves room for
        // the 24 px app name drawn at heightOne-24. Change the text size and this gap must change
        // with it.
        float topheight = heightTwo+48;
        // Icon and app name share a left margin of 2% of the background width, which is 14.4 px
        // for a 720 px image.
        double sideX = 0.02 * widthOne;
        float leftX = (float)sideX;
        // With a 1280 px tall background and a 108 px icon, iconY is 1280 - 156 = 1124. The icon
        // then spans 1124 to 1232, and the name's baseline sits at 1256.
        float iconY = heightOne - topheight;

        // The badge sits 4 px in from the right edge, with its bottom 24 px above the image
        // bottom, level with the app name's baseline.
        float badgeX = widthOne - playStore.getWidth() - 4;
        float badgeY = heightOne - playStore.getHeight() - 24;
        // Drawing goes into a new bitmap of the background's size and config, so bitmap1 is only
        // read. Later draws paint over earlier ones, in the order background, icon, name, badge.
        Bitmap overlayBitmap = Bitmap.createBitmap(widthOne, heightOne, bitmap1.getConfig());
        Canvas canvas = new Canvas(overlayBitmap);
        canvas.drawBitmap(bitmap1, new Matrix(), null);

        canvas.drawBitmap(bitmap2, leftX, iconY, null);

        canvas.drawText(appName, leftX, heightOne-24, paint);
        canvas.drawBitmap(playStore,badgeX,badgeY,null);

        return overlayBitmap;
    }

    /**
     * Puts the message, a blank line, the configured share string, " :- " and the link on the
     * clipboard, while the toast shows only mString. Below HONEYCOMB it uses the android.text
     * ClipboardManager, since ClipData and setPrimaryClip exist only from that level on.
     */
    public static void copyText(String mString, Context context, String link) {

        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(mString + "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + link);

            Toast.makeText(context, mString + "", Toast.LENGTH_SHORT).show();


        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Clip", mString + "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + link);
            Toast.makeText(context, mString + "", Toast.LENGTH_SHORT).show();

            clipboard.setPrimaryClip(clip);

        }

    }


    /**
     * Writes the bitmap as a quality-100 JPEG under MarathiStatus on external storage and asks the
     * scanner to index it. Returns the absolute path, or null if the folder could not be created
     * or the file not written.
     */
    public static String saveImage(Bitmap bitmap, Context context) {
        Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        String image_name = "EHS_" + System.currentTimeMillis() + ".jpg";

        File sdCardDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MarathiStatus");

        File image = null;

        String scFile = null;

        boolean success = true;
        if (!sdCardDirectory.exists()) {
            success = sdCardDirectory.mkdirs();
        }
        // If mkdirs fails, nothing is written, no toast appears, and scFile is still null when
        // returned.
        if (success) {
            image = new File(sdCardDirectory, image_name);

            scFile = image.getAbsolutePath();

            try {
                FileOutputStream outStream = new FileOutputStream(image);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // The scan request and the toast are reached only when compress and close finished
            // without an exception.
            galleryAddPic(scFile, context);

            Toast.makeText(context, "IMAGE SAVED At: " + scFile, Toast.LENGTH_LONG).show();
        }

        return scFile;
    }
    /**
     * Shares the configured share string and the appUrl resource on two lines as plain text,
     * starting the intent directly rather than through a chooser.
     */
    public static void shareApp(Context mContext) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(mContext).getSharestring() + "\n" + mContext.getResources().getString(R.string.appUrl));
        sharingIntent.setType("text/plain");
        mContext.startActivity(sharingIntent);
    }
    /**
     * Saves the bitmap as a JPEG, then opens a chooser to share it with the link text. Returns the
     * file path, or null if the folder could not be created or the file could not be written or
     * shared.
     */
    public static String shareImage(Bitmap bitmap, Context context, String link) {

        Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        String image_name = "EHS_" + new Date().getTime() + ".jpg";

        File sdCardDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MarathiStatus");

        File image = null;

        String scFile = null;


        Uri outputFileUri = null;
        boolean success = true;
        if (!sdCardDirectory.exists()) {
            success = sdCardDirectory.mkdirs();
        }
        if (success) {
            image = new File(sdCardDirectory, image_name);

            scFile = image.getAbsolutePath();

            try {
                FileOutputStream outStream = new FileOutputStream(image);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.close();
                // FileProvider throws IllegalArgumentException when the file lies outside its
                // configured paths. The catch then returns null even though the JPEG is already on
                // disk.
                outputFileUri = FileProvider.getUriForFile(context, "com.fenvetra.newmarathistatus", image);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }


            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            // The text starts with two newlines and carries no message body, unlike shareText.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + link);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
            sharingIntent.setType("image/*");
            // Lets the app the user picks read the content URI; without this grant it could not
            // open the stream.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.app_name)));
        }

        return scFile;
    }
    /**
     * Runs the same save-and-share steps as shareImage, but pins the intent to the first installed
     * of two package ids. When neither is installed, it shows a toast and returns that same
     * message instead of a path or null, so a null check alone cannot detect this case.
     */
    public static String shareImageWhatsapp(Bitmap bitmap, Context context, String link) {


        if (ShareUtil.isWhatsappInstalled("com.whatsapp", context)) {

            Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            String image_name = "EHS_" + new Date().getTime() + ".jpg";

            File sdCardDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MarathiStatus");

            File image = null;

            String scFile = null;

            Uri outputFileUri = null;

            boolean success = true;
            if (!sdCardDirectory.exists()) {
                success = sdCardDirectory.mkdirs();
            }
            if (success) {
                image = new File(sdCardDirectory, image_name);

                scFile = image.getAbsolutePath();

                try {
                    FileOutputStream outStream = new FileOutputStream(image);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.close();
                    outputFileUri = FileProvider.getUriForFile(context, "com.fenvetra.newmarathistatus", image);
                    Log.e("URI", outputFileUri.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + link);
                // setPackage limits resolution to that package, so the chooser offers only its
                // share targets.
                sharingIntent.setPackage("com.whatsapp");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                sharingIntent.setType("image/*");
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(sharingIntent, "Tamil Status DP 2019 2019"));


            }

            // Null here means the folder could not be created; a write or URI failure has already
            // returned null above.
            return scFile;

        } else if (ShareUtil.isWhatsappInstalled("com.whatsapp.w4b", context)) {

            Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            String image_name = "EHS_" + new Date().getTime() + ".jpg";

            File sdCardDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MarathiStatus");

            File image = null;

            String scFile = null;


            Uri outputFileUri = null;
            boolean success = true;
            if (!sdCardDirectory.exists()) {
                success = sdCardDirectory.mkdirs();
            }
            if (success) {
                image = new File(sdCardDirectory, image_name);

                scFile = image.getAbsolutePath();

                try {
                    FileOutputStream outStream = new FileOutputStream(image);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.close();
                    outputFileUri = FileProvider.getUriForFile(context, "com.fenvetra.newmarathistatus", image);
                    Log.e("URI", outputFileUri.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + link);
                sharingIntent.setPackage("com.whatsapp.w4b");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                sharingIntent.setType("image/*");
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.app_name)));


            }

            return scFile;

        } else {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            return "WhatsApp not Installed";
        }

    }
    /**
     * Sends the message, a blank line, the share string, " :- " and the link as plain text,
     * without a chooser.
     */
    public static void shareText(String mString, Context context, String link) {

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, mString + "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + link);
        sharingIntent.setType("text/plain");
        context.startActivity(sharingIntent);
    }

    /**
     * Sends the same text as shareText straight to the first installed of the two package ids.
     * Nothing is returned, so a missing package is reported only by the toast.
     */
    public static void shareTextWhatsapp(String mString, Context context, String link) {


        if (ShareUtil.isWhatsappInstalled("com.whatsapp", context)) {

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.whatsapp");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, mString + "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + link);
            sharingIntent.setType("text/plain");
            context.startActivity(sharingIntent);


        } else if (ShareUtil.isWhatsappInstalled("com.whatsapp.w4b", context)) {

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.whatsapp.w4b");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, mString + "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + link);
            sharingIntent.setType("text/plain");
            context.startActivity(sharingIntent);


        } else {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the composite through overlayBitmapToCenter before the folder check, then saves and
     * shares only the composite; the caller's bitmap itself is never written.
     */
    public static String shareImageWithOverlay(Bitmap bitmap, Context context, String link) {

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        Bitmap overlay = overlayBitmapToCenter(bitmap, icon,context);

        String image_name = "EHS_" + new Date().getTime() + ".jpg";

        File sdCardDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MarathiStatus");

        File image = null;

        String scFile = null;


        Uri outputFileUri = null;
        boolean success = true;
        if (!sdCardDirectory.exists()) {
            success = sdCardDirectory.mkdirs();
        }
        if (success) {
            image = new File(sdCardDirectory, image_name);

            scFile = image.getAbsolutePath();

            try {
                FileOutputStream outStream = new FileOutputStream(image);
                overlay.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.close();
                outputFileUri = FileProvider.getUriForFile(context, "com.fenvetra.newmarathistatus", image);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }


            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + link);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
            sharingIntent.setType("image/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.app_name)));
        }

        return scFile;
    }


}
