/*
 * Downloads one remote file into a MarathiStatus folder on external storage, then shares it, sends
 * it to WhatsApp or just confirms the save, depending on the share_app value. executeDownloadTask
 * starts an AsyncTask. onPreExecute shows the progress views, and doInBackground either reuses a
 * file already saved or streams the URL to disk, publishing percentages that onProgressUpdate
 * writes into the bar and label. onPostExecute hides the progress views and acts on the result.
 * The task shares two outer fields: path carries the saved location, or null after a failure, from
 * the background thread to onPostExecute, and downloading keeps a second task from starting while
 * one is in flight.
 */
package com.fenvetra.newmarathistatus.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenvetra.newmarathistatus.MyApplication;
import com.fenvetra.newmarathistatus.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFiles {

    Context context;
    /**
     * Appended to every file name, so the same file_name saved for different ids lands in
     * different files.
     */
    int id;
    /**
     * path starts as given and is overwritten by the background task with the saved file location,
     * or null when it fails; onPostExecute reads it to decide what to hand on. local is a fallback
     * location, used only when path is null.
     */
    String path, local;
    /**
     * Progress panel, bar and label driven by setDownloading and setProgressValue; they are used
     * without null checks, so both constructors need all three.
     */
    RelativeLayout relative_layout_progress_fragement_video;
    private TextView text_view_progress_fragement_video;
    private ProgressBar progress_bar_fragement_video;
    private Boolean downloading = false;
    /**
     * MIME type set on both share intents.
     */
    private String type;
    /**
     * Package names that shareWhatsapp targets; the business package is tried only when the first
     * has no matching activity.
     */
    private static final String WHATSAPP_ID = "com.whatsapp";
    private static final String BUISNESS_WHATSAPP_ID = "com.whatsapp.w4b";
    /**
     * share_app values checked in onPostExecute: SHARE_ID opens the system chooser and DOWNLOAD_ID
     * only confirms the save; neither is used as an intent target.
     */
    private static final String SHARE_ID = "com.android.all";
    private static final String DOWNLOAD_ID = "com.android.download";
    /**
     * Text added on its own line after the configured share string in both share intents.
     */
    String catshare = "";
    /**
     * Optional dialog and layout, null when the shorter constructor is used; every use checks for
     * null first.
     */
    Dialog dialog;
    LinearLayout downloadlayout;

    /**
     * Builds a downloader without a dialog or download layout, so no dialog is dismissed and no
     * layout is toggled.
     */
    public DownloadFiles(Context context, int id, String path, String local, String type,
                         RelativeLayout relative_layout_progress_fragement_video,
                         TextView text_view_progress_fragement_video,
                         ProgressBar progress_bar_fragement_video, String catshare) {
        this.context = context;
        this.path = path;
        this.local = local;
        this.id = id;
        this.type = type;
        this.relative_layout_progress_fragement_video = relative_layout_progress_fragement_video;
        this.text_view_progress_fragement_video = text_view_progress_fragement_video;
        this.progress_bar_fragement_video = progress_bar_fragement_video;
        this.catshare = catshare;
    }

    /**
     * Starts a download unless one is already running. The arguments are passed in the order
     * doInBackground reads them: URL, file name, extension, a position fixed at 0, and share_app.
     */
    public void executeDownloadTask(String myUrl, String file_name, String extension, String share_app) {
        if (!downloading) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The thread-pool executor lets this task run alongside other AsyncTasks instead
                // of queuing behind them on the default serial executor.
                new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myUrl, file_name, extension, 0, share_app);
            } else {
                new DownloadFileFromURL().execute(AsyncTask.THREAD_POOL_EXECUTOR, myUrl, file_name, extension, 0, share_app);
            }
        }
    }

    /**
     * Switches the UI between downloading and idle: while downloading, the progress panel is shown
     * and the download layout hidden, and afterwards the reverse. The flag is stored last.
     */
    public void setDownloading(Boolean downloading) {
        if (downloading) {
            relative_layout_progress_fragement_video.setVisibility(View.VISIBLE);
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
            }
            if (downloadlayout != null) {
                downloadlayout.setVisibility(View.GONE);
            }
        } else {
            relative_layout_progress_fragement_video.setVisibility(View.GONE);
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
            }
            if (downloadlayout != null) {
                downloadlayout.setVisibility(View.VISIBLE);
            }
        }
        this.downloading = downloading;
    }

    /**
     * Example: progress 42 sets the bar to 42 and the label to the downloading string followed by
     * " 42 %".
     */
    public void setProgressValue(int progress) {
        progress_bar_fragement_video.setProgress(progress);
        text_view_progress_fragement_video.setText(context.getResources().getString(R.string.downloading) + " " + progress + " %");
    }

    /**
     * Same as the first constructor, plus the dialog that is dismissed once the file is handled
     * and the layout that is hidden while the download runs.
     */
    public DownloadFiles(Context context, int id, String path, String local, String type,
                         RelativeLayout relative_layout_progress_fragement_video,
                         TextView text_view_progress_fragement_video,
                         ProgressBar progress_bar_fragement_video, String catshare, Dialog dialog, LinearLayout downloadlayout) {
        this.context = context;
        this.path = path;
        this.local = local;
        this.id = id;
        this.type = type;
        this.relative_layout_progress_fragement_video = relative_layout_progress_fragement_video;
        this.text_view_progress_fragement_video = text_view_progress_fragement_video;
        this.progress_bar_fragement_video = progress_bar_fragement_video;
        this.catshare = catshare;
        this.dialog = dialog;
        this.downloadlayout = downloadlayout;

    }

    /**
     * Its params are the Object array from executeDownloadTask and its progress values are percent
     * strings. The result is unused, because the outcome is read from the outer path field.
     */
    class DownloadFileFromURL extends AsyncTask<Object, String, String> {

        /**
         * old holds the last published percent; it starts at a value no percent string equals, so
         * the first update always reaches the views.
         */
        private String share_app, old = "-100";
        private int position;
        private boolean runing = true;


        /**
         * Used for DOWNLOAD_ID: the file is already saved, so only a confirmation toast is shown
         * and the dialog is closed.
         */
        private void download() {


            Toast.makeText(MyApplication.getInstance(), context.getResources().getString(R.string.images_downloaded), Toast.LENGTH_LONG).show();

            if (dialog != null)
                dialog.dismiss();

        }

        /**
         * True only when the path exists and is a directory; a plain file with that name gives
         * false.
         */
        public boolean dir_exists(String dir_path) {
            File dir = new File(dir_path);
            return dir.exists() && dir.isDirectory();
        }

        /**
         * Clears runing, which the copy loop reads on each chunk.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            runing = false;
        }


        /**
         * Runs on the UI thread before the background work and sets downloading, which blocks
         * further executeDownloadTask calls until onPostExecute clears it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setDownloading(true);

        }

        /**
         * Offers the file to any app through the system chooser as a content URI with read
         * permission granted, together with the share text. A missing target shows a toast, and
         * the dialog is closed either way.
         */
        public void share(String url) {


            // getUriForFile needs a FileProvider registered under this authority whose paths cover
            // the file, otherwise it throws.
            Uri bmpUri = FileProvider.getUriForFile(context, "com.fenvetra.newmarathistatus", new File(url));

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The configured share string comes first and catshare follows on the next line;
            // shareWhatsapp builds the same text.
            String sharestring = UserStatus.getConfig(context).getSharestring() + "\n" + catshare;
            Log.e("ShareString", sharestring);
            shareIntent.putExtra(Intent.EXTRA_TEXT, sharestring);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType(type);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(Intent.createChooser(shareIntent, " " + context.getResources().getString(R.string.app_name)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(MyApplication.getInstance(), context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_LONG).show();

            }

            if (dialog != null)
                dialog.dismiss();
        }

        /**
         * Sends the file and share text straight to WhatsApp. If no activity handles the intent,
         * the same intent is retried with the business package, and a toast is shown only when
         * that also fails.
         */
        public void shareWhatsapp(String url) {
            Uri bmpUri = null;
            try {

                bmpUri = FileProvider.getUriForFile(context,
                        "com.fenvetra.newmarathistatus", new File(url));

            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("URI", bmpUri.toString());

            Intent shareIntent = new Intent();

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage(WHATSAPP_ID);
            shareIntent.putExtra(Intent.EXTRA_TEXT, UserStatus.getConfig(context).getSharestring() + "\n" + catshare);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType(type);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                shareIntent.setPackage(BUISNESS_WHATSAPP_ID);
                try {
                    context.startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(MyApplication.getInstance(), context.getResources().getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();

                }

            }

            if (dialog != null)
                dialog.dismiss();
        }

        /**
         * Runs off the UI thread. It builds the target name, then either reuses a file already at
         * that name or streams the URL into a temporary .part file and renames it. Then it asks
         * the media scanner to index the file and stores the location in the outer path.
         */
        @Override
        protected String doInBackground(Object... params) {
            int count;
            try {
                URL url = new URL((String) params[0]);
                String file_name = (String) params[1];
                String extension = (String) params[2];
                position = (int) params[3];
                share_app = (String) params[4];
                Log.e("v", (String) params[0]);
                // A local variable that shadows the outer path field; the outer field is written
                // through DownloadFiles.this.
                String path = Environment.getExternalStorageDirectory().toString() + "/MarathiStatus/";

                // Slashes become underscores so the name cannot reach into subfolders. Example:
                // file_name "a/b", id 7 and extension ".mp4" give MarathiStatus/a_b_7.mp4 under
                // external storage.
                file_name = file_name.replace("/", "_");
                File existingfile = new File(path + file_name + "_" + id + extension);
                // A file under the final name is complete, because downloads in progress use the
                // .part name, so it is reused without a network request and only rescanned.
                if (existingfile.exists()) {
                    MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path + file_name + "_" + id + extension}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {

                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    // KitKat and later get a scan broadcast for this one file; older versions get
                    // a media-mounted broadcast for the whole external storage root.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(path + file_name + "_" + id + extension)));
                        context.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                        context.sendBroadcast(intent);
                    }

                    // Reused file: the location is published for onPostExecute just as after a
                    // fresh download.
                    DownloadFiles.this.path = path + file_name + "_" + id + extension;
                    Log.e("path", DownloadFiles.this.path);
                } else {
                    URLConnection conection = url.openConnection();

                    // Asks for an uncompressed body so the reported content length matches the
                    // bytes read, which keeps the percentage correct.
                    conection.setRequestProperty("Accept-Encoding", "identity");

                    conection.connect();
// getting file length
                    long lenghtOfFile = conection.getContentLength();
                    Log.e("lenghtOfFile", "" + lenghtOfFile);
// input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);


                    // Creates the folder chain when it is missing. The results are only logged; a
                    // missing folder shows up later when the output stream cannot be opened, and
                    // that lands in the catch.
                    boolean dir_status = dir_exists(path);
                    if (!dir_status) {
                        File file = new File(path);

                        boolean dirsCreated = file.mkdirs();
                        if (dirsCreated) {
                            Log.e("dir", "is created 1");
                        } else {
                            Log.e("dir", "not created 1");
                        }
                        if (file.mkdir()) {
                            Log.e("dir", "is created 2");
                        } else {
                            Log.e("dir", "not created 2");
                        }
                    } else {
                        Log.e("dir", "is exist");
                    }
                    File file = new File(path + file_name + "_" + id + extension);
                    // Writes only when nothing sits at the final name.
                    if (!file.exists()) {
                        Log.e("dir", "file is exist");
// Output stream to write file, under ".part" until it is complete
                        OutputStream output = new FileOutputStream(path + file_name + "_" + id + extension + ".part");

                        byte data[] = new byte[1024];

                        long total = 0;

                        // Copies 1 KB at a time. Progress is published only when the length is
                        // known, since getContentLength gives -1 otherwise. Example: 500,000 of
                        // 2,000,000 bytes gives (500000*100)/2000000 = 25, computed in long so
                        // large files do not overflow.
                        while ((count = input.read(data)) != -1) {
                            total += count;
// publishing the progress....
// After this onProgressUpdate will be called
                            if (lenghtOfFile > 0)
                                publishProgress("" + (int) ((total * 100) / lenghtOfFile));

// writing data to file
                            output.write(data, 0, count);
                            if (!runing) {
                                Log.e("v", "not rurning");
                            }

                        }
// flushing output
                        output.flush();

// closing streams
                        output.close();
                        input.close();
                        // The rename makes the file appear under its final name only once every
                        // byte is written.
                        new File(path + file_name + "_" + id + extension + ".part").renameTo(file);
                    }
                    // Indexes the new file so gallery apps can list it; the completion callback
                    // does nothing.
                    MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path + file_name + "_" + id + extension}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {

                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(path + file_name + "_" + id + extension)));
                        context.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                        context.sendBroadcast(intent);
                    }
                    // Publishes the saved location, which onPostExecute reads from the outer field
                    // after this method returns.
                    DownloadFiles.this.path = path + file_name + "_" + id + extension;
                    Log.e("path", DownloadFiles.this.path);
                }
            } catch (Exception e) {
                // Any failure is logged and clears the path and the local fallback, so the
                // download counts as failed.
                DownloadFiles.this.path = null;
                local = null;
                Log.e("ex", e.getMessage());
            }

            // The return value is ignored; onPostExecute relies on the outer path field.
            return null;
        }


        /**
         * Runs on the UI thread. Repeated percentages, common with 1 KB reads of a large file, are
         * skipped so the views change only when the value does; any parse or view error is
         * ignored.
         */
        protected void onProgressUpdate(String... progress) {
            try {
                if (progress[0].equals(old)) {

                } else {
                    old = progress[0];
                    Log.e("download", "" + progress[0] + "%");
                    setDownloading(true);
                    setProgressValue(Integer.parseInt(progress[0]));
                }
            } catch (Exception ex) {

            }
        }

        /**
         * Clears the downloading state, then acts on the saved file when path is set. Without path
         * it falls back to local, and with neither it shows a download-failed toast. Here path is
         * the outer field, not doInBackground's local variable.
         */
        @Override
        protected void onPostExecute(String file_url) {
            setDownloading(false);
            if (path == null) {
                if (local != null) {
                    Log.e("In Local", "HH");
                    // A share_app that matches none of the cases leaves the file saved with no
                    // further action.
                    switch (share_app) {
                        case WHATSAPP_ID:
                            shareWhatsapp(local);
                            break;
                        case SHARE_ID:
                            share(local);
                            break;
                        case DOWNLOAD_ID:
                            download();
                            break;

                    }
                } else {
                    try {

                        Toast.makeText(MyApplication.getInstance(), context.getResources().getString(R.string.download_failed), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {

                    }

                }
            } else {


                Log.e("In Path", "HH");
                switch (share_app) {
                    case WHATSAPP_ID:
                        shareWhatsapp(path);
                        break;
                    case SHARE_ID:
                        share(path);
                        break;
                    case DOWNLOAD_ID:
                        download();
                        break;

                }
            }
        }

    }

}
