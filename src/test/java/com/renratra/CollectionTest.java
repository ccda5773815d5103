/*
 * Robolectric tests for the saved-media collection. Each test writes files into the QuickSave
 * folder on external storage, opens MainActivity and taps its download entry to reach the
 * collection screen. It then drives the Images and Videos grids through clicks, long presses and
 * options menu items. Helpers find grid cells by the path tag on each cell's check box. They check
 * menu state, started intents, dialogs and toasts. Selection mode is detected by the share item
 * being visible, and rate us must be visible exactly when share is not.
 */
package com.renratra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.VideoView;

import com.renratra.Insta.ImageGalleryActivity;
import com.renratra.Insta.VideoPlayer;
import com.renratra.fragments.SavedImagesFragment;
import com.renratra.fragments.SavedVideosFragment;
import com.renratra.my_collections.MyCollectionActivityActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectionTest extends StandinTest {

    /**
     * The QuickSave folder on external storage that every test fills and checks.
     */
    private File folder;
    /**
     * The collection activity that open sets up; the menu, tab and follow helpers act on it.
     */
    private MyCollectionActivityActivity screen;

    /**
     * Creates six files, each holding its own name as bytes: three image extensions, two .mp4
     * files and one .txt file, which no tab lists.
     */
    @Before
    public void makeFiles() throws Exception {
        folder = new File(Environment.getExternalStorageDirectory(), "QuickSave");
        folder.mkdirs();
        for (String name : new String[]{"a.jpg", "b.png", "c.gif", "d.mp4", "e.mp4", "f.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(name.getBytes("UTF-8"));
            }
        }
    }

    /**
     * Runs every task queued on the main looper, so posted UI work and the effects of dialog
     * buttons happen before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reaches the collection the way a user does, through MainActivity's lay_download view. It
     * asserts that this click started the collection activity, then builds that activity from the
     * same intent.
     */
    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lay_download).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCollectionActivityActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(MyCollectionActivityActivity.class, started).setup().visible().get();
        idle();
    }

    /**
     * Finds the tab's fragment among those held by the fragment manager and returns its grid; the
     * image and video fragments use different grid ids. Fails if the fragment has not been added.
     */
    private RecyclerView grid(Class<?> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(tab == SavedImagesFragment.class
                        ? R.id.imgGridRecyclerView : R.id.videoGridRecyclerView);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * Searches only the cells the RecyclerView currently has as children. Each check box's tag
     * holds its file's full path and is matched on a slash plus the name, so a.jpg does not match
     * xa.jpg.
     */
    private static View cell(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (((String) item.findViewById(R.id.chkbox).getTag()).endsWith("/" + name)) {
                return item;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    /**
     * The click goes to the cell's image view, not its check box, which is how selection is
     * started or toggled here.
     */
    private static void press(RecyclerView grid, String name, boolean longPress) {
        View image = cell(grid, name).findViewById(R.id.img);
        if (longPress) {
            image.performLongClick();
        } else {
            image.performClick();
        }
        idle();
    }

    /**
     * Collects the names of the bound cells and asserts that their count equals the adapter's item
     * count. Every item must therefore be on screen, and no path may appear twice, since the set
     * would merge duplicates.
     */
    private static TreeSet<String> names(RecyclerView grid) {
        TreeSet<String> names = new TreeSet<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(new File((String) grid.getChildAt(i).findViewById(R.id.chkbox).getTag()).getName());
        }
        assertEquals(grid.getAdapter().getItemCount(), names.size());
        return names;
    }

    /**
     * Returns the checked names in sorted order, because they come from the TreeSet. Each checked
     * box must also be visible.
     */
    private static List<String> checked(RecyclerView grid) {
        List<String> checked = new ArrayList<String>();
        for (String name : names(grid)) {
            CheckBox box = cell(grid, name).findViewById(R.id.chkbox);
            if (box.isChecked()) {
                assertEquals(View.VISIBLE, box.getVisibility());
                checked.add(name);
            }
        }
        return checked;
    }

    /**
     * Reads both items from the activity's current options menu and fails unless exactly one of
     * share and rate us is visible.
     */
    private boolean selectionMenu() {
        boolean selection = shadowOf(screen).getOptionsMenu().findItem(R.id.action_share).isVisible();
        assertEquals(!selection, shadowOf(screen).getOptionsMenu().findItem(R.id.action_rate_us).isVisible());
        return selection;
    }

    /**
     * Idles after the click so any dialog, toast or adapter change the item triggers can be
     * checked.
     */
    private void menu(int item) {
        shadowOf(screen).clickMenuItem(item);
        idle();
    }

    /**
     * Idles after switching pages so the menu state read next reflects the new page.
     */
    private void tab(int position) {
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(position);
        idle();
    }

    /**
     * Takes the next started activity, requires it to be a chooser, and returns the intent wrapped
     * in its EXTRA_INTENT.
     */
    private Intent chooserTarget() {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Builds file URIs for the given names inside the folder, in the given order, to compare with
     * a share intent's streams.
     */
    private List<Uri> uris(String... names) {
        List<Uri> uris = new ArrayList<Uri>();
        for (String name : names) {
            uris.add(Uri.fromFile(new File(folder, name)));
        }
        return uris;
    }

    // Job 1: the Images tab lists the .jpg, .png and .gif files, the Videos tab the .mp4 files, each cell with its picture.
    @Test
    public void tabsListTheirFiles() throws Exception {
        open();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        assertEquals(new TreeSet<String>(Arrays.asList("a.jpg", "b.png", "c.gif")), names(grid(SavedImagesFragment.class)));
        assertEquals(new TreeSet<String>(Arrays.asList("d.mp4", "e.mp4")), names(grid(SavedVideosFragment.class)));
        assertFalse(selectionMenu());
        // Each cell is polled with waitFor until its image view has a drawable, so a picture set
        // after the first layout still passes.
        for (final RecyclerView grid : Arrays.asList(grid(SavedImagesFragment.class), grid(SavedVideosFragment.class))) {
            for (final String name : names(grid)) {
                waitFor(() -> ((ImageView) cell(grid, name).findViewById(R.id.img)).getDrawable() != null);
            }
        }
    }

    // Job 2: long press starts selection, taps toggle, select all toggles all, share sends the checked files, close ends it.
    @Test
    public void imageSelectionSharesCheckedAndCloses() {
        open();
        RecyclerView images = grid(SavedImagesFragment.class);
        // A long press on b.png enters selection and checks only that cell.
        press(images, "b.png", true);
        assertTrue(selectionMenu());
        assertEquals(Arrays.asList("b.png"), checked(images));
        // In selection mode a plain tap toggles a cell: a.jpg is checked here, and b.png is
        // unchecked on the next press.
        press(images, "a.jpg", false);
        assertEquals(Arrays.asList("a.jpg", "b.png"), checked(images));
        press(images, "b.png", false);
        assertEquals(Arrays.asList("a.jpg"), checked(images));
        // With one of three checked, select all checks all three; pressing it again clears them
        // all.
        menu(R.id.action_select_all);
        assertEquals(Arrays.asList("a.jpg", "b.png", "c.gif"), checked(images));
        menu(R.id.action_select_all);
        assertEquals(Arrays.asList(), checked(images));
        // c.gif and a.jpg are checked next, so the share must carry exactly those two URIs;
        // HashSets compare them regardless of order.
        press(images, "c.gif", false);
        press(images, "a.jpg", false);

        menu(R.id.action_share);
        Intent share = chooserTarget();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(new HashSet<Uri>(uris("a.jpg", "c.gif")),
                new HashSet<Uri>(share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));

        // Close ends selection. The normal menu returns, nothing stays checked, check boxes are
        // gone, and a plain tap opens the gallery instead of toggling.
        menu(R.id.action_close);
        assertFalse(selectionMenu());
        assertEquals(Arrays.asList(), checked(images));
        assertEquals(View.GONE, cell(images, "a.jpg").findViewById(R.id.chkbox).getVisibility());
        press(images, "a.jpg", false);
        assertEquals(ImageGalleryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 2 on videos: selection, share of the checked videos, delete after a count confirm; No keeps the files.
    @Test
    public void videoSelectionSharesAndDeletes() {
        open();
        // The Videos page is shown before its grid is used and its menu clicked.
        tab(1);
        RecyclerView videos = grid(SavedVideosFragment.class);
        press(videos, "e.mp4", true);
        assertTrue(selectionMenu());
        menu(R.id.action_share);
        Intent share = chooserTarget();
        assertEquals("video/*", share.getType());
        assertEquals(uris("e.mp4"), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // d.mp4 joins e.mp4, so the confirm message counts 2 Videos.
        press(videos, "d.mp4", false);
        menu(R.id.action_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete 2 Videos ?", shadowOf(confirm).getMessage().toString());
        // The negative button must leave both files in place.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(new File(folder, "d.mp4").exists());

        menu(R.id.action_delete);
        // The positive button deletes both files, empties the grid, shows the toast and ends
        // selection; the Images grid keeps its three items.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(folder, "d.mp4").exists() || new File(folder, "e.mp4").exists());
        assertEquals(0, grid(SavedVideosFragment.class).getAdapter().getItemCount());
        assertEquals("Sucessfully deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(selectionMenu());
        assertEquals(3, grid(SavedImagesFragment.class).getAdapter().getItemCount());
        // Switching away and back must not bring the selection menu back after a delete.
        tab(0);
        tab(1);
        assertFalse(selectionMenu());
    }

    // Job 2 on images: delete asks with the count, deletes only the checked files and the grid shrinks.
    @Test
    public void imageDeleteRemovesChecked() {
        open();
        RecyclerView images = grid(SavedImagesFragment.class);
        press(images, "a.jpg", true);
        press(images, "c.gif", false);
        menu(R.id.action_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete 2 Images ?", shadowOf(confirm).getMessage().toString());
        // Only a.jpg and c.gif are deleted, and b.png must remain the only cell.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(folder, "a.jpg").exists() || new File(folder, "c.gif").exists());
        assertEquals(new TreeSet<String>(Arrays.asList("b.png")), names(grid(SavedImagesFragment.class)));
        assertFalse(selectionMenu());
        tab(1);
        tab(0);
        assertFalse(selectionMenu());
    }

    // Checks stay on their own images when the grid rebinds more cells than its recycler keeps (here on a second long press).
    @Test
    public void checksStayOnTheirImages() throws Exception {
        // Five extra .jpg files bring the Images tab to eight cells.
        for (String name : new String[]{"g.jpg", "h.jpg", "i.jpg", "j.jpg", "k.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(name.getBytes("UTF-8"));
            }
        }
        open();
        RecyclerView images = grid(SavedImagesFragment.class);
        press(images, "a.jpg", true);
        // A second long press while already selecting checks h.jpg and must keep a.jpg checked,
        // with no other cell checked.
        press(images, "h.jpg", true);
        assertEquals(Arrays.asList("a.jpg", "h.jpg"), checked(images));
    }

    // Closing selection stays closed when the menu is rebuilt (switching tabs), on both tabs.
    @Test
    public void closedSelectionStaysClosedAcrossTabs() {
        open();
        press(grid(SavedImagesFragment.class), "a.jpg", true);
        menu(R.id.action_close);
        // After closing on Images, the Videos page must open with the normal menu. A close there
        // must also hold when switching pages in both directions.
        tab(1);
        assertFalse(selectionMenu());
        press(grid(SavedVideosFragment.class), "d.mp4", true);
        assertTrue(selectionMenu());
        menu(R.id.action_close);
        tab(0);
        assertFalse(selectionMenu());
        tab(1);
        assertFalse(selectionMenu());
    }

    /**
     * Checks that the collection screen started the given activity, then builds that activity from
     * the same intent and idles so its content is set.
     */
    private <T extends AppCompatActivity> T follow(Class<T> type) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().visible().get();
        idle();
        return activity;
    }

    // Job 3: tapping an image opens the gallery showing it, also after a selection was closed.
    @Test
    public void imageTapShowsImage() {
        open();
        RecyclerView images = grid(SavedImagesFragment.class);
        press(images, "b.png", false);
        // The gallery must use the file name as its title and decode exactly that file, which the
        // shadow bitmap's source path shows.
        ImageGalleryActivity gallery = follow(ImageGalleryActivity.class);
        assertEquals("b.png", gallery.getSupportActionBar().getTitle());
        ImageView shown = (ImageView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(new File(folder, "b.png").getAbsolutePath(),
                shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromPath());

        // A long press, then close, then a tap on c.gif must open the gallery instead of toggling
        // a check.
        press(images, "a.jpg", true);
        menu(R.id.action_close);
        press(images, "c.gif", false);
        assertEquals("c.gif", follow(ImageGalleryActivity.class).getSupportActionBar().getTitle());
    }

    // Job 3: tapping a video opens the player on it; its repost menu shares it to Instagram, or asks to install it.
    @Test
    public void videoTapPlaysAndReposts() {
        open();
        press(grid(SavedVideosFragment.class), "e.mp4", false);
        VideoPlayer player = follow(VideoPlayer.class);
        String path = new File(folder, "e.mp4").getAbsolutePath();
        // The player's VideoView must be given the absolute path of the tapped file.
        assertEquals(path, shadowOf((VideoView) player.findViewById(R.id.myvideoview)).getVideoPath());
        // The repost item is found in the player's decor view and clicked directly.
        player.getWindow().getDecorView().findViewById(R.id.action_repost).performClick();
        Intent repost = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals(Uri.fromFile(new File(path)), repost.getParcelableExtra(Intent.EXTRA_STREAM));

        // With activity checks on, startActivity throws when no installed activity handles the
        // intent, so the repost must fall back to the install toast.
        shadowOf(player.getApplication()).checkActivities(true);
        player.getWindow().getDecorView().findViewById(R.id.action_repost).performClick();
        assertEquals("Please first install Instagram.", ShadowToast.getTextOfLatestToast());
    }

    // Job 4: the normal menu's rate us opens the store page and share-this-app a chooser with the store link, on both tabs.
    @Test
    public void rateUsAndShareApp() {
        open();
        // The same checks run on both pages, since each tab's fragment handles its own menu items.
        for (int position = 0; position < 2; position++) {
            tab(position);
            menu(R.id.action_rate_us);
            Intent rate = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("market://details?id=com.renratra", rate.getDataString());
            menu(R.id.action_share_this_app);
            Intent share = chooserTarget();
            assertEquals("text/plain", share.getType());
            // The check uses contains, so the share text may include other words around the store
            // link.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                    .contains("https://play.google.com/store/apps/details?id=com.renratra"));
        }
    }
}
