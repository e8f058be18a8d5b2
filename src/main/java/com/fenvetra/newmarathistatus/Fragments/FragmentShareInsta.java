/*
 * Shows a bottom-sheet dialog with three buttons that each fetch the file at the "share" argument
 * URL and hand it to DownloadFiles. setupDialog inflates the layout, finds the views, gives each
 * button a gradient background built with lighten, and wires the click handlers. Each handler
 * reads a share URL from DataBaseHelper and builds a timestamped path in a MarathiStatus folder on
 * external storage. It then downloads either the original URL or the HttpProxyCacheServer's URL,
 * passing one of three action ids. A sheet callback dismisses the dialog on most state changes,
 * and updateCount sends a count update through MovieService without reading the reply.
 */
package com.fenvetra.newmarathistatus.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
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
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class FragmentShareInsta extends BottomSheetDialogFragment {

    View contentView;
    Dialog dialogMy;
    RelativeLayout relative_layout_progress_fragement_video;
    TextView text_view_progress_fragement_video;
    LinearLayout downloadlayout,downback,shareback,whatsback;
    ProgressBar progress_bar_fragement_video;
    /**
     * Holds colour resource ids, not colour values, so each entry must go through
     * ContextCompat.getColor before use; some ids appear twice.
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

    /**
     * Each id is passed as the last argument of executeDownloadTask, and that id is what sets
     * apart the download calls of the three buttons.
     */
    private static final String WHATSAPP_ID = "com.whatsapp";
    private static final String SHARE_ID = "com.android.all";
    private static final String DOWNLOAD_ID = "com.android.download";

    DataBaseHelper dataBaseHelper;
    ImageView whatsapp;
    ImageView share;
    ImageView download;
    /**
     * Every click handler sets this to 1 after starting a download; nothing in this class reads
     * it.
     */
    int other=1;
    private MovieService movieService;
    HttpProxyCacheServer proxy;

    /**
     * Builds the Retrofit call without sending it; updateCount enqueues it.
     */
    private Call<String> callUpdateCount(int videoId, int type, int hited) {
        return movieService.updateVideoCount(videoId, type, hited);
    }

    /**
     * The update is queued asynchronously only when a network is connected; offline, nothing is
     * sent or retried. Both callbacks are empty, so success and failure look the same to the
     * caller.
     */
    private void updateCount(int videoId,int type, int hited){
        Log.e("Update", "loadFirstPage: ");

        if(UserStatus.isNetworkConnected(getContext())){


            callUpdateCount(videoId,type,hited).enqueue(new retrofit2.Callback<String>() {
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
     * Scales red, green and blue down by fraction and keeps alpha: a channel of 200 at fraction
     * 0.2 becomes 200 - 40 = 160. A fraction of 1 gives black, and darkenColor clamps anything
     * lower at 0.
     */
    public static int darken(final int color, final double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = darkenColor(red, fraction);
        green = darkenColor(green, fraction);
        blue = darkenColor(blue, fraction);
        int alpha = Color.alpha(color);

        return Color.argb(alpha, red, green, blue);
    }

    private static int darkenColor(int color, double fraction) {
        // The cast truncates, so 101 at fraction 0.5 gives 50.5, stored as 50.
        return (int)Math.max(color - (color * fraction), 0);
    }

    /**
     * Scales each colour channel up by fraction with alpha unchanged: 200 at 0.2 becomes 240,
     * while 230 would reach 276 and is capped at 255. A channel of 0 stays 0, so pure black cannot
     * be lightened.
     */
    public static int lighten(final int color, final double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = lightenColor(red, fraction);
        green = lightenColor(green, fraction);
        blue = lightenColor(blue, fraction);
        int alpha = Color.alpha(color);

        return Color.argb(alpha, red, green, blue);
    }

    private static int lightenColor(int color, double fraction) {
        return (int)Math.min(color + (color * fraction), 255);
    }



    /**
     * Registered on the sheet's BottomSheetBehavior at the end of setupDialog.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // cases fall through: every state except dragging ends in dismissal
            switch (newState){
                case BottomSheetBehavior.STATE_COLLAPSED:{
                    Log.d("BSB", "collapsed");
                }
                case BottomSheetBehavior.STATE_SETTLING:{
                    Log.d("BSB", "settling");
                }
                case BottomSheetBehavior.STATE_EXPANDED:{
                    Log.d("BSB", "expanded");
                }
                case BottomSheetBehavior.STATE_HIDDEN: {
                    Log.d("BSB", "hidden");
                    dismiss();
                }
                case BottomSheetBehavior.STATE_DRAGGING:{
                    Log.d("BSB", "dragging");
                }
            }
        }


        // Only logs; the slide offset drives nothing else.
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            Log.d("BSB", "sliding "+slideOffset);
        }

    };

    /**
     * Returns null until setupDialog has run.
     */
    public View getBottomView(){
        return contentView;
    }

    public Dialog getDialogView(){
        return dialogMy;
    }


    /**
     * Requires an arguments bundle with a "share" string; without a bundle getArguments() returns
     * null and setup throws. The dialog's setContentView must come before the behavior lookup,
     * because a view inflated with a null root has no parent until it is attached.
     */
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        contentView = View.inflate(getContext(), R.layout.fragment_share_bottomsheet, null);

        dialog.setContentView(contentView);
        dataBaseHelper = new DataBaseHelper(getContext());
        proxy = MyApplication.getProxy(getContext());
        dialogMy =dialog;

        final String shareurl = getArguments().getString("share");

        // The parent is the container that setContentView placed contentView in; its layout params
        // must be CoordinatorLayout.LayoutParams or this cast throws ClassCastException.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)((View)contentView.getParent()) .getLayoutParams()).getBehavior();

        downloadlayout=(LinearLayout) contentView.findViewById(R.id.downloadlayout);
        relative_layout_progress_fragement_video=(RelativeLayout)contentView.findViewById(R.id.relative_layout_progress_fragement_video);
        text_view_progress_fragement_video=(TextView)contentView.findViewById(R.id.text_view_progress_fragement_video);
        progress_bar_fragement_video=(ProgressBar)contentView.findViewById(R.id.progress_bar_fragement_video);
        whatsapp=(ImageView) contentView.findViewById(R.id.whatsapp);
        share=(ImageView)contentView.findViewById(R.id.share);
        download=(ImageView)contentView.findViewById(R.id.download);
        whatsback=(LinearLayout)contentView.findViewById(R.id.whatsback);
        shareback=(LinearLayout)contentView.findViewById(R.id.shareback);
        downback=(LinearLayout)contentView.findViewById(R.id.downback);

        // Each button background is a top-to-bottom gradient from the colour lightened by 20% to
        // the colour itself. Only entries 2, 3 and 4 of mColorIds are used, for download, WhatsApp
        // and share respectively.
        int colors[] = {lighten(ContextCompat.getColor(getContext(),mColorIds[2]),0.2),ContextCompat.getColor(getContext(),mColorIds[2])};
        // With the colour pair {lightened, base} and TOP_BOTTOM, the top edge shows the lighter
        // shade and fades to the base colour at the bottom.
        GradientDrawable st=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
        st.setCornerRadius(0);
        downback.setBackground(st);

        colors = new int[]{lighten(ContextCompat.getColor(getContext(),mColorIds[3]),0.2),ContextCompat.getColor(getContext(),mColorIds[3])};
        st=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
        st.setCornerRadius(0);
        whatsback.setBackground(st);

        colors = new int[]{lighten(ContextCompat.getColor(getContext(),mColorIds[4]),0.2),ContextCompat.getColor(getContext(),mColorIds[4])};
        st=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
        st.setCornerRadius(0);
        shareback
                .setBackground(st);

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a tap only shows a toast and starts no download.
                if(!UserStatus.isNetworkConnected(getContext())){
                    Toast.makeText(getContext(),"Internet Connection not Available!!",Toast.LENGTH_LONG).show();
                }else{


                    String catShareUrl="";
                    // If the lookup throws SQLException, catShareUrl stays the empty string and
                    // the download still goes ahead with it.
                    try {
                        catShareUrl = dataBaseHelper.getCatShareUrl(1);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }


                    // Milliseconds since the epoch, used in the file name and also passed to
                    // executeDownloadTask; two taps in the same millisecond produce the same name.
                    String timestamp = ""+new Date().getTime();
                    // The extension comes from the file name at the end of the URL's path, without
                    // its query; a name with no extension gives none.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(shareurl);
                    // For a URL ending in "clip.mp4", getFileExtensionFromUrl returns "mp4", which
                    // becomes ".mp4"; an empty result stays empty, so no lone dot is appended.
                    extension = extension.isEmpty() ? "" : "." + extension;
                    String fileName;
                    // The extension is forced to .mp4 or .jpg whenever either appears anywhere in
                    // the URL.
                    if (shareurl.contains(".mp4")) {
                        extension = ".mp4";

                    } else if (shareurl.contains(".jpg")) {
                        extension = ".jpg";
                    }

                    // For timestamp T and extension ".mp4" the path becomes the external storage
                    // root followed by /MarathiStatus/T_1.mp4; the "_1" is a fixed literal, not a
                    // counter.
                    String folder = Environment.getExternalStorageDirectory().toString() + "/MarathiStatus/";
                    fileName = folder+timestamp.replace("/","_")+"_"+1+extension;


                    // The progress layout, text, bar, dialog and download layout all belong to
                    // this sheet, so DownloadFiles reports progress inside these views.
                    DownloadFiles downloadFiles = new DownloadFiles(getContext(),1,
                            "MarathiStatus",fileName,"image/*",relative_layout_progress_fragement_video,text_view_progress_fragement_video,progress_bar_fragement_video,catShareUrl,dialogMy,downloadlayout);

                    // When the proxy returns an empty string the original URL is downloaded;
                    // otherwise the proxy's URL replaces it.
                    String caching = proxy.getProxyUrl(shareurl);
                    if(caching.equals("")){
                        downloadFiles.executeDownloadTask(shareurl,timestamp,extension,WHATSAPP_ID);
                    }else{
                        downloadFiles.executeDownloadTask(caching,timestamp,extension,WHATSAPP_ID);
                    }
                    other=1;

                }

            }
        });

        // Follows the same steps as the first handler except for the .mp4/.jpg override. Here the
        // extension comes only from the URL's file name, so a URL whose last path segment has no
        // extension gives a file with none; SHARE_ID is passed.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserStatus.isNetworkConnected(getContext())){
                    Toast.makeText(getContext(),"Internet Connection not Available!!",Toast.LENGTH_LONG).show();
                }else{
                    String catShareUrl="";
                    try {
                        catShareUrl = dataBaseHelper.getCatShareUrl(1);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // Same naming as the first handler: epoch milliseconds, later joined with "_1"
                    // and the extension.
                    String timestamp = ""+new Date().getTime();
                    String extension = MimeTypeMap.getFileExtensionFromUrl(shareurl);
                    extension = extension.isEmpty() ? "" : "." + extension;
                    String fileName;


                    String folder = Environment.getExternalStorageDirectory().toString() + "/MarathiStatus/";
                    fileName = folder+timestamp.replace("/","_")+"_"+1+extension;


                    DownloadFiles downloadFiles = new DownloadFiles(getContext(),1,
                            "MarathiStatus",fileName,"image/*",relative_layout_progress_fragement_video,text_view_progress_fragement_video,progress_bar_fragement_video,catShareUrl,dialogMy,downloadlayout);
                    // Same choice between the proxy URL and the original URL as in the first
                    // handler.
                    String caching = proxy.getProxyUrl(shareurl);
                    if(caching.equals("")){
                        downloadFiles.executeDownloadTask(shareurl,timestamp,extension,SHARE_ID);
                    }else{
                        downloadFiles.executeDownloadTask(caching,timestamp,extension,SHARE_ID);
                    }
                    other=1;

                }

            }
        });


        // Matches the share handler step for step, except that it passes DOWNLOAD_ID.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserStatus.isNetworkConnected(getContext())){
                    Toast.makeText(getContext(),"Internet Connection not Available!!",Toast.LENGTH_LONG).show();
                }else{
                    // The same share-URL lookup as the other handlers, with the same empty-string
                    // result when SQLException is thrown.
                    String catShareUrl="";
                    try {
                        catShareUrl = dataBaseHelper.getCatShareUrl(1);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }


                    String timestamp = ""+new Date().getTime();
                    String extension = MimeTypeMap.getFileExtensionFromUrl(shareurl);
                    extension = extension.isEmpty() ? "" : "." + extension;
                    String fileName;

                    String folder = Environment.getExternalStorageDirectory().toString() + "/MarathiStatus/";
                    fileName = folder+timestamp.replace("/","_")+"_"+1+extension;


                    DownloadFiles downloadFiles = new DownloadFiles(getContext(),1,
                            "MarathiStatus",fileName,"image/*",relative_layout_progress_fragement_video,text_view_progress_fragement_video,progress_bar_fragement_video,catShareUrl,dialogMy,downloadlayout);
                    String caching = proxy.getProxyUrl(shareurl);
                    if(caching.equals("")){
                        downloadFiles.executeDownloadTask(shareurl,timestamp,extension,DOWNLOAD_ID);
                    }else{
                        downloadFiles.executeDownloadTask(caching,timestamp,extension,DOWNLOAD_ID);
                    }
                    other=1;


                }


            }
        });



        // Registered last, once the views and listeners are set up; if the parent's behavior is
        // not a BottomSheetBehavior, no callback is added and sheet state changes never dismiss
        // the dialog.
        if( behavior != null && behavior instanceof BottomSheetBehavior ) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

    }




}
