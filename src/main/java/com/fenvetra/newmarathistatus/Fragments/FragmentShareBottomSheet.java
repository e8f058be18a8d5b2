/*
 * A bottom-sheet dialog offers three actions on one media item (WhatsApp, general share and
 * download), and each of them fetches the item's file through DownloadFiles. setupDialog does all
 * the setup. It inflates the layout, reads the item's arguments (share URL, id, category and
 * time), paints gradient button backgrounds and wires the three click handlers. Each handler
 * checks the network, looks up the category share URL in DataBaseHelper, builds a local path under
 * external storage, passes the URL through the video cache proxy and starts the download with its
 * own target constant. Static lighten and darken helpers scale the RGB channels used for the
 * gradients.
 */
package com.fenvetra.newmarathistatus.Fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fenvetra.newmarathistatus.DataBaseHelper;
import com.fenvetra.newmarathistatus.MyApplication;
import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.utils.DownloadFiles;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.sql.SQLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sheet depends on its arguments Bundle holding at least "share", "id" and "cat", because
 * setupDialog reads them without checking that the Bundle is non-null.
 */
public class FragmentShareBottomSheet extends BottomSheetDialogFragment {

    private MovieService movieService;

    View contentView;

    Dialog dialogMy;

    ImageView whatsapp, share, download;

    RelativeLayout relative_layout_progress_fragement_video;
    TextView text_view_progress_fragement_video;
    ProgressBar progress_bar_fragement_video;

    LinearLayout downloadlayout, whatsback, shareback, downback;
    DataBaseHelper dataBaseHelper;
    /**
     * These three strings go to DownloadFiles.executeDownloadTask as its last argument. They are
     * the only thing that differs between the three click handlers.
     */
    private static final String WHATSAPP_ID = "com.whatsapp";
    private static final String SHARE_ID = "com.android.all";
    private static final String DOWNLOAD_ID = "com.android.download";
    HttpProxyCacheServer proxy;

    /**
     * Entries are color resource ids, not color values, so each one must go through
     * ContextCompat.getColor before use. The list holds 14 entries, and some ids appear twice.
     */
    private Integer[] mColorIds = {
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            R.color.back_home_compose,
            R.color.back_home_explore,
            android.R.color.holo_blue_bright,
            R.color.back_tooltip_compose,
            R.color.back_home_feed,
            android.R.color.holo_red_light,
            android.R.color.holo_blue_bright,
            android.R.color.holo_blue_dark,
            android.R.color.holo_red_dark,
            android.R.color.holo_purple,
            R.color.back_home_profile,
            android.R.color.holo_blue_dark
    };

    int Image_Request_Code = 200;
    Bitmap bitmap;
    /**
     * color and pattern are overwritten from the arguments in setupDialog, and an absent key
     * yields 0 there rather than the initial 1.
     */
    int color = 1, pattern = 1, other = 1;

    private Call<String> callUpdateCount(final int id, int catid, int status) {
        return movieService.updateVideoCount(id, catid, status);
    }

