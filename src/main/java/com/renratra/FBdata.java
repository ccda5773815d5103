/*
 * Lets the user browse the mobile Facebook site in a WebView and save the video shown on a story
 * page. Tapping the floating button reads the WebView's current URL. On a story.php page it takes
 * the first query value as videoId. basicInitializations then fetches the page HTML on a worker
 * thread, pulls the video source URL out with a regex and asks for its size with a HEAD request.
 * Results return to the UI thread through handler, which shows either a failure toast or a dialog
 * whose button queues the file with DownloadManager. pageUrl, videoUrl, videoId, fileSize and
 * connectionFailed are fields that carry data between these steps.
 */
package com.renratra;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renratra.Insta.Preemanager;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class FBdata extends AppCompatActivity {
    private WebView webView;
    /**
     * Set by the worker thread when fetching or parsing throws. It is read on the UI thread and
     * reset to false there, so the next tap starts clean.
     */
    private boolean connectionFailed = false;

    ProgressDialog progressDialog;
    FloatingActionButton fabButton;
    String pageUrl;
    String videoUrl;
    String videoId;
    String fileSize;

    /**
     * Created while the activity is built on the main thread, so runnables posted from the worker
     * run on the UI thread, where dialogs and toasts may be touched.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Appdata.ShowLoadedAd(FBdata.this);
        // One spinner is shared by WebView page loads and video lookups; both show and dismiss the
        // same dialog.
        progressDialog = new ProgressDialog(FBdata.this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Facebook");
        fabButton = (FloatingActionButton) findViewById(R.id.fab);
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://m.facebook.com/");
        webView.setWebViewClient(new myWebClient());
        fabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // nextInt(2) yields 0 or 1, so about every second tap also shows an ad.
                Random rand = new Random();
                int value = rand.nextInt(2);
                if (value == 1) {
                    Appdata.ShowLoadedAd(FBdata.this);
                }
                pageUrl = webView.getUrl();
                // Only story pages go on to a lookup; any other page gets the tutorial image
                // dialog instead.
                if (pageUrl.contains("m.facebook.com/story.php")) {
                    try {

                        // The value of the first query parameter becomes videoId, e.g.
                        // story.php?story_fbid=123&id=456 gives 123. A parse failure is swallowed
                        // and leaves videoId as it was.
                        URL url = new URL(pageUrl);
                        String qu = url.getQuery();
                        String[] pars = qu.split("&");
                        String[] id = pars[0].split("=");
                        videoId = id[1];
                    } catch (Exception e) {

                    }
                    // Showing a dialog for an activity that is finishing would fail, hence the
                    // check.
                    if (!isFinishing()) {
                        progressDialog.show();
                    }
                    basicInitializations();
                } else {
                    final Dialog dialog = new Dialog(FBdata.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.tutorial_pop);
                    ImageView view = (ImageView) dialog.findViewById(R.id.tutimage);
                    view.setBackgroundResource(R.drawable.fbtut);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Ties the shared spinner to page load events so it is visible while the WebView loads.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView load each link itself rather than handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and finishes the activity only once there is none;
        // the key is consumed either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onSupportNavigateUp() {

        // The action bar's up arrow closes the screen at once, without walking the web history.
        finish();
        return true;
    }

    public void basicInitializations() {

        try {
            Thread t = new Thread() {

                public void run() {
                    // Cancel is turned off while the lookup runs, so the spinner stays until the
                    // result is posted.
                    progressDialog.setCancelable(false);
                    try {


                        // Fetches and parses pageUrl through Jsoup's own connection, separately
                        // from the page the WebView holds.
                        Document doc = Jsoup.connect(pageUrl).get();

                        // Extract the video source URL from the page's embedded data
                        Pattern srcPattern = Pattern.compile("&quot;,&quot;src&quot;:&quot;(.+?)&quot;,&quot;width&");
                        Matcher srcMatcher = srcPattern.matcher(doc.html());

                        // Each match overwrites the last, so the final match on the page wins; a
                        // page without one leaves videoUrl null and fails below.
                        videoUrl = null;
                        while (srcMatcher.find()) {
                            videoUrl = srcMatcher.group(1);


                        }
                        // Backslashes become slashes, doubled slashes are then collapsed and
                        // escaped ampersands restored, e.g. a\/b&amp;c becomes a//b&amp;c, then
                        // a/b&amp;c, then a/b&c.
                        videoUrl = videoUrl.replace("\\", "/");
                        videoUrl = videoUrl.replace("//", "/");
                        videoUrl = videoUrl.replace("&amp;", "&");

                        try {

                            URL url = new URL(videoUrl);
                            // If the URL is malformed, fileSize keeps its previous value.
                            fileSize = getFileSize(url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        connectionFailed = true;
                        e.printStackTrace();
                    }


                    // Runs on the UI thread; both branches dismiss the spinner first.
                    handler.post(new Runnable() {
                        public void run() {

                            if (connectionFailed) {
                                progressDialog.dismiss();
                                connectionFailed = false;
                                Toast.makeText(getApplicationContext(), "Check your Internet connection", Toast.LENGTH_LONG).show();
                            } else {
                                progressDialog.dismiss();

                                // A failure while building the dialog is reported as not being
                                // able to fetch this video's data.
                                try {
                                    final Dialog dialog = new Dialog(FBdata.this);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(true);
                                    dialog.setContentView(R.layout.delayytime_pop);
                                    Button download = (Button) dialog.findViewById(R.id.instadown);
                                    TextView fsize = (TextView) dialog.findViewById(R.id.instasize);
                                    TextView fname = (TextView) dialog.findViewById(R.id.instatitle);
                                    fname.setText("Facebook Video");

                                    // fileSize is already in megabytes, e.g. "3.5" shows as 3.5MB.
                                    fsize.setText(fileSize + "MB");

                                    download.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // videoUrl and videoId are read when the button is
                                            // tapped, not when the dialog was built.
                                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));

                                            request.setTitle("fb" + videoId + ".mp4Facebook Video");
                                            // The media-scan and completion-notification calls
                                            // exist only from API 11 on.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                request.allowScanningByMediaScanner();
                                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                            }
                                            // The file is saved in the public Downloads folder
                                            // under the name videoId followed by .mp4.
                                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, videoId + ".mp4");

                                            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                            manager.enqueue(request);

                                            dialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "download added", Toast.LENGTH_LONG).show();
                                            // After queueing, Appdata.isShowAds is set. The
                                            // rate-us dialog then shows when
                                            // Preemanager.getcheck() is false; otherwise a loaded
                                            // ad is shown.
                                            Appdata.isShowAds = true;
                                            if (!Preemanager.getcheck()) {
                                                Appdata.showrateUsdialog(FBdata.this);
                                            } else {
                                                Appdata.ShowLoadedAd(FBdata.this);
                                            }

                                        }
                                    });
                                    dialog.show();
                                } catch (Exception e) {
                                    Toast.makeText(FBdata.this, "could not fetch data of this video", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }


            };
            t.start();

        } catch (Exception e) {
        }
    }


    /**
     * Sends a HEAD request and converts the Content-Length in bytes to megabytes with at most two
     * decimals in the default locale's format. For example, 3,670,016 bytes / 1,048,576 = 3.5
     * returns "3.5". Any exception returns "1".
     */
    static String getFileSize(URL url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("HEAD");
            // getInputStream sends the request; the length is then read from the response headers.
            conn.getInputStream();
            int size = conn.getContentLength();
            float val = size / (1024.0f * 1024.0f);
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            String ss = df.format(val);
            return ss;
        } catch (Exception e) {
            return "1";
        } finally {
            conn.disconnect();
        }

    }

}
