/*
 * Activity that lets the user browse DailyMotion in a WebView and download the open video. The
 * floating button checks that the page URL is a video page and then calls basicInitializations.
 * That method runs on a worker thread: it fetches the page HTML, cuts out the "qualities" JSON,
 * and fills three parallel lists of quality keys, file sizes and download URLs. It then posts to
 * the main-thread handler, which shows a dialog listing the qualities. Picking a row queues that
 * URL with DownloadManager into the public Downloads folder and then shows either the rate dialog
 * or an ad.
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
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class DaillyActivity extends AppCompatActivity{
    FloatingActionButton fab;
    ProgressDialog  progressDialog;
    /**
     * The three lists are index-aligned: when a quality is read without error it adds one key, one
     * size and one URL, and the dialog row position picks from all three.
     */
    ArrayList<String> qualityKeys;
    ArrayList<String> downloadUrls;
    ArrayList<String> fileSizes;
    private WebView webView;
    String appVersion = "1.0";
    /**
     * Holds the last regex match and then the rebuilt JSON text; it is not reset between fetches.
     */
    String jsonText = "";
    private boolean fetchFailed = false;
    /**
     * Created together with the activity on the main thread, so runnables posted from the worker
     * thread run on the UI thread.
     */
    private Handler handler = new Handler();
    String videoTitle = "";
    String videoPageUrl ="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);
        Appdata.ShowLoadedAd(DaillyActivity.this);
        progressDialog = new ProgressDialog(DaillyActivity.this);
        // The dialog is made non-cancelable later, once the worker thread starts fetching.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DailyMotion");
        qualityKeys = new ArrayList<String>();
        downloadUrls = new ArrayList<String>();
        fileSizes = new ArrayList<String>();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);

        // When MainActivity.notification_str holds text, the page opens on a search for it with
        // spaces turned into plus signs; for example, "funny cats" becomes .../search/funny+cats.
        if(MainActivity.notification_str.equals(""))
        {
            webView.loadUrl("http://www.dailymotion.com/");
        }
        else
        {

            webView.loadUrl("http://www.dailymotion.com/in/relevance/universal/search/"+ MainActivity.notification_str.replace(" ","+"));
        }
        // The client is set after loadUrl, but before the load has progressed, so its callbacks
        // still apply to this first page.
        webView.setWebViewClient(new myWebClient());




        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Random r = new Random();
                // nextInt(2) returns 0 or 1, so an ad is attempted on about half of the button
                // presses.
                int i = r.nextInt(2);
                if(i==1){
                    Appdata.ShowLoadedAd(DaillyActivity.this);
                }

                videoPageUrl = webView.getUrl();
                // Only pages whose URL contains dailymotion.com/video start a fetch; any other
                // page gives a toast instead.
                if (videoPageUrl.contains("dailymotion.com/video")) {
                    if (!isFinishing()) {
                        progressDialog.show();
                    }
                    basicInitializations();
                } else {
                    Toast.makeText(DaillyActivity.this, "please open video page", Toast.LENGTH_LONG).show();
                }
            }


        });

    }
    /**
     * Starts the fetch thread and returns at once; the results reach the UI only through the
     * runnable posted to handler at the end of the thread.
     */
    public void basicInitializations(){
        try {

            // Jsoup and URLConnection do network I/O, which Android does not allow on the main
            // thread, so all of it runs here.
            Thread thread = new Thread() {
                public void run() {
                    progressDialog.setCancelable(false);


                    try {
                        // The greedy group takes everything after "qualities" up to the last }]}
                        // on the same line, since . does not match line breaks. The loop keeps
                        // only the final match, and if nothing matches, jsonText stays null and
                        // the parse below fails.
                        Pattern pat = Pattern.compile("\"qualities\"(.*)\\}\\]\\}");
                        Matcher matcher = pat.matcher(
                                Jsoup.connect(videoPageUrl)
                                        .get()
                                        .html()

                        );
                        jsonText = null;
                        while (matcher.find())
                            jsonText = matcher.group(1);


                        // Adds back the key and the closing braces that the pattern consumed, so
                        // the text parses as an object with one "qualities" member.
                        jsonText = "{\"qualities\"" + jsonText + "}]}}";


                        JSONObject jsonobj = null;
                        try {
                            jsonobj = new JSONObject(jsonText);

                        } catch (JSONException e) {


                            e.printStackTrace();
                        }


                        JSONObject qualitiesObject = null;
                        try {
                            // If the parse above failed, jsonobj is still null here; the resulting
                            // NullPointerException is not a JSONException, so it reaches the outer
                            // catch, which marks the fetch failed.
                            qualitiesObject = jsonobj.getJSONObject("qualities");

                        } catch (JSONException e) {


                            e.printStackTrace();
                        }

                        try {

                            // Results from an earlier fetch are cleared so the dialog lists only
                            // this video's qualities.
                            downloadUrls.clear();
                            qualityKeys.clear();
                            fileSizes.clear();
                            // Load the qualities.
                            Iterator<String> keysIterator = qualitiesObject.keys();
                            while (keysIterator.hasNext()) {

                                qualityKeys.add(keysIterator.next());

                            }

                            // The first key in iteration order is dropped and never offered for
                            // download.
                            qualityKeys.remove(0);

                            for (int i = 0; i < qualityKeys.size(); i++) {
                                try {

                                    // Each quality maps to an array whose second element (index 1)
                                    // carries the "url" used both for sizing and for the download.
                                    URL url = new URL(qualitiesObject.getJSONArray(qualityKeys.get(i))
                                            .getJSONObject(1).getString("url"));
                                    // The connection is opened only to read the Content-Length
                                    // header; a length of -1 when it is unknown is shown as "0" by
                                    // readableFileSize.
                                    URLConnection urlConnection = url.openConnection();
                                    urlConnection.connect();

                                    fileSizes.add(readableFileSize(urlConnection.getContentLength()));
                                    ((HttpURLConnection) urlConnection).disconnect();
                                    downloadUrls.add(qualitiesObject.getJSONArray(qualityKeys.get(i))
                                            .getJSONObject(1).getString("url"));


                                } catch (Exception e) {
                                    // A quality without its link or size is dropped, so keys,
                                    // sizes and links stay aligned.
                                    qualityKeys.remove(i--);
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            fetchFailed = true;
                        }


                    } catch (Exception e) {
                        fetchFailed = true;
                        e.printStackTrace();
                    }

// Run on UI thread.
                    handler.post(new Runnable() {
                        public void run() {
                            // fetchFailed chooses between the quality dialog and the error toast;
                            // the else branch resets it to false for the next attempt.
                            if (!fetchFailed) {
                                progressDialog.dismiss();
                                try {
                                    final Dialog dialog = new Dialog(DaillyActivity.this);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(true);
                                    dialog.setContentView(R.layout.demolayout);
                                    videoTitle = webView.getTitle();
                                    TextView text = (TextView) dialog.findViewById(R.id.instatitle1);
                                    text.setText(videoTitle);
                                    TextView sizeText = (TextView) dialog.findViewById(R.id.instasize1);
                                    sizeText.setVisibility(View.GONE);

                                    final String title = videoTitle;
                                    // Builds the file name by joining the title's
                                    // whitespace-separated words with underscores. For example, a
                                    // title "My clip: part 1" with quality key 720 gives
                                    // "My_clip_part_1720.mp4" once the characters \ / : * ? " < >
                                    // | are removed.
                                    final String joinedTitle = TextUtils.join("_", videoTitle.split("\\s"));
                                    ListView mainListView = (ListView) dialog.findViewById(R.id.mainListView);
                                    final ListAdapterCustom listAdapterCustom = new ListAdapterCustom(DaillyActivity.this, qualityKeys, fileSizes);
                                    mainListView.setAdapter(listAdapterCustom);
                                    mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            dialog.dismiss();
                                            String downloadUrl = downloadUrls.get(position);
                                            String fileName = joinedTitle.replaceAll(
                                                    "[\\\\/:*?\"<>|]", "") + qualityKeys.get(position) + ".mp4";

                                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                                            request.setTitle(title);

                                            // allowScanningByMediaScanner and the completion
                                            // notification are set only on API level 11 and above.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                request.allowScanningByMediaScanner();
                                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                            }
                                            // Saves into the public Downloads directory under the
                                            // built name; DownloadManager performs the transfer
                                            // outside this activity.
                                            request.setDestinationInExternalPublicDir(
                                                    Environment.DIRECTORY_DOWNLOADS, fileName);

                                            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                            manager.enqueue(request);
                                            Toast.makeText(DaillyActivity.this, "download added", Toast.LENGTH_LONG).show();
                                            // Until the rate dialog's positive button has set
                                            // Preemanager's check flag, every download shows the
                                            // rate dialog; afterwards it shows an ad instead.
                                            if(Preemanager.getcheck()==false) {
                                                Appdata.showrateUsdialog(DaillyActivity.this);
                                            }else {
                                                Appdata.ShowLoadedAd(DaillyActivity.this);
                                            }
                                        }
                                    });
                                    dialog.show();
                                } catch (Exception e) {
                                    Toast.makeText(DaillyActivity.this, "could not fetch data of this video", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                progressDialog.dismiss();
                                fetchFailed = false;
                                Toast.makeText(getApplicationContext(), "could not fetch data of this video", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            };
            thread.start();}
        catch (Exception e){

        }

    }




    /**
     * Back first steps through the WebView's history and closes the activity only when there is no
     * page to return to; returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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


    /*WebView CLient Class*/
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
            // Returning false keeps every link loading inside this WebView instead of handing it
            // to another app.
            return false;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }

    }

    /*Calculate file size*/

    public static String readableFileSize(long size) {
        // Sizes of zero or less, such as an unknown length of -1, return "0" and skip the
        // logarithm, which would otherwise be undefined.
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        // Picks the 1024-based unit from the base-1024 logarithm. For example, 5,000,000 gives
        // about 2.21, so index 2 (MB) is used, and 5,000,000/1024² ≈ 4.77 formats as "4.8 MB"; 500
        // gives index 0 and "500 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
