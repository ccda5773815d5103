/*
 * Lets the user browse a video site in an embedded WebView and download a chosen video in a chosen
 * quality. When the floating button is pressed on a page whose URL contains a digit, the fourth
 * slash-separated segment of the URL becomes the video id, which is used to build a player config
 * URL. basicInitializations fetches that JSON on a background thread and fills three parallel
 * lists of download URLs, quality labels and readable sizes. It then posts back to the UI thread
 * to show a picker dialog. Picking a row enqueues the matching URL with the system
 * DownloadManager, saving into the public Downloads folder.
 */
package com.renratra;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VimActivity extends AppCompatActivity {
	private WebView webView;
	/**
	 * Shared between the button handler and the worker thread. configUrl and videoId are set on
	 * click before the thread starts. videoTitle is written by the thread and read in the posted
	 * UI runnable.
	 */
	String configUrl="",responseBody="",videoTitle="",pageUrl="",videoId="";
	private boolean connectionFailed = false;
	/**
	 * videoUrls, qualities and fileSizes are parallel lists: index i in each describes the same
	 * progressive file, and the dialog's list position indexes all three.
	 */
	ArrayList<String> videoUrls;
	ArrayList<String> qualities,fileSizes;
    /**
     * One dialog is reused both for page loads and for the config fetch, so the WebView client and
     * the download flow each show and dismiss it.
     */
    ProgressDialog progressDialog;
    private FloatingActionButton fab;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vim);
		Appdata.ShowLoadedAd(VimActivity.this);
		progressDialog = new ProgressDialog(this);
		// Cancelable while pages load; basicInitializations switches it to non-cancelable once the
		// config fetch begins.
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Loading ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Vimeo");

		qualities=new ArrayList<>();
		videoUrls=new ArrayList<>();
		fileSizes=new ArrayList<>();
        fab = (FloatingActionButton) findViewById(R.id.fab);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links followed from here stay inside this WebView, because shouldOverrideUrlLoading
		// returns false, so getUrl always reflects the page the button reads.
		webView.loadUrl("https://vimeo.com/");
		myWebClient mywebClient = new myWebClient();
		webView.setWebViewClient(mywebClient);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // nextInt(2) yields 0 or 1, so an ad is attempted on roughly half of the presses.
                if(new Random().nextInt(2)==1)
                Appdata.ShowLoadedAd(getApplicationContext());
             pageUrl = webView.getUrl();
             // A digit anywhere in the URL selects the download path; a URL with no digit shows
             // the tutorial dialog instead.
             Pattern urlPattern=Pattern.compile("(.)*(\\d)(.)*");
            Matcher match=urlPattern.matcher(webView.getUrl());
               if(match.matches())
               {
                String spliturl[] = pageUrl.split ("/");
				// The id is the last path segment, also on channel and group pages.
				videoId = spliturl[spliturl.length - 1];
                configUrl = "https://player.vimeo.com/video/"+videoId+"/config";
                if (!isFinishing())
                progressDialog.show();
			     basicInitializations();
               }
               else
               {
                   // custom dialog
                   final Dialog dialog = new Dialog(VimActivity.this);
                   dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                           Color.TRANSPARENT));
                   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                   dialog.setCancelable(true);
                   dialog.setContentView(R.layout.tutorial_pop);
                   TextView tittle=(TextView) dialog.findViewById(R.id.tuttitle);
                   ImageView img=(ImageView) dialog.findViewById(R.id.tutimage);
                   img.setBackgroundResource(R.drawable.vimeotut);
                   tittle.setText("Click on video title to open video page and then press download button");
                   dialog.show();
              }
            }
        });
	}

	/**
	 * Must be called after configUrl is set. Network and JSON work run on a new thread, and
	 * results reach the UI only through handler.post. As a result, the dialog and list adapter are
	 * built on the main thread after the lists are filled.
	 */
	public void basicInitializations() {
        try{
		Thread thread = new Thread() {
			@Override
			public void run() {
                progressDialog.setCancelable(false);
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet getrequest = new HttpGet(configUrl);
					HttpResponse response = httpClient.execute(getrequest);
					HttpEntity entity = response.getEntity();
					responseBody = EntityUtils.toString(entity);

					JSONObject jsonobj = null;
					try {
						jsonobj = new JSONObject(responseBody);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					JSONObject videoobj = null;
					try {
						videoobj = jsonobj.getJSONObject("video");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					videoTitle = "";
						try {
							videoTitle = videoobj.getString("title");
						} catch (JSONException e) {
							e.printStackTrace();
						}


					JSONObject requestobj = null;
					try {
						requestobj = jsonobj.getJSONObject("request");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					JSONObject filesobj = null;
					try {
						filesobj = requestobj.getJSONObject("files");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					JSONArray progressiveArr = null;
					try {
						progressiveArr = filesobj.getJSONArray("progressive");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Cleared before refilling so a second press does not append entries from a
					// previous video.
					videoUrls.clear();
					qualities.clear();
					fileSizes.clear();
					// Each progressive entry opens its own connection just to read the content
					// length. An exception from one entry is caught inside the loop, so the
					// remaining entries are still tried.
					for (int i = 0; i < progressiveArr.length(); i++) {
						try {
							JSONObject obj = progressiveArr.getJSONObject(i);
							URL url = new URL(obj.getString("url"));
							URLConnection conection = url.openConnection();
							conection.connect();
							videoUrls.add(obj.getString("url"));
							qualities.add(obj.getString("quality"));
							// getContentLength returns -1 when the server sends no length, which
							// readableFileSize turns into "0".
							fileSizes.add(readableFileSize(conection.getContentLength()));
							((HttpURLConnection) conection).disconnect();
						} catch (Exception e) {
						}
					}
				} catch (Exception e) {
					connectionFailed = true;
				}
				// handler was created with the activity on the main thread, so this runnable runs
				// on the UI thread where dialogs may be shown.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (connectionFailed) {

							progressDialog.dismiss();
							connectionFailed=false;
							Toast.makeText(getApplicationContext(),
									"Check your Internet connection",
									Toast.LENGTH_LONG).show();
							return;
						}

						progressDialog.dismiss();
						try {
							final Dialog dialog = new Dialog(VimActivity.this);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
									Color.TRANSPARENT));
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setCancelable(true);
							dialog.setContentView(R.layout.demolayout);
							TextView titleText = (TextView) dialog.findViewById(R.id.instatitle1);
							titleText.setText(videoTitle);
							((TextView) dialog.findViewById(R.id.instasize1)).setVisibility(View.GONE);
							final String title = videoTitle;
							// Whitespace becomes underscores for the file name, while the
							// unchanged title is used as the download's notification title.
							String delims = "\\s";
							String[] tokens = title.split(delims);
							final String joinedTitle = TextUtils.join("_", tokens);
							ListView listView = (ListView) dialog.findViewById(R.id.mainListView);
							listView.setAdapter(new ListAdapterCustom(VimActivity.this, qualities, fileSizes));
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									dialog.dismiss();
									DownloadManager mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
									DownloadManager.Request request = new DownloadManager.Request(
											Uri.parse(videoUrls.get(position)));
									request.setTitle(title);

									// Media scanning and the completion notification are requested
									// only from API 11 up, where these Request methods exist.
									if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										request.allowScanningByMediaScanner();
										request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
									}
									String quality=""+qualities.get(position);
									// For example, the title "My Clip: Part 1" becomes
									// "My_Clip:_Part_1", and the character class strips ':' to
									// give "My_Clip_Part_1". With quality "720p", the file is
									// saved as My_Clip_Part_1720p.mp4 in Downloads.
									request.setDestinationInExternalPublicDir(
											Environment.DIRECTORY_DOWNLOADS,
											joinedTitle.replaceAll("[\\\\/:*?\"<>|]", "")+quality+".mp4");
									mgr.enqueue(request);
									Toast.makeText(VimActivity.this,
											"download added",
											Toast.LENGTH_LONG).show();
									// After enqueuing, the rating dialog or a loaded ad is shown
									// depending on Preemanager.getcheck().
									Appdata.isShowAds = true;
                                    if (!Preemanager.getcheck()) {
                                        Appdata.showrateUsdialog (VimActivity.this);

                                    } else {

                                        Appdata.ShowLoadedAd (VimActivity.this);
                                    }
								}
							});



							dialog.show();
						} catch (Exception e) {
							Toast.makeText(VimActivity.this, "could not fetch data of this video", Toast.LENGTH_LONG).show();
						}
					}});
			}
		};
		thread.start();
		} catch (Exception e) {

		}
	}

	// To handle "Back" key press event for WebView to go back to previous
	// screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history; only when there is no earlier page does it close
		// the activity. Other keys fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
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
	 * Created during activity construction on the main thread, so it is bound to the main looper
	 * before basicInitializations can post to it.
	 */
	private Handler handler = new Handler();

	// web client
	public class myWebClient extends WebViewClient {

		/**
		 * Shows the shared spinner at the start of every page load, and onPageFinished dismisses
		 * it. The isFinishing check avoids showing a dialog on an activity that is closing.
		 */
		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
            if (!isFinishing())
			progressDialog.show();

		}

		/**
		 * Returning false makes the WebView load every URL itself rather than handing it to
		 * another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}


		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			progressDialog.dismiss();
		}
	}

	/**
	 * Picks the unit from the base-1024 logarithm. For 1536 bytes, log10(1536)/log10(1024) is
	 * about 1.06, which truncates to 1, so 1536/1024 = 1.5 is formatted as "1.5 kB". Sizes of zero
	 * or less return "0" before the logarithm is taken.
	 */
	public static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

	/**
	 * The toolbar up arrow enabled in onCreate closes the activity rather than stepping back
	 * through WebView history.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
