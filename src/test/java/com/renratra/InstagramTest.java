/*
 * Robolectric tests drive the Instagram download flow: the splash screen, the link screen
 * InstaURLactivity, saving to QuickSave, repost and playback, the Instagram hub, sign-in and the
 * clipboard service. The static helpers chain together: copy puts text on the application
 * clipboard, open builds and sets up an activity, next takes the next started activity and checks
 * its class, and check combines open, Paste and the preview wait so that save and video tests
 * begin from a checked link. Saved files take the post code from the link as their name; for
 * example PHOTO's B9z8Y7x6W5v becomes QuickSave/B9z8Y7x6W5v.png.
 */
package com.renratra;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renratra.Insta.ClipService;
import com.renratra.Insta.InstaURLactivity;
import com.renratra.Insta.SplashActivity;
import com.renratra.Insta.VideoViewActivity;
import com.renratra.my_collections.MyCollectionActivityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses the inherited waitFor and run helpers, as HubTest does.
 */
public class InstagramTest extends StandinTest {
    /**
     * The post code B1a2C3d4E5f reappears in both the saved file B1a2C3d4E5f-video.mp4 and the
     * streamed media URL checked in repostAndPlayVideo.
     */
    static final String VIDEO = "https://www.instagram.com/p/B1a2C3d4E5f/";
    static final String PHOTO = "https://www.instagram.com/p/B9z8Y7x6W5v/";

