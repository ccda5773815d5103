/*
 * Loads an Instagram post link (typed, pasted, or read from the clipboard when the screen opens),
 * fetches the page with Jsoup on a background task, and reads its og:type, og:image and og:video
 * meta tags to decide whether the post is an image or a video. The result is kept in mediaType,
 * imageUrl and videoUrl and shown in the preview. Save passes the matching URL to request(), which
 * downloads it into a folder named after the app on external storage and records savedFilePath.
 * Repost then shares that saved file to the Instagram app. Because these steps share those fields,
 * a successful check must come before Save, and a Save before Repost. Drawer entries rate or share
 * the app, list more apps and open Instagram, and two click counters are kept as string
 * preferences capped at 2.
 */
package com.renratra.Insta;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.renratra.Appdata;
import com.renratra.R;
import com.renratra.my_collections.MyCollectionActivityActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class InstaURLactivity extends AppCompatActivity {

    /**
     * Preference keys for the two counters; each holds "0", "1" or "2" as text and is read back
     * with Integer.parseInt.
     */
    public static final String stInstagramClick = "instagram_click";
    public static final String stInstagramPost = "instagram_post";

    EditText linkEditText;
    /**
     * Written by the background fetch and read in onPostExecute only when that fetch returned no
     * error text.
     */
    Document document;
    /**
     * Rebuilt from scratch on every successful page load, so tags from an earlier link never carry
     * over.
     */
    ArrayList<MetaTag> metaTags;
    private TextView checkUrlButton,pasteButton,saveButton, repostButton;
    private LinearLayout rateUsLayout, shareAppLayout, privacyLayout, moreAppsLayout,openInstaLayout;
    private ImageView previewImage,playIcon;
    private DrawerLayout drawerLayout;
    /**
     * Holds "", "image" or "video"; Save, Repost and the download toasts all branch on it.
     */
    String mediaType = "";
    private String imageUrl = "";
    String videoUrl = "";
    /**
     * Set in onCreate from the app_name string and used as the folder under external storage that
     * downloads go into.
     */
    String saveFolderName;
    /**
     * Set by request() as soon as a download is queued, then used by Repost to find the file to
     * share.
     */
    String savedFilePath = "";
    /**
     * The "isLogin" flag in the "checkbox" preference file is written false in onCreate, onResume
     * and the play-icon click.
     */
    SharedPreferences checkboxPrefs;
    SharedPreferences.Editor checkboxPrefsEditor;

    /**
     * Shares the file at path to Instagram with an ACTION_SEND intent of the given MIME type,
     * wrapped in a chooser. When no file exists at path, as when nothing has been saved yet, it
     * shows a toast instead.
     */
    void createInstagramIntent(String mimeType, String path) {
        if (new File(path).exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // setPackage limits the share targets to the Instagram app.
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            shareIntent.setType(mimeType);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(shareIntent, "Share image File");
            startActivity(chooserIntent);
        } else {
            Toast.makeText(this, "Please save media first.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a View so it can act as a click handler; it opens the saved-collection screen.
     */
    public void saves_media(View view) {
        startActivity(new Intent(this, MyCollectionActivityActivity.class));
    }

    /**
     * Returns true when the package is installed; the GET_ACTIVITIES flag only asks for extra
     * info and does not change the outcome.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs the whole check for one link: onPreExecute shows progress and the how-to dialog,
     * doInBackground loads the page into document, and onPostExecute reads the meta tags and
     * updates mediaType, the URLs and the preview. The callers in onCreate, Check and Paste have
     * already checked the network, so the check here repeats theirs.
     */
    private void getStringData(final String url) {

        if (AppGlobal.isNetwork(this)) {
            new AsyncTask<String, Void, String>() {

                protected final void onPreExecute() {
                    super.onPreExecute();
                    // Shown here and hidden at the start of onPostExecute, whether or not the load
                    // failed.
                    AppGlobal.showProgressDialog(
                            InstaURLactivity.this, "Checking URL..."
                    );
                    // The how-to dialog is built and shown on every check, then dismissed at once
                    // when the "CheckItem" preference says the user ticked the box.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(InstaURLactivity.this,R.style.AppCompatAlertDialogStylee);
                    View checkBoxView = getLayoutInflater().inflate(R.layout.dialog_app_updates, null);
                    final CheckBox checkBox = checkBoxView.findViewById(R.id.checkBox);
                    builder.setTitle("How To Use");
                    builder.setMessage("1.Open the Instagram. \n\n2.Select 'copy share url' on any public image and video. \n\n3.Click on save button for save the media.");
                    builder.setView(checkBoxView);
                    builder.setNegativeButton("Cancel", null);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    // Every change of the box writes its state to "item" in the "CheckItem"
                    // preference file, true when ticked and false when cleared, so the next check
                    // reads the latest choice.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(checkBox.isChecked()){
                                SharedPreferences sharedPref = getSharedPreferences(
                                        "CheckItem", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putBoolean("item",true);
                                editor.apply();

                            }else{
                                SharedPreferences sharedPref = getSharedPreferences(
                                        "CheckItem", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putBoolean("item",false);
                                editor.apply();

                            }
                        }
                    });
                    SharedPreferences checkPrefs = getSharedPreferences("CheckItem", Context.MODE_PRIVATE);
                    // Defaults to false, so on the first check the dialog stays open.
                    boolean checkItem=checkPrefs.getBoolean("item",false);
                    if(checkItem) {
                        dialog.dismiss();
                    }else {
                        dialog.show();
                    }
                }


                // Returns "" on success and the exception text on any failure. The parsed page
                // goes into the shared document field, not into the return value.
                private String fetchPageSource() {
                    String errorText = "";
                    try {
                        // Jsoup performs the HTTP GET and parses the HTML here, off the UI thread.
                        document = Jsoup.connect(url).get();

                    } catch (Exception e) {
                        errorText = errorText + e.toString();
                    }
                    return errorText;
                }

                // The params are ignored; the URL comes from the captured final argument.
                protected final String doInBackground(String... params) {
                    return fetchPageSource();
                }

                // Runs on the UI thread, so it can touch the views and the shared fields directly.
                protected final void onPostExecute(String errorText) {
                    super.onPostExecute(errorText);
                    AppGlobal.hideProgressDialog(InstaURLactivity.this);
                    // a non-empty result is the text of the exception raised while loading the page
                    if (!errorText.equalsIgnoreCase("")) {
                        Log.e("DemoApp", "Error : " + errorText);
                        // The last post's media is forgotten, so Save cannot download it instead.
                        mediaType = "";
                        videoUrl = imageUrl = "";
                        Toast.makeText(InstaURLactivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } else {
                        // Jsoup's attr returns "" when an attribute is absent, so meta tags that
                        // use name= instead of property= get an empty key and match none of the
                        // og: keys below.
                        metaTags = new ArrayList<>();
                        Iterator<Element> it = document.select("meta").iterator();
                        while (it.hasNext()) {
                            Element meta = it.next();
                            metaTags.add(new MetaTag(meta.attr("property"), meta.attr("content")));
                        }
                        String imageValue = "";
                        String typeValue = "";
                        String videoValue = "";
                        // the last tag with a given key wins
                        for (int i = 0; i < metaTags.size(); i++) {
                            MetaTag metaTagModel = metaTags.get(i);
                            // Key matching ignores case, so "OG:TYPE" counts as well.
                            if (metaTagModel.getKey().equalsIgnoreCase("og:type")) {
                                typeValue = metaTagModel.getData();
                            } else if (metaTagModel.getKey().equalsIgnoreCase("og:video")) {
                                videoValue = metaTagModel.getData();
                            } else if (metaTagModel.getKey().equalsIgnoreCase("og:image")) {
                                imageValue = metaTagModel.getData();
                            }
                        }
                        if (typeValue.equalsIgnoreCase("video")) {
                            playIcon.setVisibility(View.VISIBLE);
                            mediaType = "video";
                            videoUrl = videoValue;

                            Glide.with(InstaURLactivity.this).load(imageValue).into(previewImage);
                            return;
                        } else if (typeValue.equalsIgnoreCase("instapp:photo")) {
                            playIcon.setVisibility(View.GONE);
                            mediaType = "image";
                            imageUrl = imageValue;

                            Glide.with(InstaURLactivity.this).load(imageValue).into(previewImage);
                            return;
                        } else {
                            return;
                        }
                    }
                }
            }.execute(new String[0]);
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads url into the app folder and reports the outcome with toasts. The progress label
     * follows mediaType, with any value other than "image" counting as video.
     */
    private void request(String url) {
        if (mediaType.equalsIgnoreCase("image")) {
            AppGlobal.showProgressDialog(this, "Image downloading...");
        } else {
            AppGlobal.showProgressDialog(this, "Video downloading...");
        }
        // The file name is the last path segment, without the query string; for
        // ".../abc.jpg?x=1" it is "abc.jpg".
        String fileName = Uri.parse(url).getLastPathSegment();

        // A new manager backed by a default OkHttp client, with a pool of two threads, is built on
        // every call.
        DownloadManager downloadManager = new DownloadManager.Builder().context(this).downloader(
                OkHttpDownloader.create(new OkHttpClient.Builder().build()
                )
        ).threadPoolSize(2).build();

        File file = new File(Environment.getExternalStorageDirectory() + File.separator + saveFolderName);
        // mkdirs also creates any missing parent directories.
        if (!file.exists()) {
            file.mkdirs();
        }

        // Example: with app_name "MyApp" and fileName "abc.jpg" this is "<external
        // storage>/MyApp/abc.jpg". It is set before the download completes.
        savedFilePath = Environment.getExternalStorageDirectory() + File.separator + saveFolderName + File.separator + fileName;

        // Up to 5 retries spaced 2 seconds apart, on Wi-Fi (2) or mobile data (1).
        DownloadRequest downloadRequest = new DownloadRequest.Builder().url(
                url
        ).retryTime(5).retryInterval(2, TimeUnit.SECONDS).progressInterval(1, TimeUnit.SECONDS).priority(Priority.HIGH).allowedNetworkTypes(2 | 1).destinationFilePath(
                savedFilePath
        ).downloadCallback(new DownloadCallback() {
            // Hides the progress dialog, which stays up until failure or success, then asks the
            // user to retry.
            public final void onFailure(int downloadId, int statusCode, String errMsg) {
                AppGlobal.hideProgressDialog(InstaURLactivity.this);
                Toast.makeText(InstaURLactivity.this, "Download failed, Please try again", Toast.LENGTH_SHORT).show();
            }

            // Progress, retry and start events are ignored.
            public final void onProgress(int downloadId, long bytesWritten, long totalBytes) {
            }

            public final void onRetry(int downloadId) {
            }

            public final void onStart(int downloadId, long totalBytes) {
            }

            public final void onSuccess(int downloadId, String filePath) {
                AppGlobal.hideProgressDialog(InstaURLactivity.this);
                // nextInt(2) yields 0 or 1, so the loaded ad is shown after about half of
                // successful downloads.
                if (new Random().nextInt(2) == 0) {
                    Appdata.ShowLoadedAd(InstaURLactivity.this);
                }
                // Reads mediaType when the download completes, not when it was queued.
                if (mediaType.equalsIgnoreCase("image")) {
                    Toast.makeText(InstaURLactivity.this, "Image save to your memory", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(InstaURLactivity.this, "Video save to your memory", Toast.LENGTH_SHORT).show();
                }
            }
        }).build();
        downloadManager.add(downloadRequest);
    }

    public void onBackPressed() {
        // Back first closes an open left drawer; only when the drawer is closed does it leave the
        // screen.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    protected void onResume() {
        super.onResume();
        checkboxPrefs = getSharedPreferences("checkbox", MODE_PRIVATE);
        checkboxPrefsEditor = checkboxPrefs.edit();
        // commit writes synchronously, so the flag is false on disk before the screen is back in
        // use.
        checkboxPrefsEditor.putBoolean("isLogin", false);
        checkboxPrefsEditor.commit();
    }

    /**
     * Sets up the screen in order: layout, save-folder name, "isLogin" reset, counter defaults,
     * view lookups, an automatic check of an Instagram link found on the clipboard, click
     * listeners, and a loaded ad.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        saveFolderName = getString(R.string.app_name);
        System.out.println("app--> " + saveFolderName);
        checkboxPrefs = getSharedPreferences("checkbox", MODE_PRIVATE);
        checkboxPrefsEditor = checkboxPrefs.edit();
        checkboxPrefsEditor.putBoolean("isLogin", false);
        checkboxPrefsEditor.commit();
        // getSupportActionBar is called without a null check, so the theme must provide an action
        // bar.
        getSupportActionBar().hide();

        // When the stored click counter is blank, both counters start at "0", so the parseInt
        // calls in the click handlers get a number.
        if (AppGlobal.getStringPreference(this, stInstagramClick).equalsIgnoreCase("")) {
            AppGlobal.setStringPreference(this, "0", stInstagramClick);
            AppGlobal.setStringPreference(this, "0", stInstagramPost);
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        previewImage = findViewById(R.id.image_Data);
        openInstaLayout = findViewById(R.id.image_Main_OpenInsta);
        playIcon = findViewById(R.id.image_Play);
        checkUrlButton = findViewById(R.id.btn_CheckUrl);
        saveButton = findViewById(R.id.btn_Save);
        pasteButton = findViewById(R.id.btn_Paste);
        repostButton = findViewById(R.id.btn_Repost);

        linkEditText = findViewById(R.id.ed_EnterLink);

        rateUsLayout = findViewById(R.id.linear_Home_RateUs);
        shareAppLayout = findViewById(R.id.linear_Home_ShareApp);
        privacyLayout = findViewById(R.id.linear_Home_privacy);
        moreAppsLayout = findViewById(R.id.linear_Home_MoreApp);

        String readFromClipboard = readFromClipboard();
        // The field is cleared first, so it stays empty unless the clipboard holds an Instagram
        // link.
        linkEditText.setText("");
        if (!readFromClipboard.equalsIgnoreCase("") && readFromClipboard.startsWith("https://www.instagram.com")) {
            linkEditText.setText(readFromClipboard);
            if (AppGlobal.isNetwork(this)) {
                getStringData(readFromClipboard);
            } else {
                Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
        // Each listener is an inner class that keeps its own reference to this activity.
        rateUsLayout.setOnClickListener(new RateUsClickListener(this));
        shareAppLayout.setOnClickListener(new ShareAppClickListener(this));
        privacyLayout.setOnClickListener(new PrivacyClickListener(this));
        moreAppsLayout.setOnClickListener(new MoreAppsClickListener(this));
        checkUrlButton.setOnClickListener(new CheckUrlClickListener(this));
        pasteButton.setOnClickListener(new PasteClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
        openInstaLayout.setOnClickListener(new OpenInstaClickListener(this));
        repostButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                // The post counter counts up and then stops at 2: 0, 1, 2, 2.
                int postValue = Integer.parseInt(AppGlobal.getStringPreference(InstaURLactivity.this, stInstagramPost));
                if(postValue != 2){
                    postValue++;
                    AppGlobal.setStringPreference(InstaURLactivity.this,""+postValue, stInstagramPost);
                }

                // Repost needs both a link in the field and a known media type. The MIME type
                // comes from mediaType, and createInstagramIntent then checks that the saved file
                // exists.
                if (!linkEditText.getText().toString().equalsIgnoreCase("") && !mediaType.equalsIgnoreCase("")) {
                    if (mediaType.equalsIgnoreCase("image")) {
                        createInstagramIntent("image/*", savedFilePath);
                    } else {
                        createInstagramIntent("video/*", savedFilePath);
                    }
                }
            }
        });
        // Opens VideoViewActivity with the current videoUrl under "videoLink"; after a photo check
        // this is still the earlier video's URL or "".
        playIcon.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                checkboxPrefsEditor.putBoolean("isLogin", false);
                checkboxPrefsEditor.commit();
                Intent intent = new Intent(InstaURLactivity.this, VideoViewActivity.class);
                intent.putExtra("videoLink", "" + videoUrl);
                startActivity(intent);
            }
        });
        Appdata.ShowLoadedAd(this);
    }

    /**
     * Returns "" when there is no primary clip, no description, or the clip is not text/plain;
     * otherwise the first item's text. String.valueOf turns a null item text into "null", which
     * then fails the Instagram prefix check.
     */
    public String readFromClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboardManager.hasPrimaryClip()) {
            return "";
        }
        ClipDescription primaryClipDescription = clipboardManager.getPrimaryClipDescription();
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        return (primaryClip == null || primaryClipDescription == null || !primaryClipDescription.hasMimeType("text/plain")) ? "" : String.valueOf(primaryClip.getItemAt(0).getText());
    }

    /**
     * Does nothing for an empty field, shows a long toast for a link that does not start with the
     * Instagram prefix, and otherwise starts a check when the network is available.
     */
    final class CheckUrlClickListener implements View.OnClickListener {
        final InstaURLactivity activity;

        CheckUrlClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            if (!activity.linkEditText.getText().toString().equalsIgnoreCase("")) {
                if (!activity.linkEditText.getText().toString().startsWith("https://www.instagram.com")) {
                    Toast.makeText(activity, "Your link is not from instagram,please enter valid URl", Toast.LENGTH_LONG).show();
                } else if (AppGlobal.isNetwork(activity)) {
                    activity.getStringData(activity.linkEditText.getText().toString());
                } else {
                    Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Unlike the startup path, it warns when the clipboard text is not an Instagram link; the
     * field is replaced only when the link is accepted.
     */
    final class PasteClickListener implements View.OnClickListener {
        final InstaURLactivity activity;

        PasteClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            String readFromClipboard = activity.readFromClipboard();
            if (!readFromClipboard.equalsIgnoreCase("")) {
                if (readFromClipboard.startsWith("https://www.instagram.com")) {
                    activity.linkEditText.setText(readFromClipboard);

                    if (AppGlobal.isNetwork(activity)) {
                        activity.getStringData(readFromClipboard);
                    } else {
                        Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Your link is not from instagram,please enter valid URl", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Downloads the URL that matches mediaType. Any value other than "image", "" included, takes
     * the video branch, which does nothing while videoUrl is "", as after a failed check.
     */
    final class SaveClickListener implements View.OnClickListener {
        final InstaURLactivity activity;

        SaveClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            if (!activity.linkEditText.getText().toString().equalsIgnoreCase("")) {
                if (!AppGlobal.isNetwork(activity)) {
                    Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                } else if (!activity.linkEditText.getText().toString().equalsIgnoreCase("")) {
                    if (activity.mediaType.equalsIgnoreCase("image")) {
                        if (!activity.imageUrl.equalsIgnoreCase("")) {
                            activity.request(activity.imageUrl);
                        }
                    } else if (!activity.videoUrl.equalsIgnoreCase("")) {
                        activity.request(activity.videoUrl);
                    }
                }
            }
        }
    }

    /**
     * Tries the Play Store web URL for this package first and falls back to the market: scheme
     * when no activity handles it.
     */
    final class RateUsClickListener implements View.OnClickListener {
        final InstaURLactivity activity;

        RateUsClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            String packageName = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            }
        }
    }

    /**
     * Shares a plain-text message with a Play Store link built from this app's package name.
     */
    final class ShareAppClickListener implements View.OnClickListener {
        final InstaURLactivity activity;

        ShareAppClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "QuickSaver for Instagram helps you to save Instagram photos and videos to your device. Download Preemanager from below link\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(Intent.createChooser(intent, "Choose one"));
        }
    }

    final class PrivacyClickListener implements View.OnClickListener {
        final InstaURLactivity activity;

        PrivacyClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
        }
    }

    /**
     * Searches the store by a publisher name taken from a string resource, through the market:
     * scheme, falling back to the web store URL when no activity handles it.
     */
    final class MoreAppsClickListener implements View.OnClickListener {
        final InstaURLactivity activity;

        MoreAppsClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + activity.getResources().getString(R.string.DAN))));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + activity.getResources().getString(R.string.DAN))));
            }
        }
    }

    /**
     * Counts up the click counter, stopping at 2, then launches Instagram and finishes this
     * activity, so Back does not return here. When Instagram is installed but has no launch
     * intent, nothing opens.
     */
    final class OpenInstaClickListener implements View.OnClickListener {
        final InstaURLactivity activity;

        OpenInstaClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            int clickValue = Integer.parseInt(AppGlobal.getStringPreference(activity, stInstagramClick));
            if(clickValue != 2){
                clickValue++;
                AppGlobal.setStringPreference(activity,""+clickValue, stInstagramClick);
            }

            if (activity.appInstalledOrNot("com.instagram.android")) {
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                if (launchIntent != null) {
                    try {
                        activity.startActivity(launchIntent);
                        activity.finish();

                    } catch (Exception e) {
                        Log.e("QuickSave", "Error : " + e.toString());
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, "Please first install Instagram.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
