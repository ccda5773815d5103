/*
 * Drives the video picker end to end under Robolectric. Before each test, three small files with
 * fixed modification times are written to external storage. The folder list activity is started,
 * and then the photos activity and the player activity are each built from the intent the previous
 * screen started, so every screen is reached the way a tap would reach it. Row lookups wait for
 * the recycler view to fill before asserting, so no check runs against an empty or half-filled
 * list.
 */
package com.renratra;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renratra.videoselectgallery.GallaryListActivity;
import com.renratra.videoselectgallery.GallaryPhotosActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoGalleryTest extends StandinTest {

    /**
     * Kept so the tests can compare the paths shown and played against the files made in
     * makeVideos.
     */
    private File movieA;
    private File movieB;
    private File camera;

    @Before
    public void makeVideos() throws Exception {
        // The times 3000000000, 2000000000 and 1000000000 ms make a.mp4 newest and c.mp4 oldest.
        // So Movies (2 files) comes before DCIM/Camera (1 file), and a.mp4 comes before b.mp4.
        File root = Environment.getExternalStorageDirectory();
        movieA = video(new File(root, "Movies/a.mp4"), 3000000000L);
        movieB = video(new File(root, "Movies/b.mp4"), 2000000000L);
        camera = video(new File(root, "DCIM/Camera/c.mp4"), 1000000000L);
    }

    /**
     * Creates the parent folders and writes the file's own name as its only bytes, so the file is
     * not empty. The bytes are not a real video, so the tests supply durations through
     * ShadowMediaMetadataRetriever instead.
     */
    private static File video(File file, long modified) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(file.getName().getBytes("UTF-8"));
        }
        // Set after the stream is closed, because writing the file would otherwise leave its time
        // at the moment of the write.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Returns the list once its adapter is attached and exactly count children are laid out. Both
     * activities use this same view id for their list.
     */
    private static RecyclerView rows(android.app.Activity activity, int count) throws Exception {
        final RecyclerView rows = activity.findViewById(R.id.recyler_grid_ads);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == count);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Taps the given row of a new folder list and returns the photos activity built from the
     * intent that tap started. Row 0 is Movies and row 1 is Camera, given the times set in
     * makeVideos.
     */
    private GallaryPhotosActivity openFolder(int row) throws Exception {
        GallaryListActivity list = Robolectric.buildActivity(GallaryListActivity.class).setup().get();
        rows(list, 2).getChildAt(row).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(GallaryPhotosActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(list.isFinishing());
        GallaryPhotosActivity photos = Robolectric.buildActivity(GallaryPhotosActivity.class, started).setup().get();
        // Runs work posted to the main looper during setup, so the grid and list are filled before
        // the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return photos;
    }

    // Job: the folder list shows each video folder with its count (newest first) in the title font; back closes it.
    @Test
    public void listsFoldersWithCounts() throws Exception {
        GallaryListActivity list = Robolectric.buildActivity(GallaryListActivity.class).setup().get();
        RecyclerView rows = rows(list, 2);
        assertEquals("Movies", text(rows.getChildAt(0), R.id.textViewList));
        assertEquals("2", text(rows.getChildAt(0), R.id.textViewTotal));
        assertEquals("Camera", text(rows.getChildAt(1), R.id.textViewList));
        assertEquals("1", text(rows.getChildAt(1), R.id.textViewTotal));
        TextView title = list.findViewById(R.id.textViewTitle);
        ShadowTypeface font = Shadow.extract(title.getTypeface());
        assertEquals("AVENIRLTSTD-MEDIUM.OTF", font.getFontDescription().getFamilyName());
        list.findViewById(R.id.imageViewBack).performClick();
        assertTrue(list.isFinishing());
    }

    // Job: tapping a folder opens its videos, in the grid and in the list with each path and duration.
    @Test
    public void folderTapOpensItsVideos() throws Exception {
        // 65000 ms is 65 s, which must show as 01:05 (1 minute, 5 seconds). Only movieA gets a
        // duration, so only row 0's duration is checked.
        ShadowMediaMetadataRetriever.addMetadata(movieA.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        GallaryPhotosActivity photos = openFolder(0);
        assertEquals(2, ((GridView) photos.findViewById(R.id.GridViewPhoto)).getAdapter().getCount());
        RecyclerView rows = rows(photos, 2);
        assertEquals(movieA.getPath(), text(rows.getChildAt(0), R.id.name));
        assertEquals("01:05", text(rows.getChildAt(0), R.id.duration));
        assertEquals(movieB.getPath(), text(rows.getChildAt(1), R.id.name));
    }

    // Job: tapping a video in the grid or the list opens the player playing that file.
    @Test
    public void videoTapPlaysIt() throws Exception {
        // Folder 1 is Camera, whose only video is c.mp4, so grid item 0 must play it.
        GallaryPhotosActivity photos = openFolder(1);
        GridView grid = photos.findViewById(R.id.GridViewPhoto);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertPlays(shadowOf(photos).getNextStartedActivity(), camera);

        // A new list is opened because the first one finished on the earlier tap. Row 1 of Movies
        // is b.mp4, the older of its two files.
        photos = openFolder(0);
        rows(photos, 2).getChildAt(1).performClick();
        assertPlays(shadowOf(photos).getNextStartedActivity(), movieB);
    }

    private static void assertPlays(Intent started, File file) {
        assertEquals(MyVideoPlayer.class.getName(), started.getComponent().getClassName());
        MyVideoPlayer player = Robolectric.buildActivity(MyVideoPlayer.class, started).setup().get();
        // Expects the VideoView as the first child of the player's content view. START means start
        // was called on it after the path was set.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(file.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
