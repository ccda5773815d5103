/*
 * Home screen that links to several video screens, shows a grid of promoted apps and runs a text
 * search for videos. onCreate wires the tiles and drawer to other activities, fetches the
 * promoted-app list with Volley, sorts its entries into public static lists and then hands them to
 * defineAdapter for the grid. A search runs data_parse on a worker thread, which fills three
 * parallel result lists; tapping a result runs basicInitializations_download_url_list, which
 * scrapes the page for quality links and sizes before opening Video_Play_Activity. Worker threads
 * report back only through the shared connectionFailed flag and Runnables posted to mainHandler,
 * which run on the UI thread.
 */
package com.renratra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renratra.Insta.InstaURLactivity;
import com.renratra.my_collections.MyCollectionActivityActivity;
import com.renratra.videoselectgallery.GallaryListActivity;
import com.renratra.vidostatus.HomeActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainActivity extends Activity {
	/**
	 * When non-empty as onCreate runs, this text is put into the search box and a search starts at
	 * once; nothing here resets it afterwards.
	 */
	public static String notification_str = "";
	/**
	 * Position of the last tapped search result, set just before the quality links for that result
	 * are fetched.
	 */
	public static int setId = 0;
	/**
	 * Thumbnail list filled by data_parse in step with Song_list and song_link, so index i names
	 * the same result in all three.
	 */
	public static ArrayList<String> Song_image;
	/**
	 * Human-readable sizes from readableFileSize, meant to stay index-aligned with quality_song
	 * and download_quality_url.
	 */
	public static ArrayList<String> SizeArray;
	LazyAdapter songAdapter;
	public static ArrayList<String> Song_list;
	private DrawerLayout drawerLayout;
	public static ArrayList<String> more_song_list;
	public static ArrayList<String> quality_song;
	public static ArrayList<String> download_quality_url;
	public static ArrayList<String> quality_song_format;
	/**
	 * Built once in onCreate and passed to every displayImage call in the grid adapter, so the app
	 * icon shows while an ad icon loads, on failure and for an empty URI.
	 */
	public static DisplayImageOptions imageOptions;
	com.nostra13.universalimageloader.core.ImageLoader baseimageLoader;
	public static ArrayList<String> song_link;
	/**
	 * Link of the tapped result, written on the UI thread and read by the download worker thread.
	 */
	String selectedLink = "";
	FrameLayout homeFrame, searchResultFrame;
	/**
	 * A single field that each new search or tap replaces; worker threads and posted Runnables act
	 * on whichever dialog it holds at that moment.
	 */
	ProgressDialog progressDialog;
	public static InterstitialAd interstitial;
	/**
	 * Request code matched in onRequestPermissionsResult to recognise the storage-permission
	 * answer.
	 */
	private int permissionRequestCode = 23;
	RelativeLayout downloadLayout;

	String qualityJson = "";
	/**
	 * Set to true by a worker thread when a fetch fails, then read and reset to false by the
	 * Runnable posted to mainHandler, so one failure produces one toast.
	 */
	private boolean connectionFailed = false;
	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted to it run
	 * on the UI thread and may touch views.
	 */
	private Handler mainHandler = new Handler();

	ImageButton menuButton;
	ListView songListView;
	private int loadCount = 0;

	ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
	private int gridSpan = 3;

	ImageView instaButton, facebookButton, dailyMotionButton, vimeoButton,
			tunePkButton, myVideoButton;
	EditText searchEditText;
	ImageView searchButton;
	ArrayList<String> iconUrls, appNames;

	/**
	 * Set when an icontype 2 entry has uid 100; while true, the back key opens AdScreen instead of
	 * the exit dialog. Being static, it stays set for the life of the process.
	 */
	public static boolean trendingAppAvailbl = false;
	/**
	 * These three lists are rebuilt together by defineAdapter from add1_100, so position i in each
	 * refers to the same promoted app.
	 */
	public static ArrayList<String> AllAppIconUrlsList = new ArrayList<String>();
	public static ArrayList<String> AllAppNameUrlsList = new ArrayList<String>();
	public static ArrayList<String> AllAppPackageUrlsList = new ArrayList<String>();
	/**
	 * Buckets for the product list: icontype 0 entries go to add1_Baner, icontype 2 entries to
	 * Inter_ads, and icontype 1 entries to add1_100, or to New_add1_100 when uid is 1, 2 or 3.
	 */
	public static ArrayList<HashMap<String, String>> add1_Baner = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> New_add1_100 = new ArrayList<HashMap<String, String>>();
	/**
	 * Prefix joined with an entry's "name" value to build the icon URL in onBindViewHolder.
	 */
	public static String adImageBaseUrl = "http://ads-host.example/videoplayerads/image/";
	public static String url_all_products = "http://ads-host.example/videoplayerads/get_all_products.php";
	public static ArrayList<HashMap<String, String>> add1_100 = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> Inter_ads = new ArrayList<HashMap<String, String>>();
	JSONParser jsonParser = new JSONParser();
	JSONArray products = null;
	/**
	 * Static so other classes can post to it; it is replaced by each onCreate, so message 111
	 * finishes the most recently created instance.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Keeps the soft keyboard closed until the user taps the search box.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		Appdata.initAdMob(getResources().getString(R.string.inter_ad), MainActivity.this);
		Appdata.ShowLoadedAd(MainActivity.this);
		
		// Writes intro=true on every launch; commit() writes synchronously before continuing.
		SharedPreferences preferences = getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("intro", true);
		editor.commit();

		SharedPreferences prefs = getSharedPreferences("checkbox", MODE_PRIVATE);
		boolean restoredText = prefs.getBoolean("isLogin", false);
		// With a saved login flag the activity hands over to InstaURLactivity and finishes, but
		// finish() does not return, so the rest of onCreate still runs and any later dialog is
		// guarded by isFinishing().
		if (restoredText) {
			Intent intent = new Intent(MainActivity.this,
					InstaURLactivity.class);
			startActivity(intent);
			this.finish();

		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		homeFrame = (FrameLayout) findViewById(R.id.frame1);
		searchResultFrame = (FrameLayout) findViewById(R.id.frame2);

		instaButton = (ImageView) findViewById(R.id.main_insta);
		facebookButton = (ImageView) findViewById(R.id.main_facebook);
		dailyMotionButton = (ImageView) findViewById(R.id.main_dailyMotion);
		vimeoButton = (ImageView) findViewById(R.id.main_vimeo);
		tunePkButton = (ImageView) findViewById(R.id.main_tunePk);
		myVideoButton = (ImageView) findViewById(R.id.main_myVideo);

		// Each tile only starts another activity; the class named in the intent, not the field
		// name, decides which screen opens.
		instaButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, HomeActivity.class);
				startActivity(i);
			}
		});

		facebookButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, FBdata.class);
				startActivity(i);
			}
		});

		dailyMotionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,
						HomeInstagramActivity.class);
				startActivity(i);
			}
		});

		vimeoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,
						GallaryListActivity.class);
				startActivity(i);
			}
		});

		tunePkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, TuneActivity.class);
				startActivity(i);
			}
		});

		myVideoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,
						MyCollectionActivityActivity.class);
				startActivity(i);
			}
		});

		// The home item swaps the result frame back out for the home frame; every other item
		// starts a screen. Returning true marks the item as handled, so the drawer keeps it
		// checked.
		navigationView
				.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						switch (menuItem.getItemId()) {
						case R.id.home:
							homeFrame.setVisibility(View.VISIBLE);
							searchResultFrame.setVisibility(View.GONE);
							drawerLayout.closeDrawers();
							break;
						case R.id.nav_vm:
							Intent nav_vm_intent = new Intent(
									MainActivity.this, HomeActivity.class);
							startActivity(nav_vm_intent);
							break;
						case R.id.nav_dm:
							Intent nav_dm_intent = new Intent(
									MainActivity.this, DaillyActivity.class);
							startActivity(nav_dm_intent);
							break;
						case R.id.nav_tune:
							Intent nav_tune_intent = new Intent(
									MainActivity.this, GallaryListActivity.class);
							startActivity(nav_tune_intent);
							break;
						case R.id.nav_fb:
							Intent nav_fb_intent = new Intent(
									MainActivity.this, FBdata.class);
							startActivity(nav_fb_intent);
							break;
						case R.id.nav_insta:
							Intent nav_insta_intent = new Intent(
									MainActivity.this, HomeInstagramActivity.class);
							startActivity(nav_insta_intent);
							break;
						case R.id.nav_myvideo:
							Intent nav_myvideo_intent = new Intent(
									MainActivity.this, MyCollectionActivityActivity.class);
							startActivity(nav_myvideo_intent);
							break;
						}
						menuItem.setChecked(true);
						drawerLayout.closeDrawers();
						return true;
					}
				});

		// download layout Action
		downloadLayout = (RelativeLayout) findViewById(R.id.lay_download);
		downloadLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent downloadIntent = new Intent(MainActivity.this,
						MyCollectionActivityActivity.class);
				startActivity(downloadIntent);
			}
		});

		boolean readPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		// The rationale branch is empty, so the permission is requested whenever it is missing;
		// the answer comes back to onRequestPermissionsResult.
		if (!readPermission) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
			}
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					permissionRequestCode);
		}

		searchEditText = (EditText) findViewById(R.id.tvSearch);
		// The result and quality lists are created here, before the notification search below,
		// because data_parse and the download thread clear them and would fail on null lists.
		quality_song = new ArrayList<String>();
		download_quality_url = new ArrayList<String>();
		quality_song_format = new ArrayList<String>();
		song_link = new ArrayList<String>();
		Song_list = new ArrayList<String>();
		Song_image = new ArrayList<String>();
		SizeArray = new ArrayList<String>();

		searchButton = (ImageView) findViewById(R.id.iv_search);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// matches("") is true only for a completely empty box, so text made only of spaces
				// still starts a search.
				if (searchEditText.getText().toString().matches("")) {
					Toast.makeText(MainActivity.this,
							"Plz Enter The Text In Search", Toast.LENGTH_LONG)
							.show();
				} else {
					System.out.println("kkkkkkk======1======>");
					homeFrame.setVisibility(View.GONE);
					searchResultFrame.setVisibility(View.VISIBLE);
					// The dialog has to exist before basicInitializations, because its worker
					// thread calls setCancelable on it and the posted Runnable dismisses it.
					progressDialog = new ProgressDialog(MainActivity.this);
					progressDialog.setCancelable(true);
					progressDialog.setMessage("Loading ...");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setProgress(0);
					// Skips showing the dialog when the activity is already finishing, such as
					// after the login redirect, since showing a window there can fail.
					if (!isFinishing()) {
						progressDialog.show();
					}
					basicInitializations();
				}
			}
		});
		// Same search path as the button, started automatically with the stored notification text.
		if (!notification_str.equals("")) {
			System.out.println("kkkkkkk======2======>");
			searchEditText.setText(notification_str);
			progressDialog = new ProgressDialog(MainActivity.this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Loading ...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(0);
			if (!isFinishing()) {
				progressDialog.show();
			}
			basicInitializations();
		}

		searchEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter starts a search; returning true consumes it, and
				// returning false for every other key leaves normal typing alone.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					if (searchEditText.getText().toString().matches("")) {
						Toast.makeText(MainActivity.this,
								"Plz Enter The Text In Search", Toast.LENGTH_LONG)
								.show();
						return true;
					}
					homeFrame.setVisibility(View.GONE);
					searchResultFrame.setVisibility(View.VISIBLE);
					progressDialog = new ProgressDialog(MainActivity.this);
					progressDialog.setCancelable(true);
					if (!isFinishing()) {
						progressDialog.show();
					}
					basicInitializations();
					return true;
				} else {
					return false;
				}
			}
		});

		menuButton = (ImageButton) findViewById(R.id.btnMenu);
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.START);
			}
		});

		iconUrls = new ArrayList<String>();
		appNames = new ArrayList<>();

		// The shared loader must be initialised before any displayImage call in the grid adapter.
		baseimageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		baseimageLoader.init(ImageLoaderConfiguration
				.createDefault(MainActivity.this));

		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.appicon)
				.showImageOnFail(R.drawable.appicon)
				.showImageOnLoading(R.drawable.appicon)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// The screen size saved in Appdata drives card and icon sizing in RecyclerViewHolders, so
		// it must be set before the grid builds its holders.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Appdata.screenwidth = metrics.widthPixels;
		Appdata.screenHeight = metrics.heightPixels;

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active network counts as connected; when there is none, no request is sent and the
		// promoted-app grid is never filled.
		boolean isConnected = connectivityManager.getActiveNetworkInfo() != null;

		if (isConnected) {
			// Volley data parsing
			StringRequest postRequest = new StringRequest(
					url_all_products, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The lists are cleared first so that a second response does not
							// duplicate entries.
							add1_100.clear();
							Inter_ads.clear();
							add1_Baner.clear();
							New_add1_100.clear();
							try {
								JSONObject main_obj = new JSONObject(response);
								int succes = main_obj.getInt("success");
								// Unless success is 1, every list stays empty, and defineAdapter
								// still runs and builds an empty grid.
								if (succes == 1) {
									products = main_obj
											.getJSONArray("products");
									for (int i = 0; i < products.length(); i++) {
										JSONObject c = products
												.getJSONObject(i);
										String insUrl = c.getString("url");
										// The package name comes from the text after the first "="
										// with "&", "hl" and "en" removed. Example:
										// "...?id=com.example.app&hl=en" splits into ["...?id",
										// "com.example.app&hl", "en"], and element 1 becomes
										// "com.example.apphl" and then "com.example.app".
										String[] array = insUrl.split("=");

										// Entries that point at this app, or at a package already
										// installed, are skipped and land in no list.
										if (insUrl
												.contains(getPackageName())
												|| appInstalledOrNot(array[1]
														.replace("&", "")
														.replace("hl", "")
														.replace("=", "")
														.replace("en", ""))) {

										} else {

											// Storing each json item in
											// variable
											String uid = c.getString("uid");
											String name = c.getString("name");
											String url = c.getString("url");
											String appname = c
													.getString("appname");
											String icontype = c
													.getString("icontype");

											HashMap<String, String> map = new HashMap<String, String>();

											map.put("uid", uid);
											map.put("name", name);
											map.put("url", url);
											map.put("appname", appname);
											map.put("icontype", icontype);

											// Integer.parseInt is called on every comparison; an
											// icontype other than 0, 1 or 2 stores the entry
											// nowhere.
											if (Integer.parseInt(icontype) == 1) {
												if (Integer.parseInt(uid) == 1
														|| Integer
																.parseInt(uid) == 2
														|| Integer
																.parseInt(uid) == 3) {
													New_add1_100.add(map);
												} else {
													add1_100.add(map);
												}

											}
											if (Integer.parseInt(icontype) == 0) {
												add1_Baner.add(map);
											} else if (Integer
													.parseInt(icontype) == 2) {
												if (Integer.parseInt(uid) == 100) {
													trendingAppAvailbl = true;
												} else {

												}
												Inter_ads.add(map);
											}
										}
									}
									// Each entry is inserted at index 0, so New_add1_100 = [A, B,
									// C] ends up at the front of add1_100 in reverse order, as C,
									// B, A.
									for (int i = 0; i < New_add1_100.size(); i++) {
										add1_100.add(0, New_add1_100.get(i));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Also runs after a JSONException, so whatever was collected before
							// the bad entry is still shown.
							defineAdapter();
						}
					}, new Response.ErrorListener() {
						// Request errors are ignored, so the grid is simply left unset.
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}) ;

			// A new request queue is created on each onCreate.
			RequestQueue rQueue = Volley.newRequestQueue(MainActivity.this);
			rQueue.add(postRequest);
		}

		// Finishes this activity when message 111 arrives
		handler = new Handler(new Handler.Callback() {
			// Returning false lets any other handling of the message continue after message 111
			// finishes the activity.
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 111:
					finish();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed; any return
	 * means it is installed.
	 */
	boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri,
					PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Flattens add1_100 into three parallel lists: names for labels, icon file names for image
	 * URLs and store URLs for clicks. The adapter receives the icon list, so its size sets the
	 * item count. The grid uses three columns, and turning off nested scrolling lets the enclosing
	 * layout do the scrolling. Any exception, such as a missing grid view, is only printed.
	 */
	void defineAdapter() {

		AllAppNameUrlsList.clear();
		AllAppIconUrlsList.clear();
		AllAppPackageUrlsList.clear();

		try {
			for (int i = 0; i < add1_100.size(); i++) {
				AllAppNameUrlsList.add(add1_100.get(i).get("appname"));
				AllAppIconUrlsList.add(add1_100.get(i).get("name"));
				AllAppPackageUrlsList.add(add1_100.get(i).get("url"));
			}
			GridLayoutManager gridLayoutManager = new GridLayoutManager(
					MainActivity.this, 3);
			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(gridLayoutManager);
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView.setAdapter(new RecyclerViewAdapter(MainActivity.this,
					MainActivity.AllAppIconUrlsList));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// While a trending entry is available, back opens AdScreen and never reaches the exit
		// dialog.
		if (trendingAppAvailbl) {
			startActivity(new Intent(MainActivity.this, AdScreen.class));
			return;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivity.this);

		builder.setCancelable(true);
		builder.setMessage(R.string.sure_exit);
		builder.setPositiveButton(R.string.alert_yes_button,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Yes finishes the activity and then kills the process; the No and rate-us
						// buttons only close the dialog.
						finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});

		builder.setNegativeButton(R.string.alert_no_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.setNeutralButton(R.string.rateus,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before showing, so each time it is set it leads to at most one show.
		if (Appdata.isShowAds) {
			Appdata.isShowAds = false;
			Appdata.ShowLoadedAd(MainActivity.this);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == permissionRequestCode) {
			// Only the first result is checked, because exactly one permission was requested.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(MainActivity.this,
						"Permission granted now you can read the storage",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(MainActivity.this,
						"Oops you just denied the permission",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Non-static inner class so that its click handler can call the activity's startActivity and
	 * read the static lists.
	 */
	public class RecyclerViewHolders extends
			RecyclerView.ViewHolder implements OnClickListener {
		TextView nameView;
		ImageView iconView;
		CardView cardView;

		public RecyclerViewHolders(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			iconView = (ImageView) itemView
					.findViewById(R.id.android_gridview_image_ads);
			nameView = (TextView) itemView
					.findViewById(R.id.appname_gridview_ads);
			cardView = (CardView) itemView
					.findViewById(R.id.card_view_ads_item);

			// The cast requires the card's parent in gridview_item_ads to be a FrameLayout, and
			// the icon's parent below to be a LinearLayout. On a 1080-pixel-wide screen the card
			// is 1080/3.5 → 308 by 1080/3.35 → 322 pixels, and the icon is 1080/6 = 180 pixels
			// square.
			FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) cardView
					.getLayoutParams();
			int cardWidth = (int) (Appdata.screenwidth / 3.5);
			frameParams.width = cardWidth;
			int cardHeight = (int) (Appdata.screenwidth / 3.35);
			frameParams.height = cardHeight;

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView
					.getLayoutParams();
			
			int iconSize=Appdata.screenwidth / 6;
			params.width = iconSize;
			params.height = iconSize;
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			// The position indexes AllAppPackageUrlsList, which defineAdapter built in the same
			// order as the icon list the adapter counts.
			String myUrl = MainActivity.AllAppPackageUrlsList.get(position);

			Uri marketUri = Uri.parse(myUrl);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			// The first attempt opens the URL as a separate, history-free document task; if
			// nothing handles it, the plain intent is tried, and a second failure is silently
			// ignored.
			marketIntent
					.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
							| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
							| Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(myUrl)));
				} catch (ActivityNotFoundException noViewer) {
				}
			}

		}
	}

	public class RecyclerViewAdapter extends
			RecyclerView.Adapter<RecyclerViewHolders> {
		private Context context;
		/**
		 * Holds the list reference passed in rather than a copy, so a later clear in defineAdapter
		 * changes the count this adapter reports.
		 */
		ArrayList<String> urls = new ArrayList<>();

		public RecyclerViewAdapter(Context context, ArrayList<String> urls) {
			this.context = context;
			this.urls = urls;
		}

		@Override
		public RecyclerViewHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
			View layoutView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.gridview_item_ads, null);
			RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
			return rcv;
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolders holder, int position) {
			// The labels and icons are read from the static lists by position, which match the
			// adapter's list in size because defineAdapter builds them together.
			holder.nameView.setText(MainActivity.AllAppNameUrlsList
					.get(position));
			String url = adImageBaseUrl + MainActivity.AllAppIconUrlsList.get(position);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, holder.iconView,
					imageOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							super.onLoadingCancelled(imageUri, view);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
						}
					});
		}

		@Override
		public int getItemCount() {
			return urls.size();
		}

	}

	/**
	 * Must run off the main thread, since the platform rejects network calls on it;
	 * basicInitializations calls it from a worker thread. It sends a SOAP 1.1 request in .NET
	 * style with the search text as Par2, reads property 0 of the reply as a JSON array, and
	 * appends each object's "Link", "tilte" and "img" to the three lists. Any failure sets
	 * connectionFailed, and the lists may be left partly filled.
	 */
	public void data_parse() {
		Song_image.clear();
		Song_list.clear();
		song_link.clear();

		String SOAP_ACTION = "http://tempuri.org/GetDailyAppData";
		String METHOD_NAME = "GetDailyAppData";
		String NAMESPACE = "http://tempuri.org/";
		String URL = "http://soap-host.example/DataService.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("Par2", searchEditText.getText().toString());
		request.addProperty("Par1", "12345");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;

			String jsonArrayString = result.getProperty(0).toString();
			JSONArray jsonarray = new JSONArray(jsonArrayString);

			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				song_link.add(jsonobject.getString("Link"));
				Song_list.add(jsonobject.getString("tilte"));
				Song_image.add(jsonobject.getString("img"));
			}

		} catch (Exception ex) {
			connectionFailed = true;
		}
	}

	/**
	 * Starts data_parse on a new thread and posts the outcome to mainHandler. On failure it
	 * dismisses the dialog, resets the flag and shows a toast. On success it binds the result list
	 * and attaches the tap handler, which stores the link and position, shows a fresh dialog and
	 * starts the quality lookup. The outer catch covers only thread creation.
	 */
	public void basicInitializations() {
		System.out.println("kkkkkkk======3======>");
		try {
			(new Thread() {
				@Override
				public void run() {
					progressDialog.setCancelable(false);
					data_parse();
					mainHandler.post(new Runnable() {
						public void run() {
							System.out.println("kkkkkkk======4======>");
							if (connectionFailed) {
								System.out.println("kkkkkkk======5======>");
								progressDialog.dismiss();
								connectionFailed = false;
								Toast.makeText(getApplicationContext(),
										"Check your Internet connection",
										Toast.LENGTH_LONG).show();
							} else {
								progressDialog.dismiss();
								songListView = (ListView) findViewById(R.id.list1);
								songAdapter = new LazyAdapter(MainActivity.this,
										Song_image, Song_list);
								songListView.setAdapter(songAdapter);
								songListView
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												try {

													selectedLink = song_link.get(position);
													setId = position;
													progressDialog = new ProgressDialog(
															MainActivity.this);
													progressDialog
															.setCancelable(true);
													progressDialog
															.setMessage("Loading ...");
													progressDialog
															.setProgressStyle(ProgressDialog.STYLE_SPINNER);
													progressDialog
															.setProgress(0);
													progressDialog.show();

													basicInitializations_download_url_list();

												} catch (Exception e) {
													Toast.makeText(
															getApplicationContext(),
															"Please try again",
															Toast.LENGTH_SHORT)
															.show();
													e.printStackTrace();
												}

											}
										});

							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
		}
	}

	/**
	 * Downloads the selected result's page with Jsoup, rebuilds the "qualities" JSON embedded in
	 * it and fills quality_song, download_quality_url and SizeArray, which are cleared first.
	 * Every failure path sets connectionFailed, and the posted Runnable either shows a toast or
	 * opens Video_Play_Activity. That intent carries no extras, so the static lists are the data
	 * handed over.
	 */
	public void basicInitializations_download_url_list() {

		try {
			(new Thread() {
				@Override
				public void run() {
					progressDialog.setCancelable(false);

					try {
						org.jsoup.nodes.Document doc = Jsoup.connect(
								selectedLink).get();

						// The greedy group runs to the last "}]}" on the matched line, and the
						// loop keeps the last match. Example: page text
						// ..."qualities":{"720":[{"t":"m"},{"url":"u"}]}... captures
						// :{"720":[{"t":"m"},{"url":"u"" and is rebuilt as
						// {"qualities":{"720":[{"t":"m"},{"url":"u"}]}}.
						Pattern pattern = Pattern
								.compile("\"qualities\"(.*)\\}\\]\\}");
						Matcher matcher = pattern.matcher(doc.html());

						qualityJson = null;
						while (matcher.find()) {
							qualityJson = matcher.group(1);
						}
						// With no match, qualityJson is still null and this string does not parse,
						// so jObj and child stay null; child.keys() then throws, and the catch
						// below sets connectionFailed.
						qualityJson = "{\"qualities\"" + qualityJson
								+ "}]}}";
						JSONObject jObj = null;
						try {
							jObj = new JSONObject(qualityJson);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						JSONObject child = null;
						try {
							child = jObj.getJSONObject("qualities");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						try {
							download_quality_url.clear();
							SizeArray.clear();
							quality_song.clear();
							// Android's JSONObject keeps keys in insertion order, so the keys are
							// listed in page order and remove(0) drops the first one; an empty key
							// set throws here and sets connectionFailed.
							Iterator<String> iter = child.keys();
							while (iter.hasNext()) {
								String key = iter.next();
								quality_song.add(key);
							}
							quality_song.remove(0);
							for (int i = 0; i < quality_song.size(); i++) {
								try {
									// Element 1 of each quality's array holds the link; connecting
									// reads Content-Length, which is -1 when the length is unknown
									// and then shows as "0".
									URL url = new URL(child.getJSONArray(
											quality_song.get(i))
											.getJSONObject(1).getString(
													"url"));
									URLConnection urlConnection = url
											.openConnection();
									urlConnection.connect();

									try {
										SizeArray
												.add(readableFileSize(urlConnection
														.getContentLength()));
									} catch (Exception ex) {
										SizeArray.add("-");
									}
									((HttpURLConnection) urlConnection).disconnect();
									download_quality_url.add(child
											.getJSONArray(
													quality_song.get(i))
											.getJSONObject(1).getString(
													"url"));
								} catch (Exception e1) {
									// A quality without its link or size is dropped, so the
									// three lists stay aligned.
									quality_song.remove(i--);
									e1.printStackTrace();
								}
							}
						} catch (Exception ex) {
							connectionFailed = true;
						}
					} catch (Exception e) {
						connectionFailed = true;
						e.printStackTrace();
					}

					mainHandler.post(new Runnable() {
						public void run() {
							// Runs on the UI thread; the flag is reset before the toast so the
							// next attempt starts clean.
							if (connectionFailed) {
								connectionFailed = false;
								progressDialog.dismiss();
								Toast.makeText(
										getApplicationContext(),
										"Internet Connection Break Please try Again!",
										Toast.LENGTH_LONG).show();
							} else {
								progressDialog.dismiss();
								Intent i = new Intent(MainActivity.this,
										Video_Play_Activity.class);
								startActivity(i);

							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
		}

	}

	/**
	 * digitGroups is the floor of log base 1024 of size. Example: 1,572,864 gives 6.197 / 3.010 =
	 * 2.06, so 2, and 1,572,864 / 1024² = 1.5 prints as "1.5 MB". The pattern shows at most one
	 * decimal, and zero or a negative size, such as an unknown length of -1, gives "0".
	 */
	public static String readableFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// On API level above 5, the first press of the back key, with no repeats, is routed to
		// onBackPressed and consumed; every other key goes to the default handling.
		if ((Integer.parseInt(Build.VERSION.SDK) > 5)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
