/*
 * Drives the video search on MainActivity with Robolectric. It types a word and fires the search
 * by the Enter key or the search icon, waits until the result list gets a new adapter, and then
 * checks the rows' titles and downloaded images. Opening a result leads to Video_Play_Activity,
 * whose quality rows enqueue DownloadManager requests and whose preview starts Video_play. The
 * `main` field ties the helpers together, so start() has to run before search(), and
 * openSecondResult() leaves the row bitmap in `rowImage` for the later comparison.
 */
package com.renratra;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renratra.Insta.Preemanager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends StandinTest {

    /**
     * Holds the activity that start() built most recently; each new start() replaces it with a
     * fresh screen, so earlier searches leave no state behind.
     */
    private MainActivity main;
    /**
     * Set only by openSecondResult(); resultOpensQualityScreen compares its source path with the
     * quality screen's preview.
     */
    private Bitmap rowImage;

    private MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /**
     * When enter is false the search icon is clicked instead of sending the key; both routes must
     * produce a new adapter on list1.
     */
    private ListView search(String word, boolean enter) throws Exception {
        EditText field = main.findViewById(R.id.tvSearch);
        field.setText(word);
        if (enter) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        } else {
            main.findViewById(R.id.iv_search).performClick();
        }
        final ListView list = main.findViewById(R.id.list1);
        final Object before = list.getAdapter();
        // This waits for a different adapter object rather than a non-null one, so an adapter left
        // over from an earlier search cannot end the wait early; waitFor fails the test after ten
        // seconds.
        waitFor(() -> list.getAdapter() != before);
        // Robolectric lays out no rows by itself, so getChildAt would return null without this
        // step.
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * lacks it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The image the row shows once its download replaced the placeholder. */
    private static Bitmap bitmap(final ImageView view) throws Exception {
        // The placeholder bitmap has no created-from path, but a bitmap decoded from a file does,
        // so a non-null path marks a finished download.
        waitFor(() -> shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath() != null);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Consumes the start intent, checks its target class, and builds that screen from the same
     * intent so that its extras reach it.
     */
    private <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // peek leaves the intent queued, so the getNextStartedActivity call below still finds it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Job: the search icon and the enter key list the matching videos with titles and images. */
    @Test
    public void searchListsResults() throws Exception {
        start();
        // The upper-case word still yields the single matching title, so the search must not
        // depend on letter case.
        ListView list = search("BIKE", true);
        // A search hides frame1 and shows frame2, which holds the results.
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.frame1).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Mountain Bike Trail Ride", text(list.getChildAt(0), R.id.lazy_title));

        start();
        list = search("cats", false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.frame1).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Funny Cats Compilation", text(list.getChildAt(0), R.id.lazy_title));
        assertEquals("Cats and Dogs Playing", text(list.getChildAt(1), R.id.lazy_title));
        // Each row's image is awaited on its own, because rows download independently.
        Bitmap first = bitmap((ImageView) list.getChildAt(0).findViewById(R.id.lazy_image));
        Bitmap second = bitmap((ImageView) list.getChildAt(1).findViewById(R.id.lazy_image));
        assertEquals(64, first.getWidth());
        // Different source paths show that each row loads its own image and the two do not share
        // one.
        assertNotEquals(shadowOf(first).getCreatedFromPath(), shadowOf(second).getCreatedFromPath());
    }

    /** Job: an empty search field shows the toast and searches nothing, by the icon and by the enter key. */
    @Test
    public void emptySearchOnlyWarns() throws Exception {
        start().findViewById(R.id.iv_search).performClick();
        // Lets one second of looper time pass so that any search started in the background would
        // have replaced the adapter by the time of the null check.
        run(1000);
        assertEquals("Plz Enter The Text In Search", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame1).getVisibility());
        assertNull(((ListView) main.findViewById(R.id.list1)).getAdapter());

        // Clears the first toast, so the next check can only pass on a toast raised by the Enter
        // key.
        ShadowToast.reset();
        start().findViewById(R.id.tvSearch).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        run(1000);
        assertEquals("Plz Enter The Text In Search", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame1).getVisibility());
        assertNull(((ListView) main.findViewById(R.id.list1)).getAdapter());
    }

    /** A quality offered only as a stream is left out of the quality screen; a removed video shows the error and opens nothing. */
    @Test
    public void streamOnlyQualityAndRemovedVideo() throws Exception {
        start();
        ListView list = search("canyon", false);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ListView qualities = next(main, Video_Play_Activity.class).findViewById(R.id.mainListView);
        shadowOf(qualities).populateItems();
        assertEquals(2, qualities.getAdapter().getCount());
        // Once the stream-only quality is dropped, the second row shows 380 with its own size of 5
        // kB, not a value shifted from a neighbour.
        assertEquals("380", text(qualities.getChildAt(1), R.id.custom_quality));
        assertEquals("5 kB", text(qualities.getChildAt(1), R.id.custom_size));

        start();
        list = search("surfing", false);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> "Internet Connection Break Please try Again!".equals(ShadowToast.getTextOfLatestToast()));
        // Null means the failed fetch started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private Video_Play_Activity openSecondResult() throws Exception {
        start();
        ListView list = search("cats", false);
        // The second row is used so that the quality screen must follow the clicked position, not
        // always the first result.
        View row = list.getChildAt(1);
        // The row image is awaited before the click, so rowImage holds the downloaded bitmap and
        // not the placeholder.
        rowImage = bitmap((ImageView) row.findViewById(R.id.lazy_image));
        list.performItemClick(row, 1, 1);
        return next(main, Video_Play_Activity.class);
    }

    /** Job: a result opens the quality screen with its image, its title and a row per quality with its size. */
    @Test
    public void resultOpensQualityScreen() throws Exception {
        Video_Play_Activity screen = openSecondResult();
        Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.yt_preview)).getDrawable()).getBitmap();
        // A matching created-from path means the preview shows the same image file as the clicked
        // row.
        assertEquals(shadowOf(rowImage).getCreatedFromPath(), shadowOf(preview).getCreatedFromPath());
        assertEquals(64, preview.getWidth());
        assertEquals("Cats and Dogs Playing", ((TextView) screen.findViewById(R.id.instatitle1)).getText().toString());
        ListView qualities = screen.findViewById(R.id.mainListView);
        shadowOf(qualities).populateItems();
        assertEquals(2, qualities.getAdapter().getCount());
        assertEquals("240", text(qualities.getChildAt(0), R.id.custom_quality));
        assertEquals("3.9 kB", text(qualities.getChildAt(0), R.id.custom_size));
        assertEquals("480", text(qualities.getChildAt(1), R.id.custom_quality));
        assertEquals("5.8 kB", text(qualities.getChildAt(1), R.id.custom_size));
    }

    /** Job: a quality row enqueues its URL into Downloads as title + quality + .mp4, then the rate dialog (none once rated). */
    @Test
    public void rowEnqueuesDownload() throws Exception {
        Video_Play_Activity screen = openSecondResult();
        ListView qualities = screen.findViewById(R.id.mainListView);
        shadowOf(qualities).populateItems();
        qualities.performItemClick(qualities.getChildAt(1), 1, 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // Row 1 is the 480 quality, so the URL ends in -480.mp4.
        assertEquals("http://www.dailymotion.com/media/x7sy2k1-480.mp4", request.getUri().toString());
        // The file name is the title with its spaces removed, followed by the quality: "Cats and
        // Dogs Playing" plus "480" gives "CatsandDogsPlaying480.mp4" in public Downloads.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "CatsandDogsPlaying480.mp4").getPath(), request.getDestination().getPath());
        assertEquals("Enjoy this Application?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // After setcheck(true) a second click must still enqueue a request, for a total of two.
        // Resetting the dialog shadow first means a null result can only mean that no new dialog
        // appeared.
        Preemanager.setcheck(true);
        ShadowAlertDialog.reset();
        qualities.performItemClick(qualities.getChildAt(0), 0, 0);
        assertEquals(2, downloads.getRequestCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Job: tapping the preview plays the chosen result. */
    @Test
    public void previewStartsPlayer() throws Exception {
        Video_Play_Activity screen = openSecondResult();
        screen.findViewById(R.id.yt_preview).performClick();
        Video_play player = next(screen, Video_play.class);
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
        // Only the prefix is checked, because the URL carries a quality suffix that this test does
        // not pin down.
        assertTrue(video.getVideoURIString().startsWith("http://www.dailymotion.com/media/x7sy2k1-"));
        // START means the player called start() on the view after setting the URI.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
