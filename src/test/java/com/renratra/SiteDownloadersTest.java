package com.renratra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SiteDownloadersTest extends StandinTest {

    private static final Class<?>[] SCREENS = {null, FBdata.class, DaillyActivity.class, VimActivity.class, TuneActivity.class};

    private Activity open(int tile, String page) {
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        GridView grid = home.findViewById(R.id.grid);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(tile), tile, tile);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SCREENS[tile].getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity screen = Robolectric.buildActivity((Class<Activity>) SCREENS[tile], next).setup().get();
        if (page != null) {
            WebView web = screen.findViewById(R.id.webView1);
            ShadowWebView browser = shadowOf(web);
            browser.pushEntryToHistory(web.getUrl());
            web.loadUrl(page);
            browser.pushEntryToHistory(page);
        }
        return screen;
    }

    private static Dialog pressDownload(Activity screen, final int expectedView) throws Exception {
        screen.findViewById(R.id.fab).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(expectedView) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String[] pickQuality(Dialog dialog, String title, String[] rows, int pick) throws Exception {
        assertEquals(title, ((TextView) dialog.findViewById(R.id.instatitle1)).getText().toString());
        ListView list = dialog.findViewById(R.id.mainListView);
        shadowOf(list).populateItems();
        assertEquals(rows.length / 2, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals(rows[2 * i], ((TextView) list.getChildAt(i).findViewById(R.id.custom_quality)).getText().toString());
            assertEquals(rows[2 * i + 1], ((TextView) list.getChildAt(i).findViewById(R.id.custom_size)).getText().toString());
        }
        list.performItemClick(list.getChildAt(pick), pick, pick);
        return enqueued(dialog.getContext());
    }

    private static String[] enqueued(Context context) {
        ShadowDownloadManager manager = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals("download added", ShadowToast.getTextOfLatestToast());
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("Enjoy this Application?", shadowOf(rate).getTitle().toString());
        List<String> path = request.getDestination().getPathSegments();
        return new String[] {request.getUri().toString(), path.get(path.size() - 2) + "/" + path.get(path.size() - 1)};
    }

    private static int requests(Activity screen) {
        return shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    // Facebook: on a story page the button finds the video, shows its popup and downloads it as Downloads/<story id>.mp4.
    @Test
    public void facebookStoryDownloads() throws Exception {
        Activity screen = open(1, "http://m.facebook.com/story.php?story_fbid=10155012345678901&id=4");
        Dialog popup = pressDownload(screen, R.id.instadown);
        assertEquals("Facebook Video", ((TextView) popup.findViewById(R.id.instatitle)).getText().toString());
        assertEquals("0MB", ((TextView) popup.findViewById(R.id.instasize)).getText().toString());
        popup.findViewById(R.id.instadown).performClick();
        String[] request = enqueued(screen);
        assertEquals("http://m.facebook.com/media/10155012345678901-sd.mp4", request[0]);
        assertEquals("Download/10155012345678901.mp4", request[1]);
    }

    // Facebook: on any other page the button shows the tutorial popup.
    @Test
    public void facebookOtherPageShowsTutorial() throws Exception {
        Activity screen = open(1, null);
        assertNotNull(pressDownload(screen, R.id.tutimage));
        assertEquals(0, requests(screen));
    }

    // DailyMotion: on a video page the quality dialog lists every quality but the first; a row is downloaded under the title.
    @Test
    public void dailymotionVideoDownloads() throws Exception {
        String page = "http://www.dailymotion.com/video/x7tgad0";
        Activity screen = open(2, page);
        String[] request = pickQuality(pressDownload(screen, R.id.mainListView), page,
                new String[] {"240", "3.9 kB", "380", "5 kB", "720", "7.6 kB"}, 1);
        assertEquals("http://www.dailymotion.com/media/x7tgad0-380.mp4", request[0]);
        assertEquals("Download/httpwww.dailymotion.comvideox7tgad0380.mp4", request[1]);
    }

    // DailyMotion: a quality offered only as a stream has no file link and is left out, so each row keeps its own size and link.
    @Test
    public void dailymotionLeavesOutStreamOnlyQuality() throws Exception {
        String page = "http://www.dailymotion.com/video/x7dr0n3";
        String[] request = pickQuality(pressDownload(open(2, page), R.id.mainListView), page,
                new String[] {"240", "3.9 kB", "380", "5 kB"}, 1);
        assertEquals("http://www.dailymotion.com/media/x7dr0n3-380.mp4", request[0]);
    }

    private static void failsWith(Activity screen, String error) throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.fab).performClick();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, requests(screen));
    }

    // A fetch that fails shows the site's error message instead of a dialog: a Facebook story without a video (after one
    // with a video), a Vimeo video the player config doesn't know, a Tune.pk page that isn't there.
    @Test
    public void failedFetchShowsError() throws Exception {
        Activity screen = open(1, "http://m.facebook.com/story.php?story_fbid=10155012345678901&id=4");
        pressDownload(screen, R.id.instadown).dismiss();
        WebView web = screen.findViewById(R.id.webView1);
        web.loadUrl("http://m.facebook.com/story.php?story_fbid=10155087654321098&id=4");
        shadowOf(web).pushEntryToHistory(web.getUrl());
        failsWith(screen, "Check your Internet connection");
        failsWith(open(3, "https://vimeo.com/12345"), "Check your Internet connection");
        failsWith(open(4, "https://tune.pk/video/999"), "could not fetch data of this video");
    }

    // DailyMotion: on any other page the button asks for a video page.
    @Test
    public void dailymotionOtherPageAsksForVideo() throws Exception {
        Activity screen = open(2, null);
        screen.findViewById(R.id.fab).performClick();
        assertEquals("please open video page", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests(screen));
    }

    // Vimeo: on a video page (here in a channel, the id being the path's last part) the player config (https) gives the
    // title and qualities; a row is downloaded.
    @Test
    public void vimeoVideoDownloads() throws Exception {
        Activity screen = open(3, "https://vimeo.com/channels/staffpicks/76979871");
        String[] request = pickQuality(pressDownload(screen, R.id.mainListView), "Ocean Waves at Sunset",
                new String[] {"360p", "4.8 kB", "540p", "6.2 kB", "1080p", "10.4 kB"}, 2);
        assertEquals("https://player.vimeo.com/media/76979871-1080p.mp4", request[0]);
        assertEquals("Download/Ocean_Waves_at_Sunset1080p.mp4", request[1]);
    }

    // Vimeo: on a page without a video id the button shows the tutorial popup with its text.
    @Test
    public void vimeoOtherPageShowsTutorial() throws Exception {
        Activity screen = open(3, null);
        Dialog popup = pressDownload(screen, R.id.tutimage);
        assertEquals("Click on video title to open video page and then press download button",
                ((TextView) popup.findViewById(R.id.tuttitle)).getText().toString());
        assertEquals(0, requests(screen));
    }

    // Tune.pk: on a video page the sources become the quality rows; a row is downloaded.
    @Test
    public void tuneVideoDownloads() throws Exception {
        String page = "https://tune.pk/video/8123456";
        Activity screen = open(4, page);
        String[] request = pickQuality(pressDownload(screen, R.id.mainListView), page,
                new String[] {"240p", "3.9 kB", "360p", "4.8 kB", "720p", "7.6 kB"}, 0);
        assertEquals("https://tune.pk/media/8123456-240p.mp4", request[0]);
        assertEquals("Download/httpstune.pkvideo8123456240p.mp4", request[1]);
    }

    // Once the user has rated (rate dialog's OK opens the store), downloads show no rate dialog any more.
    @Test
    public void ratedUserGetsNoRateDialog() throws Exception {
        String page = "https://tune.pk/video/8123456";
        Activity screen = open(4, page);
        pickQuality(pressDownload(screen, R.id.mainListView), page, new String[] {"240p", "3.9 kB", "360p", "4.8 kB", "720p", "7.6 kB"}, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertEquals("market://details?id=com.renratra", shadowOf(screen).getNextStartedActivity().getDataString());
        ListView list = pressDownload(screen, R.id.mainListView).findViewById(R.id.mainListView);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(2, requests(screen));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    // Tune.pk: on the home page the button asks for a video page.
    @Test
    public void tuneHomePageAsksForVideo() throws Exception {
        Activity screen = open(4, null);
        screen.findViewById(R.id.fab).performClick();
        assertEquals("please open video page", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests(screen));
    }

    // Every site: back walks the WebView history first, then closes the screen; the up arrow closes it.
    @Test
    public void backAndUp() throws Exception {
        String[] pages = {null, "http://m.facebook.com/story.php?story_fbid=1&id=2", "http://www.dailymotion.com/video/x1",
                "https://vimeo.com/1", "https://tune.pk/video/1"};
        for (int tile = 1; tile <= 4; tile++) {
            Activity screen = open(tile, pages[tile]);
            WebView web = screen.findViewById(R.id.webView1);
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(screen.isFinishing());
            assertFalse(pages[tile].equals(web.getUrl()));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.isFinishing());
            Activity again = open(tile, null);
            shadowOf(again).clickMenuItem(android.R.id.home);
            assertTrue(again.isFinishing());
        }
    }
}
