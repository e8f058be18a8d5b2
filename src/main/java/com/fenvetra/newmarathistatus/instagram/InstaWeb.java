/*
 * Shows a web page in an embedded browser and fetches the same page's HTML separately with Jsoup
 * to find a media link in its meta tags. A floating button then hands that link to a share sheet.
 * Two paths start a fetch: each finished page load runs DownloadFileFromURL, and a 4-second poll
 * on the UI thread runs DownloadImageFromURL when the browser's address changes to one containing
 * "/p/". Both tasks clear the shared downloarUrl field and then write it off the main thread, and
 * their onPostExecute shows the button only while that field is non-null. The poll is removed in
 * onStop and posted again in onRestart.
 */
package com.fenvetra.newmarathistatus.instagram;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvetra.newmarathistatus.Fragments.FragmentShareInsta;
import com.fenvetra.newmarathistatus.R;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class InstaWeb extends AppCompatActivity {

    private WebView mWebView;
    Button go;
    EditText urlED;
    static int sdk = Build.VERSION.SDK_INT;
    Intent intent;
    FloatingActionButton fab;
    boolean loadingFinished = true;
    boolean redirect = false;
    String downloarUrl = "";
    String imagetext = "";
    TextView follow;
    private String userAgent = "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0";
    private String referrer = "http://www.google.com";
    private int timeout = 30000;
    private boolean followRedirects = true;
    protected boolean debuglogging = false;
    /**
     * Last address seen by the poll; because it starts empty, the first run always counts as a
     * change.
     */
    String nowurl = "";
    boolean issave = false;
    String instProfile = "";
    String name="Insatgram";
    Handler handler;
    Runnable poll;

    /**
     * Below API 11 the text goes to the older text clipboard class, and above it a plain-text
     * ClipData is used; either way a toast shows the text. The "" + prefix turns a null argument
     * into the string "null" instead of failing.
     */
    public void copyText(String textToCopy) {
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText("" + textToCopy);
            Toast.makeText(this, "" + textToCopy, Toast.LENGTH_SHORT).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Clip", "" + textToCopy);
            Toast.makeText(this, "" + textToCopy, Toast.LENGTH_SHORT).show();
            clipboard.setPrimaryClip(clip);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBackPressed() {
        // Going back hides the share button because its link belonged to the page being left; a
        // later fetch shows it again if it finds a link.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            fab.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        intent = getIntent();
        // Either extra may be absent, in which case name becomes null, while instProfile falls
        // back to a fixed tag page so the browser and the follow button always have an address.
        instProfile = intent.getStringExtra("instaprofile");
        name = intent.getStringExtra("name");
        if (instProfile == null || instProfile.equals("") || instProfile.isEmpty()) {
            instProfile = "https://www.instagram.com/explore/tags/marathistatus/";
        }
        mWebView = (WebView) findViewById(R.id.activity_main_webview);
        urlED = toolbar.findViewById(R.id.url);
        go = toolbar.findViewById(R.id.go);
        follow = toolbar.findViewById(R.id.follow);
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW hands the profile address to whatever app claims the link, outside
                // this screen.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(instProfile));
                startActivity(i);
            }
        });
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null and empty checks keep the share sheet closed while a task has cleared
                // the field or found nothing.
                if (downloarUrl != null && !downloarUrl.isEmpty() && !downloarUrl.equals("")) {
                    Log.e("Down", downloarUrl);
                    shareImage(downloarUrl);
                }
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        // Script and DOM storage are turned on so the site can render; file URLs may be loaded,
        // but scripts in pages from file URLs may not read other files or content from any origin.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setAllowContentAccess(true);


        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);

        mWebView.setClickable(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                // Returning false lets the WebView load every link itself instead of passing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished load writes the address into the URL box and starts a separate
                // network fetch of that address to look for the video meta tag; the WebView's own
                // page is not read.
                urlED.setText(url);
                Log.e("Finished Url: ", "" + view.toString());
                new DownloadFileFromURL().execute(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e("alert", message + url);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
                Log.e("alert", message + url);
                return false;
            }
        });
        mWebView.loadUrl(instProfile);
        urlED.setText(instProfile);
        handler = new Handler();
        handler.post(poll = new Runnable() {
            // Reads the current address, and only when it differs from nowurl does it update the
            // box and, for addresses containing "/p/", start the meta tag fetch. Any exception,
            // such as one from a null address before the first load, is swallowed, and the finally
            // block reschedules the poll so it keeps running every 4000 ms.
            public void run() {     //This method runs in the same thread as the UI.
                try {
                    String url = mWebView.getUrl();
                    Log.e("NOW URL ", url);
                    if (nowurl.equals(url) == false) {
                        nowurl = url;
                        urlED.setText(url);
                        if (url.contains("/p/")) {
                            Log.e("Found", "HHHHHHHHHHHHHHHHHH");
                            new DownloadImageFromURL().execute(url);
                        }

                    }
                } catch (Exception e) {

                } finally {
                    handler.postDelayed(this, 4000);
                }
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the text in the box exactly as typed; no scheme or format check is applied
                // here.
                mWebView.loadUrl(urlED.getText().toString()); // this is the line that actually loads the url in question to the webView object
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The polling stops while the screen is not shown and starts again in onRestart.
        handler.removeCallbacks(poll);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posts the same Runnable again; since onStop removed it, only one copy is queued after
        // the screen returns.
        handler.post(poll);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read but not used, so every item falls through to the superclass
        // handling.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    /**
     * Started by the poll for "/p/" addresses; it clears the field on the main thread, scans meta
     * tags in the background, then sets the button from the field.
     */
    class DownloadImageFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing first means a fetch that finds nothing leaves no earlier link behind, which
            // hides the button.
            downloarUrl = null;
        }

        /**
         * Reads the page's og:image / og:video meta tags in a background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                Connection connection = Jsoup.connect(f_url[0]);
                connection.ignoreContentType(true);
                connection.userAgent(userAgent);
                connection.referrer(referrer);
                connection.timeout(timeout);
                connection.followRedirects(followRedirects);
                // The fetched page is serialized back to HTML and parsed again, and every meta
                // element in the resulting document is searched.
                String html = connection.execute().parse().toString();
                Document document = Jsoup.parse(html);
                Elements ogTags = document.select("meta");
                // Tags are read in document order and each match overwrites the field, so the last
                // non-empty og:image or og:video tag wins; on a page with an image tag followed by
                // a video tag, the video link is kept.
                for (Element tag : ogTags) {
                    String text = tag.attr("content");
                    String property = tag.attr("property");
                    if ("og:image".equals(property)) {
                        Log.e("1.Image Content: ", "" + text);

                        // True whenever text is non-empty; the check at 271 has the same effect.
                        if (!text.isEmpty() || !text.equals("")) {
                            downloarUrl = text;
                        }
                    }
                    if ("og:video".equals(property)) {
                        Log.e("1.Video Content: ", "" + text);
                        if (!(text.isEmpty() && text.equals(""))) {
                            downloarUrl = text;
                        }
                    }
                }

            } catch (IOException e) {
                // On a network or parse error the stack trace is logged and this task writes
                // nothing, leaving the null set in onPreExecute.
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the shared field instead.
            return null;
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the main thread after doInBackground, so the button reflects whatever the
            // field holds at that moment.
            if (downloarUrl != null) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Started on each finished page load; unlike the poll's task, it looks only for
     * og:video:secure_url.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloarUrl = null;
        }

        /**
         * Reads the page's og:video:secure_url meta tag in a background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                Connection connection = Jsoup.connect(f_url[0]);
                connection.ignoreContentType(true);
                connection.userAgent(userAgent);
                connection.referrer(referrer);
                connection.timeout(timeout);
                connection.followRedirects(followRedirects);
                String html = connection.execute().parse().toString();
                Document document = Jsoup.parse(html);
                Elements ogTags = document.select("meta");
                for (Element tag : ogTags) {
                    String text = tag.attr("content");
                    String property = tag.attr("property");
                    if ("og:video:secure_url".equals(property)) {
                        // Every occurrence of "_w_v__" is replaced with "_c_v__", so
                        // ".../abc_w_v__1.mp4" becomes ".../abc_c_v__1.mp4"; links without it pass
                        // through unchanged.
                        if (text.contains("_w_v__")) {
                            Log.e("FOUND Content: ", "" + text);

                            text = text.replace("_w_v__","_c_v__");
                            Log.e("REPLACED Content: ", "" + text);

                        }
                        Log.e("1.Video Content: ", "" + text);
                        // As in the other task, only a non-empty link is stored, and a later
                        // matching tag overwrites an earlier one.
                        if (!(text.isEmpty() && text.equals(""))) {
                            downloarUrl = text;
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(String file_url) {
            if (downloarUrl != null) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Passes the link to the share bottom sheet under the "share" argument key and shows it
     * through the support fragment manager with a fixed tag.
     */
    public void shareImage(String dwurl) {
        final FragmentShareInsta shareSheet = new FragmentShareInsta();
        Bundle args = new Bundle();
        args.putString("share", dwurl);
        shareSheet.setArguments(args);
        shareSheet.show(getSupportFragmentManager(), "BottomSheet Fragment");
    }
}