    /**
     * Writes to the application's clipboard, so a clipboard listener registered anywhere in the
     * app, such as ClipService, sees the change as well.
     */
    static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /**
     * A null intent leaves Robolectric to build the default launch intent for the class.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Unlike HubTest.opened, this skips the manifest check. It returns the intent so the caller
     * can pass it to open and continue the flow on the next screen.
     */
    static Intent next(Activity from, Class<?> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static void waitForToast(String text) throws Exception {
        // Only the latest toast is compared, so a matching toast that a later toast replaced does
        // not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void waitForPreview(Activity a) throws Exception {
        ImageView preview = a.findViewById(R.id.image_Data);
        // The preview image gets a drawable only once the link check has finished, which makes it
        // the signal that loading is done.
        waitFor(() -> preview.getDrawable() != null);
    }

    /** Opens the link screen and checks the link through Paste. */
    static InstaURLactivity check(String link) throws Exception {
        InstaURLactivity a = open(InstaURLactivity.class, null);
        copy(link);
        a.findViewById(R.id.btn_Paste).performClick();
        waitForPreview(a);
        return a;
    }

    // Splash: title in 14.ttf, then the link screen after about two seconds.
    @Test
    public void splashOpensLinkScreen() throws Exception {
        // Uses wall-clock time, so the assertion below measures the real delay between building
        // the splash and its finishing, which must be at least 2000 ms.
        long start = System.currentTimeMillis();
        SplashActivity s = open(SplashActivity.class, null);
        TextView title = s.findViewById(R.id.tv_Splash);
        // The font is identified by the asset file name that the shadow typeface records.
        assertEquals("14.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        waitFor(s::isFinishing);
        assertTrue(System.currentTimeMillis() - start >= 2000);
        next(s, InstaURLactivity.class);
    }

    // Splash without permissions: asks for them, moves on once answered.
    @Test
    public void splashAsksPermissions() throws Exception {
        String[] perms = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // All three permissions start out denied, so the splash has to request them instead of
        // moving straight on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        SplashActivity s = open(SplashActivity.class, null);
        ShadowActivity.PermissionsRequest r = shadowOf(s).getLastRequestedPermission();
        assertEquals(Arrays.asList(perms), Arrays.asList(r.requestedPermissions));
        // The request shows up as the system permission screen's intent action among the started
        // activities.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(s).getNextStartedActivity().getAction());
        // Each result is -1, PERMISSION_DENIED, so the splash must move on even when every
        // permission is refused.
        s.onRequestPermissionsResult(r.requestCode, perms, new int[]{-1, -1, -1});
        waitFor(s::isFinishing);
        next(s, InstaURLactivity.class);
    }

    // Link check: empty field ignored, foreign link (pasted or typed) and no network toasted, photo post previewed (no play icon) after the how-to
    // dialog, which stays hidden once its box is ticked.
    @Test
    public void checkLink() throws Exception {
        InstaURLactivity a = open(InstaURLactivity.class, null);
        EditText field = a.findViewById(R.id.ed_EnterLink);
        View checkButton = a.findViewById(R.id.btn_CheckUrl);
        // With an empty field, Check does nothing: no toast and no dialog.
        checkButton.performClick();
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        copy("https://example.com/p/B9z8Y7x6W5v/");
        a.findViewById(R.id.btn_Paste).performClick();
        assertEquals("Your link is not from instagram,please enter valid URl", ShadowToast.getTextOfLatestToast());
        field.setText("https://example.com/p/B9z8Y7x6W5v/");
        checkButton.performClick();
        // A count of two proves that both the pasted and the typed foreign link were rejected, not
        // only the last one.
        assertEquals(2, ShadowToast.shownToastCount());
        field.setText(PHOTO);
        ConnectivityManager net = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        checkButton.performClick();
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // No how-to dialog appears while offline, so the network check runs before the dialog is
        // shown.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(net).setActiveNetworkInfo(online);
        checkButton.performClick();
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo.isShowing());
        waitForPreview(a);
        // PHOTO is a photo post, so the play overlay stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.image_Play).getVisibility());
        ((CheckBox) howTo.findViewById(R.id.checkBox)).performClick();
        howTo.dismiss();
        // After the box is ticked, the next check builds a new dialog instance but does not show
        // it, so the choice must have been remembered.
        checkButton.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(howTo, again);
        assertFalse(again.isShowing());
        // Waits until no dialog that was shown is still visible.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    // Save: the photo lands in QuickSave, the saved toast shows, and the saved-media screen lists it.
    @Test
    public void savePhoto() throws Exception {
        InstaURLactivity a = check(PHOTO);
        a.findViewById(R.id.btn_Save).performClick();
        waitForToast("Image save to your memory");
        // A non-empty file at QuickSave/<post code>.png shows that the bytes were actually
        // written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "QuickSave/B9z8Y7x6W5v.png").length() > 0);
        // Calls the click handler directly with a null view; the handler must start the
        // saved-media screen, whose grid then holds exactly the one saved photo.
        a.saves_media(null);
        MyCollectionActivityActivity c = open(MyCollectionActivityActivity.class, next(a, MyCollectionActivityActivity.class));
        RecyclerView grid = c.findViewById(R.id.imgGridRecyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    // Save failure: a download that cannot be written shows the failure toast (after the manager's retries).
    @Test
    public void saveFailure() throws Exception {
        InstaURLactivity a = check(PHOTO);
        // Creating a directory at the target file's path means the download cannot write a file
        // there. mkdirs returning true also shows the path did not exist before.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "QuickSave/B9z8Y7x6W5v.png").mkdirs());
        a.findViewById(R.id.btn_Save).performClick();
        // run(30000) leaves room for the download manager's retries before the failure toast is
        // awaited.
        run(30000);
        waitForToast("Download failed, Please try again");
    }

    // Video: repost asks to save first, then shares the saved file to Instagram; play streams og:video.
    @Test
    public void repostAndPlayVideo() throws Exception {
        InstaURLactivity a = check(VIDEO);
        View play = a.findViewById(R.id.image_Play);
        assertEquals(View.VISIBLE, play.getVisibility());
        // Repost before saving only shows a toast and shares nothing.
        a.findViewById(R.id.btn_Repost).performClick();
        assertEquals("Please save media first.", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_Save).performClick();
        waitForToast("Video save to your memory");
        a.findViewById(R.id.btn_Repost).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; it must target the Instagram
        // package with the saved mp4 as its stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals("video/*", share.getType());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "QuickSave/B1a2C3d4E5f-video.mp4").getPath(),
                ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        play.performClick();
        VideoViewActivity v = open(VideoViewActivity.class, next(a, VideoViewActivity.class));
        ShadowVideoView video = shadowOf((VideoView) v.findViewById(R.id.videoView));
        // Playback streams the remote media URL, not the file saved in QuickSave.
        assertEquals("https://www.instagram.com/media/B1a2C3d4E5f-video.mp4", video.getVideoURIString());
        // Simulates the player becoming ready. The START state then shows that the activity starts
        // playback from its prepared listener.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    // Open Instagram: toast when it is missing; launches it and closes when installed.
    @Test
    public void openInstagram() {
        InstaURLactivity a = open(InstaURLactivity.class, null);
        View button = a.findViewById(R.id.image_Main_OpenInsta);
        button.performClick();
        assertEquals("Please first install Instagram.", ShadowToast.getTextOfLatestToast());
        ComponentName insta = new ComponentName("com.instagram.android", "com.instagram.android.Main");
        // Registering a MAIN/LAUNCHER activity under com.instagram.android lets the package
        // manager produce a launch intent for it. Before that, the click can only show the install
        // toast.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(insta);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(insta, launcher);
        button.performClick();
        assertEquals(insta, shadowOf(a).getNextStartedActivity().getComponent());
        assertTrue(a.isFinishing());
    }

    // Drawer: rate us, share app and more apps open their intents.
    @Test
    public void drawerIntents() {
        InstaURLactivity a = open(InstaURLactivity.class, null);
        a.findViewById(R.id.linear_Home_RateUs).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.renratra",
                shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.linear_Home_ShareApp).performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.renratra"));
        a.findViewById(R.id.linear_Home_MoreApp).performClick();
        // The more-apps link is a store search by publisher, built from the DAN string resource.
        assertEquals("market://search?q=pub:" + a.getString(R.string.DAN), shadowOf(a).getNextStartedActivity().getDataString());
    }

    // Instagram hub (from MainActivity's drawer): its four buttons work and the ad place stays empty.
    @Test
    public void hub() {
        MainActivity m = open(MainActivity.class, null);
        ((NavigationView) m.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_insta, 0);
        HomeInstagramActivity h = open(HomeInstagramActivity.class, next(m, HomeInstagramActivity.class));
        h.findViewById(R.id.open_insta).performClick();
        next(h, InstaURLactivity.class);
        h.findViewById(R.id.log_in_insta).performClick();
        next(h, InstaLoginActivity.class);
        h.findViewById(R.id.save_media).performClick();
        next(h, MyCollectionActivityActivity.class);
        h.findViewById(R.id.intro).performClick();
        assertEquals("How To Use", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Zero children in fl_adplaceholder means no ad view was added to the hub.
        assertEquals(0, ((FrameLayout) h.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    // Sign-in (Home1's Instagram tile): leaving the sign-in page marks the login and opens the link screen,
    // which MainActivity then opens at start.
    @Test
    public void signIn() {
        Home1Activity home = open(Home1Activity.class, null);
        GridView tiles = home.findViewById(R.id.grid);
        shadowOf(tiles).populateItems();
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        InstaLoginActivity l = open(InstaLoginActivity.class, next(home, InstaLoginActivity.class));
        // Reads the activity's webView field directly, so the test can drive its WebViewClient.
        WebView web = l.webView;
        assertEquals("https://www.instagram.com/accounts/login/", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Finishing the login page itself must start nothing; only navigating away from it counts
        // as signed in.
        client.onPageFinished(web, "https://www.instagram.com/accounts/login/");
        assertNull(shadowOf(l).getNextStartedActivity());
        client.onPageFinished(web, "https://www.instagram.com/");
        // The sign-in is stored as isLogin in the "checkbox" preferences, and the second
        // MainActivity below reads it at start.
        assertTrue(l.getSharedPreferences("checkbox", Context.MODE_PRIVATE).getBoolean("isLogin", false));
        next(l, InstaURLactivity.class);
        assertTrue(l.isFinishing());
        // With isLogin set, a new MainActivity forwards straight to the link screen and finishes
        // itself.
        MainActivity main = open(MainActivity.class, null);
        next(main, InstaURLactivity.class);
        assertTrue(main.isFinishing());
    }

    // Clipboard service (started with the app): a copied Instagram link opens the link screen, which checks it.
    @Test
    public void clipService() throws Exception {
        // The service is expected to have started with the application, so this test starts no
        // service itself and only reads the started-service queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ClipService.class.getName(), started.getComponent().getClassName());
        ServiceController<ClipService> service = Robolectric.buildService(ClipService.class, started).create();
        copy("hello");
        // Plain text that is not an Instagram link must not open anything.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        copy(VIDEO);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InstaURLactivity.class.getName(), i.getComponent().getClassName());
        // The intent that the service started carries the copied link; the link screen fills the
        // field with it and checks it without any tap, so the preview and play icon appear.
        InstaURLactivity a = open(InstaURLactivity.class, i);
        assertEquals(VIDEO, ((EditText) a.findViewById(R.id.ed_EnterLink)).getText().toString());
        waitForPreview(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_Play).getVisibility());
        // Destroying the service at the end of the test stops it from reacting to clipboard
        // changes made after this point.
        service.destroy();
    }
}
