/*
 * Shows the tune.pk site in a WebView and, when the floating button is pressed on any page but the
 * home page, fetches that page's HTML on a background thread. It cuts a JSON array of video
 * sources out of the HTML and asks each source URL for its content length. The results fill three
 * parallel lists (URLs, quality labels and readable sizes) that share an index. A handler then
 * posts back to the main thread to show a dialog listing them, and picking a row hands the
 * matching URL to the system DownloadManager. One spinner dialog covers both page loads and the
 * fetch.
 */
package com.renratra;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renratra.Insta.Preemanager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class TuneActivity extends AppCompatActivity {


    String version = "1.0";
    String pendingText = "";

    private WebView webView;
    /**
     * When true, the posted result step dismisses the spinner, clears the flag and shows an error
     * toast instead of the quality dialog.
     */
    private boolean loadFailed = false;
    /**
     * Created while the activity instance is built on the main thread, so runnables posted to it
     * from the fetch thread run on the UI thread.
     */
    private Handler mainHandler = new Handler();
String videoTitle ="";
    ProgressDialog progressDialog;
    /**
     * Parallel lists filled by the fetch thread: entry i of each describes the same source, and
     * the download click looks up the URL at the same row position where the adapter shows the
     * label and size.
     */
    ArrayList<String> videoUrls, qualityLabels,fileSizes;
      /**
       * Set from the WebView's current URL on each button press and read by the fetch thread as
       * the page to download.
       */
      String pageUrl="";
    FloatingActionButton floatingButton;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tune);
        Appdata.ShowLoadedAd(TuneActivity.this);
        // Shared by page loads (myWebClient) and the video fetch, so either path may show or
        // dismiss it.
        progressDialog = new ProgressDialog(TuneActivity.this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Tune Pk");



        qualityLabels = new ArrayList<>();
        videoUrls = new ArrayList<>();
        fileSizes = new ArrayList<>();
        floatingButton = (FloatingActionButton) findViewById(R.id.fab);

        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl("https://tune.pk/");
        webView.setWebViewClient(new myWebClient());



        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Random random = new Random();
                // nextInt(2) yields 0 or 1, so roughly half of the presses show an ad first.
                int n = random.nextInt(2);
                if (n==1)
                {
                    Appdata.ShowLoadedAd(TuneActivity.this);
                }


                // Compared with the exact home-page string, so any other URL goes on to the fetch,
                // including the home page with a query string added.
                pageUrl = webView.getUrl();
                if (pageUrl.equals("https://tune.pk/"))
                {
                    Toast.makeText(TuneActivity.this, "please open video page", Toast.LENGTH_LONG).show();
                }
                else {
                    // Avoids showing a dialog on an activity that is already closing.
                    if (!isFinishing()) {
                        progressDialog.show();
                    }

                    basicInitializations();
                }
            }
        });

    }




    /**
     * Runs the network work on a new thread, because Jsoup and URLConnection calls block and
     * Android forbids network I/O on the main thread; the thread ends by posting the dialog step
     * to mainHandler.
     */
    public void basicInitializations() {

        try {

            Thread thread = new Thread() {
                @Override
                public void run() {
                    progressDialog.setCancelable(false);
                    try {

                        // Cleared first so a second press doesn't append to the previous page's
                        // sources; these are the same list instances the dialog's adapter and
                        // click handler read.
                        videoUrls.clear();
                        qualityLabels.clear();
                        fileSizes.clear();

                        // The 10000 ms timeout applies to both connecting and reading.
                        Document mainDoc = Jsoup.connect(pageUrl).timeout(10000).get();

                        String html = String.valueOf(mainDoc);
                        // Piece 1 is the text after the first occurrence of "sources"; if the word
                        // is missing, data[1] throws and the load fails.
                        String []  data = html.split("sources");
                        String afterSources =   data[1];
                        // Piece 0 is the text between "sources" and the next "configurations".
                        String [] info = afterSources.split("configurations");
                         // Two characters are trimmed from each end to leave just the array, e.g.
                         // ":[{...}]," becomes [{...}].
                         String jdata=info[0].substring(2, info[0].length() - 2);
                       JSONArray json = new JSONArray(jdata);



                        // Each source object needs "file" and "label"; getString throws on a
                        // missing key, which ends the loop and marks the load failed.
                        for (int i = 0 ; i < json.length(); i++) {
                            final JSONObject jsonObj = json.getJSONObject(i);

                            String videoUrl = jsonObj.getString("file");
                            String label = jsonObj.getString("label");
                            URL url = new URL(videoUrl);
                            // A connection is opened for each source only to read its
                            // Content-Length header; the body is not read, and it is disconnected
                            // once the length is taken.
                            URLConnection urlConnection = url.openConnection();
                            urlConnection.connect();
                            videoUrls.add(videoUrl);
                            qualityLabels.add(label);
                            // getContentLength returns -1 when the length is unknown, which
                            // readableFileSize turns into "0".
                            fileSizes.add(readableFileSize(urlConnection.getContentLength()));
                            ((HttpURLConnection) urlConnection).disconnect();

                        }
                    }
                    catch (Exception e)
                    {
                        // A failure marks the load failed, so the step below shows the error
                        // instead of the dialog.
                        loadFailed = true;
                        e.printStackTrace();

                    }

                    // Posted after the try, so it runs whether or not the fetch succeeded.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (loadFailed) {
                                progressDialog.dismiss();
                                loadFailed = false;
                                Toast.makeText(getApplicationContext(), "could not fetch data of this video", Toast.LENGTH_LONG).show();
                            } else {
                                progressDialog.dismiss();

                                try {
                                    final Dialog dialog = new Dialog(TuneActivity.this);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    // Must come before setContentView below, since window features
                                    // can't be requested once content is set.
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(true);

                                    dialog.setContentView(R.layout.demolayout);
                                    // The dialog title comes from the WebView's page title, not
                                    // from the fetched HTML.
                                    videoTitle = webView.getTitle();
                                    TextView songTitle = (TextView) dialog.findViewById(R.id.instatitle1);
                                    songTitle.setText(videoTitle);
                                    TextView sizeText = (TextView) dialog.findViewById(R.id.instasize1);
                                    sizeText.setVisibility(View.GONE);
                                    final String title = videoTitle;
                                    // Each whitespace character becomes an underscore, e.g. "My
                                    // Song" gives "My_Song" and a double space gives two
                                    // underscores.
                                    final String songName = TextUtils.join("_", videoTitle.split("\\s"));
                                    ListView lv = (ListView) dialog.findViewById(R.id.mainListView);
                                    lv.setAdapter(new ListAdapterCustom(TuneActivity.this, qualityLabels, fileSizes));
                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            dialog.dismiss();

                                            // Drops the characters \ / : * ? " < > | and appends
                                            // the quality label, so "My_Song" with label "720p"
                                            // gives "My_Song720p.mp4".
                                            String fileName = songName.replaceAll("[\\\\/:*?\"<>|]", "") + qualityLabels.get(position) + ".mp4";

                                            DownloadManager.Request request = new DownloadManager.Request(
                                                    Uri.parse(videoUrls.get(position)));

                                            request.setTitle(title);

                                            // The media-scanner and notification settings need API
                                            // 11 or higher.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                request.allowScanningByMediaScanner();
                                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                            }

                                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                                            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                            manager.enqueue(request);
                                            Toast.makeText(TuneActivity.this, "download added", Toast.LENGTH_LONG).show();
                                            Appdata.isShowAds=true;
                                            if (!Preemanager.getcheck()) {
                                                Appdata.showrateUsdialog(TuneActivity.this);
                                            } else {
                                                Appdata.ShowLoadedAd(TuneActivity.this);
                                            }
                                        }
                                    });


                                    dialog.show();
                                } catch (Exception e) {
                                    Toast.makeText(TuneActivity.this, "could not fetch data of this video", Toast.LENGTH_LONG).show();

                                }
                            }
                        }
                    });
                }
            };

            thread.start();

        } catch (Exception ex) {


        }
    }




    @Override
    public  boolean onKeyDown( int keyCode,  KeyEvent event) {
        // Only ACTION_DOWN of Back is consumed: it walks back through the WebView history and
        // closes the activity only when no history is left; other keys get the default handling.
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





















    /**
     * Picks the unit from log base 1024 of the size: for 5,000,000 bytes, log10(5e6)/log10(1024) ≈
     * 2.22, truncated to 2, and 5e6/1024² ≈ 4.77 formats as "4.8 MB". Sizes of 0 or less, such as
     * -1 for an unknown length, return "0" with no unit.
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * The action-bar up arrow closes the activity rather than navigating to a parent screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }



    /**
     * Ties the shared spinner to page loads, showing it when a load starts and dismissing it when
     * the load finishes; returning false from shouldOverrideUrlLoading keeps link navigation
     * inside this WebView.
     */
    public class myWebClient extends WebViewClient
    {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url)

        {

            return false;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

                // Called without checking whether the spinner is showing; dismissing a hidden
                // dialog has no effect.
                progressDialog.dismiss();

        }

    }









}
