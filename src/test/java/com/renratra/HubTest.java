/*
 * Robolectric tests drive the app's hub screens (MainActivity, AdScreen and Home1Activity) through
 * clicks, drawer menu actions and back presses, then check which activity each one starts.
 * startWithTiles sets up the state most tests share: it resets the static
 * MainActivity.trendingAppAvailbl flag, registers one installed package, builds MainActivity and
 * waits until the ads grid holds exactly the seven expected tiles. names reads the tile labels in
 * child order. opened takes the next started intent off the shadow's queue and checks both its
 * target class and that the package manager resolves it.
 */
package com.renratra;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renratra.my_collections.MyCollectionActivityActivity;
import com.renratra.videoselectgallery.GallaryListActivity;
import com.renratra.vidostatus.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses the inherited waitFor and run helpers; neither is defined in this class.
 */
public class HubTest extends StandinTest {

    /**
     * Expected tile labels in display order. assertEquals on two lists compares element by
     * element, so a reordered grid fails too. The size, seven, is also the child count that
     * startWithTiles waits for.
     */
    private static final List<String> TILES = Arrays.asList("QR Scanner", "Music Player", "Photo Frame",
            "Torch Beam", "HD Wallpapers", "Voice Recorder", "Sticker Maker");

    /** Starts MainActivity and waits until the tiles from the ads host are laid out. */
    private MainActivity startWithTiles() throws Exception {
        // The flag is static and outlives earlier tests. Clearing it first means the later
        // assertTrue in backOpensAdScreenOrExitDialog can only pass if this launch set it.
        MainActivity.trendingAppAvailbl = false;
        // Registers com.studio.calculator as installed, so the tile list is checked while at least
        // one installed package is present for the hub to leave out.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.studio.calculator";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // setup() takes the activity through create, start and resume, so click listeners and the
        // ads request are in place before the grid is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyler_grid_ads);
        // Both halves must hold: a grid showing six of seven children keeps waiting, so the label
        // check below never sees a partial list.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == TILES.size());
        return main;
    }

    /**
     * Reads only children that are currently attached, so the result reflects laid-out tiles
     * rather than the adapter's full item count.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname_gridview_ads)).getText().toString());
        }
        return names;
    }

    /** Asserts that the screen started from the given one is the given screen, declared in the manifest. */
    private static Intent opened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so consecutive calls
        // see consecutive starts. When nothing was started it returns null, and getComponent then
        // fails the test with an exception.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A non-null resolveActivity shows that the target is declared in the manifest, not just
        // named in the intent.
        assertNotNull(from.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    /** Job: the tiles leave out installed apps and this app, show name and icon, and open their store link. */
    @Test
    public void tilesFromAdsHost() throws Exception {
        MainActivity main = startWithTiles();
        RecyclerView grid = main.findViewById(R.id.recyler_grid_ads);
        assertEquals(TILES, names(grid));
        // Child 1 is the "Music Player" tile, the same one whose store link, with id
        // com.studio.musicplayer, is asserted below.
        ImageView icon = grid.getChildAt(1).findViewById(R.id.android_gridview_image_ads);
        // the ads host's icons are 64 px, the placeholder 48 px
        waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64);

        grid.getChildAt(1).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected link is the Play Store details page for the tile's package id, with hl=en
        // appended.
        assertEquals("https://play.google.com/store/apps/details?id=com.studio.musicplayer&hl=en", store.getDataString());
    }

