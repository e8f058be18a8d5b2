package com.fenvetra.newmarathistatus.downloader;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.downloader.utils.ShareUtil;
import com.fenvetra.newmarathistatus.downloader.utils.VideoDownloader;
import com.fenvetra.newmarathistatus.utils.DownloadFiles;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.File;

/**
 * Downloads the video of a page link into MarathiStatus. The "url" argument, a shared link that
 * may be empty or null, fills the link field.
 */
public class VideoFragmentNew extends Fragment implements VideoDownloader {
    private static final String TAG = "VideoFragmentNew";

    View view;
    EditText linkEdit;
    Button downloadButton;
    RelativeLayout relative_layout_progress_fragement_video;
    TextView text_view_progress_fragement_video;
    ProgressBar progress_bar_fragement_video;
    String url = "";
    /**
     * Sent as the User-Agent when the link's page is read.
     */
    private String userAgent = "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0";
    /**
     * 30000 ms, or 30 seconds, allowed for reading the page.
     */
    private int timeout = 30000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_new, container, false);
        linkEdit = view.findViewById(R.id.link_edit);
        downloadButton = view.findViewById(R.id.download_button);
        relative_layout_progress_fragement_video = view.findViewById(R.id.relative_layout_progress_fragement_video);
        text_view_progress_fragement_video = view.findViewById(R.id.text_view_progress_fragement_video);
        progress_bar_fragement_video = view.findViewById(R.id.progress_bar_fragement_video);

        // A missing argument or a null "url" leaves the field empty.
        if (getArguments() != null && getArguments().getString("url") != null) {
            linkEdit.setText(getArguments().getString("url"));
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in a field because the file name is later made from this page link, not
                // from the video URL.
                url = linkEdit.getText().toString().trim();
                if (url.isEmpty()) {
                    Toast.makeText(getContext(), "Please paste a video link first", Toast.LENGTH_SHORT).show();
                } else {
                    DownloadVideo();
                }
            }
        });
        return view;
    }

    @Override
    public void DownloadVideo() {
        // Each click starts a new task, which reads the page off the main thread.
        new FindVideoFromURL().execute(url);
    }

    /**
     * The link's last path part, or its hash when it has none, with anything but letters, digits
     * and underscores turned into underscores.
     */
    @Override
    public String getVideoId(String videoUrl) {
        String id = Uri.parse(videoUrl).getLastPathSegment();
        if (id == null) {
            // hashCode can be negative, and its minus sign then becomes an underscore.
            id = String.valueOf(videoUrl.hashCode());
        }
        return "newmarathistatus_" + id.replaceAll("[^A-Za-z0-9_]", "_");
    }

    @Override
    public String createDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MarathiStatus");
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the path is returned either way.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    class FindVideoFromURL extends AsyncTask<String, String, String> {

        /**
         * Reads the page's og:video meta tag in a background thread; null when the page cannot be
         * read or has none.
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                // A malformed link, a timeout or a network error ends in the catch and yields
                // null.
                Document document = Jsoup.connect(f_url[0]).userAgent(userAgent).timeout(timeout).get();
                Element ogVideo = document.select("meta[property=og:video]").first();
                if (ogVideo != null) {
                    // An og:video tag with no content gives "", which onPostExecute treats the
                    // same as no tag.
                    return ogVideo.attr("content");
                }
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String videoUrl) {
            // Runs on the main thread, so it can show a Toast and update the progress views.
            if (videoUrl == null || videoUrl.isEmpty()) {
                Toast.makeText(getContext(), "No video found at this link", Toast.LENGTH_SHORT).show();
                return;
            }
            // DownloadFiles shows the progress in the views given here and saves the file as
            // <video id>_0.mp4 in MarathiStatus by itself. Its path starts null, so a failed
            // download ends in the download_failed message rather than the downloaded one.
            createDirectory();
            DownloadFiles downloadFiles = new DownloadFiles(getContext(), 0, null, null, "video/*",
                    relative_layout_progress_fragement_video, text_view_progress_fragement_video,
                    progress_bar_fragement_video, "");
            // The name comes from the page link, so the same page always gives the same file name.
            downloadFiles.executeDownloadTask(videoUrl, getVideoId(url), ".mp4", ShareUtil.DOWNLOAD_ID);
        }
    }
}
