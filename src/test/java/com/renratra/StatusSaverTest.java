/*
 * Checks the status-saver screens. HomeActivity reads status files from a hidden folder on
 * external storage into a TwoWayGridView, and a tap opens RecentStatusActivity with a RecyclerView
 * at the tapped index. There, each row's buttons copy the file into QuickSave with a coloured
 * snackbar, or share it through a chooser. The @Before method only sets file paths, and each test
 * writes the files it needs, so a test that writes none sees no folder at all. Each helper that
 * builds a screen idles the main looper, so posted work such as grid filling finishes before the
 * assertions run.
 */
package com.renratra;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renratra.horizontal_listview.TwoWayGridView;
import com.renratra.my_collections.MyCollectionActivityActivity;
import com.renratra.recent_status.RecentStatusActivity;
import com.renratra.vidostatus.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatusSaverTest extends StandinTest {

    /**
     * The folder that HomeActivity is expected to scan; it exists only once write() has created a
     * file inside it.
     */
    private File statuses;
    /**
     * The .jpg status, which the grid shows without the video mark.
     */
    private File image;
    /**
     * The .mp4 status, which the grid shows with the video mark.
     */
    private File video;

    @Before
    public void makeStatuses() {
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        image = new File(statuses, "a.jpg");
        video = new File(statuses, "b.mp4");
    }

    /**
     * Creates missing parent folders first, so a single call also creates the status folder.
     */
    private static void write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work that was posted during setup, such as filling the grid, before the caller
        // inspects the views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Only laid-out children are searched; the first item whose video-mark visibility matches the
     * request is returned, and if none matches an AssertionError fails the test.
     */
    private static View child(HomeActivity home, boolean videoItem) {
        TwoWayGridView grid = home.findViewById(R.id.gridForWhatsapp);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // VISIBLE compared as a boolean against videoItem: passing true finds a video item,
            // passing false finds an image item.
            if ((item.findViewById(R.id.isVideo).getVisibility() == View.VISIBLE) == videoItem) return item;
        }
        throw new AssertionError("no such grid item");
    }

    /**
     * Builds the viewer from the started intent so that the "current" extra, when present, decides
     * the first shown item.
     */
    private static RecentStatusActivity viewer(Intent started) {
        assertEquals(RecentStatusActivity.class.getName(), started.getComponent().getClassName());
        RecentStatusActivity viewer = Robolectric.buildActivity(RecentStatusActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private static RecyclerView list(RecentStatusActivity viewer) {
        // The viewer is expected to use the RecyclerView as its whole content view; otherwise this
        // cast fails.
        return (RecyclerView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The shown snack's text and, after a space, its look (Snacky's success green or error red). */
    private static String snack(RecentStatusActivity viewer) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = viewer.findViewById(R.id.snackbar_text);
        // The background colour sits two parents above the text view. For example, 0xFF388E3C adds
        // " success", so a saved message reads "<message> success".
        int color = ((ColorDrawable) ((View) text.getParent().getParent()).getBackground()).getColor();
        return text.getText() + (color == 0xFF388E3C ? " success" : color == 0xFFD32F2F ? " error" : " other");
    }

    // Job: the grid lists the status files with Glide thumbnails and a video mark on .mp4 only.
    @Test
    public void gridListsStatusFiles() throws Exception {
        write(image, "image");
        write(video, "video");
        HomeActivity home = home();
        TwoWayGridView grid = home.findViewById(R.id.gridForWhatsapp);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txtNoData).getVisibility());
        final ImageView thumb = child(home, false).findViewById(R.id.thumbImage);
        // The result is unused: the call only asserts that a video item with a visible mark
        // exists, and otherwise throws.
        child(home, true);
        // The thumbnail loads asynchronously, so the test waits until the image view holds a
        // drawable.
        waitFor(() -> thumb.getDrawable() != null);
    }

    // Job: without the status folder the no-data text shows and the grid and recent button hide.
    @Test
    public void noStatusFolderShowsNoData() {
        // Nothing is written, so the status folder does not exist.
        HomeActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.gridForWhatsapp).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.RecentStatus).getVisibility());
    }

    // Job: without the storage permission it asks (dialog, then the system), warns once denied and fills the grid once granted.
    @Test
    public void asksPermissionThenFillsGrid() throws Exception {
        write(image, "image");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = home();
        TwoWayGridView grid = home.findViewById(R.id.gridForWhatsapp);
        // With the permission denied, the grid gets no adapter at all, not even an empty one.
        assertNull(grid.getAdapter());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to grant access to Write Storage", shadowOf(dialog).getMessage().toString());
        // The dialog's positive button is what leads to the system permission request checked
        // below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // The callback is invoked by hand with a denied result; the grid must stay without an
        // adapter and a toast must warn.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
        assertNull(grid.getAdapter());

        // The permission is also granted on the application, so any permission check made inside
        // the callback passes as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, grid.getAdapter().getCount());
    }

    // Job: tapping a status opens the viewer at that item once the jump ends; shown there as a looping video card.
    @Test
    public void tapOpensViewerAtItem() throws Exception {
        write(video, "b");
        write(new File(statuses, "c.mp4"), "c");
        write(new File(statuses, "d.mp4"), "d");
        HomeActivity home = home();
        TwoWayGridView grid = home.findViewById(R.id.gridForWhatsapp);
        // The item at position 1 is clicked, the second of the three videos.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        // Nothing starts at once, because the viewer opens only after a delay; run(1000) then lets
        // one second of looper time pass.
        assertNull(shadowOf(home).getNextStartedActivity());
        run(1000);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        // The index of the tapped item travels as the "current" extra.
        assertEquals(1, started.getIntExtra("current", -1));

        RecyclerView list = list(viewer(started));
        assertEquals(3, list.getAdapter().getItemCount());
        // The viewer scrolled to the tapped index, so item 1 is the first visible one.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.cardViewVideoMedia).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.cardViewImageMedia).getVisibility());
        ShadowVideoView player = shadowOf((VideoView) row.findViewById(R.id.videoViewVideoMedia));
        // The test expects the viewer to use the same order as listFiles, so index 1 is the tapped
        // file.
        assertEquals(statuses.listFiles()[1].getAbsolutePath(), player.getVideoURIString());
        MediaPlayer media = new MediaPlayer();
        // The prepared callback is fired by hand with a new MediaPlayer, which shows whether the
        // listener turns on looping and starts playback.
        player.getOnPreparedListener().onPrepared(media);
        assertTrue(media.isLooping());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    // Job: the recent-status button opens the viewer at the start; the collection button opens the saved-media screen.
    @Test
    public void buttonsOpenViewerAndCollection() throws Exception {
        write(image, "image");
        HomeActivity home = home();
        home.findViewById(R.id.RecentStatus).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Without a "current" extra, the viewer opens at its first item.
        assertFalse(started.hasExtra("current"));
        viewer(started);
        home.findViewById(R.id.myCollection).performClick();
        assertEquals(MyCollectionActivityActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The caller must write at least one status file first; otherwise the recent button is hidden.
     */
    private RecentStatusActivity viewerFromHome() {
        HomeActivity home = home();
        home.findViewById(R.id.RecentStatus).performClick();
        return viewer(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Returns null if position 0 is not laid out.
     */
    private static View firstRow(RecentStatusActivity viewer) {
        return list(viewer).getLayoutManager().findViewByPosition(0);
    }

    // Job: save copies the status into QuickSave/ and shows the success snack.
    @Test
    public void saveCopiesIntoQuickSave() throws Exception {
        write(image, "image bytes");
        RecentStatusActivity viewer = viewerFromHome();
        assertEquals(View.VISIBLE, firstRow(viewer).findViewById(R.id.cardViewImageMedia).getVisibility());
        firstRow(viewer).findViewById(R.id.buttonImageDownload).performClick();
        // The copy keeps the original file name, so a.jpg lands at QuickSave/a.jpg with its bytes
        // unchanged.
        File saved = new File(Environment.getExternalStorageDirectory(), "QuickSave/a.jpg");
        assertEquals("image bytes", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals(viewer.getString(R.string.save_successful_message) + " success", snack(viewer));
    }

    // Job: a failed copy (the status gone before saving) shows the error snack.
    @Test
    public void failedCopyShowsErrorSnack() throws Exception {
        write(image, "image bytes");
        RecentStatusActivity viewer = viewerFromHome();
        // The file is deleted after the viewer is built, so the row and its button exist but the
        // copy has no source.
        assertTrue(image.delete());
        firstRow(viewer).findViewById(R.id.buttonImageDownload).performClick();
        assertEquals(viewer.getString(R.string.save_error_message) + " error", snack(viewer));
    }

    // Job: share opens the chooser with the image, and with the video for an .mp4.
    @Test
    public void shareOpensChooser() throws Exception {
        write(image, "image");
        RecentStatusActivity viewer = viewerFromHome();
        firstRow(viewer).findViewById(R.id.share).performClick();
        assertShared(viewer, "image/*", image);

        // Deleting the image leaves the video as the only file, so it becomes row 0 of a new
        // viewer, where the video card's own share button is share1.
        assertTrue(image.delete());
        write(video, "video");
        viewer = viewerFromHome();
        firstRow(viewer).findViewById(R.id.share1).performClick();
        assertShared(viewer, "video/*", video);
    }

    /**
     * The chooser must wrap an ACTION_SEND intent whose MIME type and stream URI match the shared
     * file.
     */
    private static void assertShared(RecentStatusActivity viewer, String type, File file) {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(type, share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