    /** Job: the six buttons, the drawer items, the menu button and the download layout. */
    @Test
    public void buttonsAndDrawerOpenScreens() throws Exception {
        // Built directly rather than through startWithTiles, because this test needs neither the
        // tiles nor the static flag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons and screens are parallel arrays: button i must open screens[i]. The pairing
        // follows the app's wiring rather than the id names; for example main_insta opens
        // HomeActivity, and both main_myVideo and lay_download open MyCollectionActivityActivity.
        int[] buttons = {R.id.main_insta, R.id.main_facebook, R.id.main_dailyMotion, R.id.main_vimeo, R.id.main_tunePk,
                R.id.main_myVideo, R.id.lay_download};
        Class<?>[] screens = {HomeActivity.class, FBdata.class, HomeInstagramActivity.class, GallaryListActivity.class,
                TuneActivity.class, MyCollectionActivityActivity.class, MyCollectionActivityActivity.class};
        // opened consumes each intent, so every pass checks only the start caused by its own
        // click.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            opened(main, screens[i]);
        }

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.btnMenu).performClick();
        // Calling computeScroll on each poll lets the drawer carry out its settle step, so
        // isDrawerOpen can become true while the test waits.
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });
        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_vm, R.id.nav_dm, R.id.nav_tune, R.id.nav_fb, R.id.nav_insta, R.id.nav_myvideo};
        Class<?>[] itemScreens = {HomeActivity.class, DaillyActivity.class, GallaryListActivity.class, FBdata.class,
                HomeInstagramActivity.class, MyCollectionActivityActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the menu item's action as a tap would, with no flags.
            nav.getMenu().performIdentifierAction(items[i], 0);
            opened(main, itemScreens[i]);
        }

        ((EditText) main.findViewById(R.id.tvSearch)).setText("cats");
        // Searching "cats" swaps the main frame out: once list1 has an adapter, frame1 must be
        // GONE.
        main.findViewById(R.id.iv_search).performClick();
        waitFor(() -> ((ListView) main.findViewById(R.id.list1)).getAdapter() != null);
        assertEquals(View.GONE, main.findViewById(R.id.frame1).getVisibility());
        // The home drawer item reverses the search view: frame1 becomes visible again and frame2
        // is hidden.
        nav.getMenu().performIdentifierAction(R.id.home, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.frame2).getVisibility());
    }

    /** Job: back opens AdScreen when trending apps came with the tiles, else the exit dialog. */
    @Test
    public void backOpensAdScreenOrExitDialog() throws Exception {
        MainActivity main = startWithTiles();
        // This holds only because startWithTiles cleared the flag first, so loading the tiles must
        // have set it.
        assertTrue(MainActivity.trendingAppAvailbl);
        main.onBackPressed();
        opened(main, AdScreen.class);
        // Taking the AdScreen path must not also show the exit dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clearing the flag by hand sends the next back press down the other branch: no activity
        // starts, and the dialog shows the sure_exit string.
        MainActivity.trendingAppAvailbl = false;
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.sure_exit),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Job: AdScreen shows the tiles (a tap opens nothing when no app takes the link); yes closes it and MainActivity, no only
     *  itself; back twice in two seconds exits. */
    @Test
    public void adScreenExits() throws Exception {
        // MainActivity is kept so the test can check whether AdScreen's exit paths finish it as
        // well.
        MainActivity main = startWithTiles();
        AdScreen ad = Robolectric.buildActivity(AdScreen.class).setup().get();
        RecyclerView grid = ad.findViewById(R.id.recyler_grid_ads);
        waitFor(() -> grid.getChildCount() == TILES.size());
        assertEquals(TILES, names(grid));
        // checkActivities(true) makes startActivity fail for intents that nothing resolves, so a
        // store link with no app to take it leaves no recorded start. It is switched off again
        // immediately so the rest of the test is unaffected.
        shadowOf(ad.getApplication()).checkActivities(true);
        grid.getChildAt(0).performClick();
        assertNull(shadowOf(ad).getNextStartedActivity());
        shadowOf(ad.getApplication()).checkActivities(false);

        // "No" must finish only AdScreen, leaving MainActivity running.
        ad.findViewById(R.id.no).performClick();
        run(100);
        assertTrue(ad.isFinishing());
        assertFalse(main.isFinishing());

        // A fresh AdScreen is needed because the previous one is already finishing.
        ad = Robolectric.buildActivity(AdScreen.class).setup().get();
        ad.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms exceeds the two-second window, so the next back press counts as a new
        // first press and AdScreen must stay open.
        run(2100);
        ad.onBackPressed();
        run(100);
        assertFalse(ad.isFinishing());
        // This third press follows the second within the window, so it exits, finishing AdScreen
        // and MainActivity together.
        ad.onBackPressed();
        run(100);
        assertTrue(ad.isFinishing());
        assertTrue(main.isFinishing());

        // A new MainActivity is started because the previous one already finished; "yes" must then
        // close both screens.
        main = startWithTiles();
        ad = Robolectric.buildActivity(AdScreen.class).setup().get();
        ad.findViewById(R.id.yes).performClick();
        run(100);
        assertTrue(ad.isFinishing());
        assertTrue(main.isFinishing());
    }

    /** Job: Home1Activity's six coloured tiles open their screens. */
    @Test
    public void gridHubTiles() throws Exception {
        Home1Activity hub = Robolectric.buildActivity(Home1Activity.class).setup().get();
        GridView grid = hub.findViewById(R.id.grid);
        // populateItems makes the GridView create its child views without a real layout pass, so
        // getChildAt returns tiles.
        shadowOf(grid).populateItems();
        String[] labels = {"Instagram", "Facebook", "Dailymotion", "Vimeo", "Tune PK", "Download"};
        // The colours line up with labels by index. Tune PK reuses the dailymotion colour, and
        // Download uses mrpopat.
        int[] colours = {R.color.insta, R.color.facebook, R.color.dailymotion, R.color.vimeo, R.color.dailymotion,
                R.color.mrpopat};
        Class<?>[] screens = {InstaLoginActivity.class, FBdata.class, DaillyActivity.class, VimActivity.class,
                TuneActivity.class, MyCollectionActivityActivity.class};
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            View tile = grid.getChildAt(i);
            assertEquals(labels[i], ((TextView) tile.findViewById(R.id.gridrtext1)).getText().toString());
            assertEquals(hub.getResources().getColor(colours[i]),
                    ((ColorDrawable) tile.findViewById(R.id.ssid).getBackground()).getColor());
            grid.performItemClick(tile, i, 0);
            Intent intent = opened(hub, screens[i]);
            // Only the Instagram tile's target is also launched with its intent; setup() fails the
            // test if InstaLoginActivity cannot start from that intent.
            if (i == 0) {
                Robolectric.buildActivity(InstaLoginActivity.class, intent).setup();
            }
        }
    }
}