    private void updateCount(final int id, int catid, int status) {
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(getContext())) {
            callUpdateCount(id, catid, status).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Each RGB channel is scaled by (1 - fraction) and the alpha is kept. For example, red 200
     * with fraction 0.2 becomes 200 - 40 = 160.
     */
    public static int darken(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = darkenColor(red, fraction);
        green = darkenColor(green, fraction);
        blue = darkenColor(blue, fraction);
        int alpha = Color.alpha(color);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * The result is clamped at 0, so a fraction above 1 gives black for that channel instead of a
     * negative value. The cast truncates, so 0.2 of 201 gives 160, not 161.
     */
    private static int darkenColor(int color, double fraction) {
        return (int) Math.max(color - (color * fraction), 0);
    }

    /**
     * Each channel grows by its own fraction, so the change is multiplicative. A channel at 0
     * stays 0, which means pure hues do not move toward white.
     */
    public static int lighten(int color, double fraction) {


        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = lightenColor(red, fraction);
        green = lightenColor(green, fraction);
        blue = lightenColor(blue, fraction);
        int alpha = Color.alpha(color);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * The result is capped at 255. For example, 230 with fraction 0.2 would be 276, so it becomes
     * 255. The cast truncates 201 * 1.2 = 241.2 to 241.
     */
    private static int lightenColor(int color, double fraction) {
        return (int) Math.min(color + (color * fraction), 255);
    }


    /**
     * This callback is attached in setupDialog only when the sheet's behavior is a
     * BottomSheetBehavior. If it is not attached, no state change reaches it.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // cases fall through to the next one
            switch (newState) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                    Log.d("BSB", "collapsed");
                case BottomSheetBehavior.STATE_SETTLING:
                    Log.d("BSB", "settling");
                case BottomSheetBehavior.STATE_EXPANDED:
                    Log.d("BSB", "expanded");
                case BottomSheetBehavior.STATE_HIDDEN:
                    Log.d("BSB", "hidden");
                    dismiss();
                case BottomSheetBehavior.STATE_DRAGGING:
                    Log.d("BSB", "dragging");
                    break;
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            Log.d("BSB", "sliding " + slideOffset);
        }
    };

    /**
     * Returns null until setupDialog has run.
     */
    public View getBottomView() {
        return contentView;
    }

    /**
     * The same dialog is also handed to every DownloadFiles instance, so the download code can act
     * on the sheet.
     */
    public Dialog getDialogView() {
        return dialogMy;
    }

    /**
     * All views are created here rather than in onCreateView, so every field that refers to a view
     * stays null until the framework calls this method.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        contentView = View.inflate(getContext(), R.layout.fragment_share_bottomsheet, null);
        // This step must come before the getParent call below, because contentView has no parent
        // until the dialog takes it as content.
        dialog.setContentView(contentView);
        dataBaseHelper = new DataBaseHelper(getContext());
        proxy = MyApplication.getProxy(getContext());
        dialogMy = dialog;

        // An absent "time" becomes "0", so the file name still gets a prefix. Absent ints come
        // back as 0.
        Bundle b = getArguments();
        String shareurl = b.getString("share");
        int id = b.getInt("id");
        int cat = b.getInt("cat");
        String time = b.getString("time", "0");
        b.getInt("sharecount");
        b.getString("message");
        color = b.getInt("color");
        pattern = b.getInt("pattern");

        // The dialog places the content in a container inside a CoordinatorLayout, so that
        // container's layout params hold the sheet's behavior. The cast fails if the parent uses
        // another layout type.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        downloadlayout = contentView.findViewById(R.id.downloadlayout);

        relative_layout_progress_fragement_video = contentView.findViewById(R.id.relative_layout_progress_fragement_video);
        text_view_progress_fragement_video = contentView.findViewById(R.id.text_view_progress_fragement_video);
        progress_bar_fragement_video = contentView.findViewById(R.id.progress_bar_fragement_video);

        whatsapp = contentView.findViewById(R.id.whatsapp);
        share = contentView.findViewById(R.id.share);
        download = contentView.findViewById(R.id.download);

        whatsback = contentView.findViewById(R.id.whatsback);
        shareback = contentView.findViewById(R.id.shareback);
        downback = contentView.findViewById(R.id.downback);

        // Each button background fades from a 20% lighter top to the base color at the bottom.
        // Only entries 2, 3 and 4 of mColorIds are used here.
        int colorBack0 = ContextCompat.getColor(getContext(), mColorIds[2]);
        // A fraction of 0.2 makes each channel of the top stop 1.2 times the base value, capped at
        // 255.
        double fractionstart = 0.2;
        int startColor0 = lighten(colorBack0, fractionstart);
        int endColor0 = ContextCompat.getColor(getContext(), mColorIds[2]);

        GradientDrawable gd2 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor0, endColor0});
        gd2.setCornerRadius(0f);

        downback.setBackground(gd2);

        int colorBack = ContextCompat.getColor(getContext(), mColorIds[3]);
        double fractionstart1 = 0.2;
        int startColor = lighten(colorBack, fractionstart1);
        int endColor = ContextCompat.getColor(getContext(), mColorIds[3]);

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});
        gd.setCornerRadius(0f);

        whatsback.setBackground(gd);

        int colorBack1 = ContextCompat.getColor(getContext(), mColorIds[4]);
        double fractionstart2 = 0.2;
        int startColor1 = lighten(colorBack1, fractionstart2);
        int endColor1 = ContextCompat.getColor(getContext(), mColorIds[4]);

        GradientDrawable gd1 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor1, endColor1});
        gd1.setCornerRadius(0f);

        shareback.setBackground(gd1);

        // When offline, the handler only shows a long toast and starts nothing.
        whatsapp.setOnClickListener(v -> {
            if (!UserStatus.isNetworkConnected(getContext())) {
                Toast.makeText(getContext(), "Internet Connection not Available!!", Toast.LENGTH_LONG).show();
            }
            else {
                String catShare = "";
                // If the lookup throws SQLException, catShare stays an empty string and the
                // download still goes ahead with it.
                try {
                    catShare = dataBaseHelper.getCatShareUrl(cat);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                String timer = time + "";
                // The extension keeps its dot, so "clip.mp4" gives ".mp4". A URL with no dot makes
                // lastIndexOf return -1, and substring then throws.
                String fileExtension = shareurl.substring(shareurl.lastIndexOf("."));
                // The target folder is fixed, and every item and every action writes into it.
                String MAIN_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().toString() + "/" + "MarathiVideoStatus" + "/";
                // The file name is the time argument, then "_", then the id, then the extension.
                // With time "newmarathistatus_7", id 7 and ".mp4" this gives
                // ".../MarathiVideoStatus/newmarathistatus_7_7.mp4".
                // The same item therefore maps to the same path on every tap.
                String localPath = MAIN_DOWNLOAD_PATH + "" + timer.replace("/", "_") + "_" + id + fileExtension;
                DownloadFiles downloadFiles = new DownloadFiles(getContext(), id, "MarathiVideoStatus",
                        localPath, "image/*", relative_layout_progress_fragement_video,
                        text_view_progress_fragement_video, progress_bar_fragement_video, catShare, dialogMy, downloadlayout);

                // Through the video cache proxy, a file it has already cached can be served
                // locally. The raw URL is used only when the proxy returns an empty string.
                String downurl = proxy.getProxyUrl(shareurl);
                if (downurl.equals("")) {
                    downloadFiles.executeDownloadTask(shareurl, timer, fileExtension, WHATSAPP_ID);
                } else {
                    downloadFiles.executeDownloadTask(downurl, timer, fileExtension, WHATSAPP_ID);
                }
                other = 1;
            }
        });

        // This handler matches the WhatsApp one, except that it passes SHARE_ID.
        share.setOnClickListener(v -> {
            if (!UserStatus.isNetworkConnected(getContext())) {
                Toast.makeText(getContext(), "Internet Connection not Available!!", Toast.LENGTH_LONG).show();
            }
            else {
                String catShare = "";
                try {
                    catShare = dataBaseHelper.getCatShareUrl(cat);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                String timer = time + "";
                String fileExtension = shareurl.substring(shareurl.lastIndexOf("."));
                String MAIN_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().toString() + "/" + "MarathiVideoStatus" + "/";
                String localPath = MAIN_DOWNLOAD_PATH + "" + timer.replace("/", "_") + "_" + id + fileExtension;
                DownloadFiles downloadFiles = new DownloadFiles(getContext(), id, "MarathiVideoStatus",
                        localPath, "image/*", relative_layout_progress_fragement_video,
                        text_view_progress_fragement_video, progress_bar_fragement_video, catShare, dialogMy, downloadlayout);

                String downurl = proxy.getProxyUrl(shareurl);
                if (downurl.equals("")) {
                    downloadFiles.executeDownloadTask(shareurl, timer, fileExtension, SHARE_ID);
                } else {
                    downloadFiles.executeDownloadTask(downurl, timer, fileExtension, SHARE_ID);
                }
                other = 1;
            }
        });

        // This handler matches the WhatsApp one, except that it passes DOWNLOAD_ID. It builds the
        // same local path, so a download and a share of the same item share one file name.
        download.setOnClickListener(v -> {
            if (!UserStatus.isNetworkConnected(getContext())) {
                Toast.makeText(getContext(), "Internet Connection not Available!!", Toast.LENGTH_LONG).show();
            }
            else {
                String catShare = "";
                try {
                    catShare = dataBaseHelper.getCatShareUrl(cat);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                String timer = time + "";
                String fileExtension = shareurl.substring(shareurl.lastIndexOf("."));
                String MAIN_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().toString() + "/" + "MarathiVideoStatus" + "/";
                String localPath = MAIN_DOWNLOAD_PATH + "" + timer.replace("/", "_") + "_" + id + fileExtension;
                DownloadFiles downloadFiles = new DownloadFiles(getContext(), id, "MarathiVideoStatus",
                        localPath, "image/*", relative_layout_progress_fragement_video,
                        text_view_progress_fragement_video, progress_bar_fragement_video, catShare, dialogMy, downloadlayout);

                String downurl = proxy.getProxyUrl(shareurl);
                if (downurl.equals("")) {
                    downloadFiles.executeDownloadTask(shareurl, timer, fileExtension, DOWNLOAD_ID);
                } else {
                    downloadFiles.executeDownloadTask(downurl, timer, fileExtension, DOWNLOAD_ID);
                }
                other = 1;
            }
        });

        // The instanceof test is needed because the addBottomSheetCallback method exists only on
        // BottomSheetBehavior.
        if ((behavior != null) && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }
}
