package com.fenvetra.newmarathistatus.statussaver;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Saves status files into the app's MarathiStatus folder. transfer is static, so it uses the
 * context kept by the last constructor call for the media scanner.
 */
public class HelperMethods {
    /**
     * An application context, so keeping it in a static field does not hold an activity alive.
     */
    private static Context context;

    public HelperMethods(Context context) {
        HelperMethods.context = context.getApplicationContext();
    }

    /**
     * Copies the file under its own name into MarathiStatus, replacing a file of that name, and
     * asks the media scanner to index the copy. Any failure is thrown to the caller.
     */
    public static void transfer(File file) throws Exception {
        // Created on first save; mkdirs also makes any missing parent folders.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MarathiStatus");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, file.getName());
        FileChannel source = new FileInputStream(file).getChannel();
        FileChannel destination = new FileOutputStream(target).getChannel();
        // Copies the whole file from offset 0 in one transfer. Both channels are closed even if
        // the copy throws.
        try {
            destination.transferFrom(source, 0, source.size());
        } finally {
            source.close();
            destination.close();
        }
        // Scanned only after the channels are closed, so the gallery indexes the complete file.
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
    }
}
