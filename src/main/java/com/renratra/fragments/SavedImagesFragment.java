/*
 * Shows the image files found in the QuickSave folder on external storage as a three-column grid,
 * and lets the user select, share and delete them from the options menu. setRecyclerView rescans
 * the folder through fetchImageLocationAndName and installs a fresh adapter over the new
 * imageModels list. It runs when the view is created, on every resume and after each confirmed
 * deletion. A long press reported by the adapter switches the menu to the selection group and sets
 * isSelectionMode. The share and delete actions then read the checked flag of each FileModel in
 * imageModels, the same list handed to the adapter.
 */
package com.renratra.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.renratra.Appdata;
import com.renratra.R;
import com.renratra.adapter.ImageGridRecycerAdapter;
import com.renratra.extras.UtilsV;
import com.renratra.model.FileModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's long-click callback so that setRecyclerView can register this fragment
 * on each new adapter.
 */
public class SavedImagesFragment extends Fragment implements ImageGridRecycerAdapter.onItemLongClickListener {


    /**
     * Keeps its last value between scans, because fetchImageLocationAndName assigns it only while
     * external storage is mounted.
     */
    File location;
    File[] files;
    /**
     * Replaced by a new list on every scan and passed to the adapter, so the checked flags set
     * through the grid are the ones read here by share and delete.
     */
    ArrayList<FileModel> imageModels;
    RecyclerView recyclerView;
    /**
     * Built once when the fragment is constructed: the external storage root followed by
     * "/QuickSave/".
     */
    File saveFolder = new File(Environment.getExternalStorageDirectory() + "/QuickSave/");
    ImageGridRecycerAdapter adapter;
    /**
     * Bundle key under which newInstance stores the tab position in the fragment arguments.
     */
    public static final String TAB_POSITION = "tab_position";
    /**
     * Held in a field so the OnShowListener in deleteFiles can reach the dialog's buttons.
     */
    AlertDialog dialog;
    /**
     * Saved by onCreateOptionsMenu. onItemLongClick and the delete handler change group visibility
     * on it, so they rely on the menu having been created first.
     */
    Menu menu;
    View rootView;
    /**
     * Set by a long press and read when the options menu is rebuilt, so the selection menu group
     * survives a menu invalidation. Close sets it back to false.
     */
    boolean isSelectionMode;
    boolean adPending = false;
    /**
     * Application context captured in onCreate; used for the package name, the package manager and
     * the ad calls.
     */
    Context context;
    /**
     * onButtonPressed forwards to it only when it is non-null.
     */
    private OnFragmentInteractionListener listener;

    public SavedImagesFragment() {
        // Required empty public constructor
    }

    /**
     * The tab position goes into the arguments bundle, which Android keeps when it re-creates the
     * fragment, unlike constructor parameters.
     */
    public static SavedImagesFragment newInstance(int tabPosition) {
        SavedImagesFragment fragment = new SavedImagesFragment();
        Bundle b = new Bundle();
        b.putInt(TAB_POSITION, tabPosition);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        context = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
        Appdata.ShowLoadedAd(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before setRecyclerView, which looks up the grid inside it.
        rootView = inflater.inflate(R.layout.fragment_saved_images, container, false);
        setRecyclerView();
        // Initialises the mobile ads library with the banner_ad string resource, then requests an
        // ad for the banner view in the layout.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.banner_ad));
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return rootView;
    }


    /**
     * Rebuilds imageModels from the direct entries of the folder and keeps names ending in ".jpg",
     * ".png" or ".gif", each unchecked. The match is case-sensitive: a folder holding a.jpg,
     * b.mp4, c.png and D.JPG yields two models, in the order listFiles returns them. If storage is
     * not mounted, a toast is shown and the list stays empty unless an earlier scan already set
     * location.
     */
    public void fetchImageLocationAndName() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {

            location = new File(saveFolder + File.separator);
            Log.e("file location", location.toString());
        } else {

            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();

        }
        imageModels = new ArrayList<FileModel>();
        // isDirectory is false when the folder does not exist, which leaves the list empty.
        if (location != null && location.isDirectory()) {
            files = location.listFiles();

            // listFiles returns null on an I/O error, and the loop is skipped in that case.
            if (files != null) {
                Log.e("file length", files.length + "1.5");
                for (int i = 0; i < files.length; i++) {
                    String filePathString = files[i].getAbsolutePath();
                    String fileName = files[i].getName();

                    if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                        FileModel imageModel = new FileModel();
                        imageModel.setImageFilePath(filePathString);
                        imageModel.setImageFileName(fileName);
                        imageModel.setImageChecked(false);
                        imageModels.add(imageModel);

                    }
                    Log.e("file path string ", filePathString);

                }
            }
        }
    }


    public void onButtonPressed(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    /**
     * Runs again after every menu invalidation. menuGroup1 holds the selection actions and
     * menuGroup2 the normal ones, and isSelectionMode picks which group a rebuilt menu shows.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuInflater menuInflaterObj = getActivity().getMenuInflater();
        menuInflaterObj.inflate(R.menu.menu_saved_images_fragment, menu);
        this.menu = menu;

        if (isSelectionMode) {
            this.menu.setGroupVisible(R.id.menuGroup1, true);
            this.menu.setGroupVisible(R.id.menuGroup2, false);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
            this.menu.setGroupVisible(R.id.menuGroup1, false);
            this.menu.setGroupVisible(R.id.menuGroup2, true);
        }
    }

    /**
     * Returns true for each item handled here. Any other id goes to the superclass and returns its
     * result; the Up button finishes the host activity first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean toReturn = true;
        int i = menuItem.getItemId();
        // Closing selection restores the normal group and clears isSelectionMode, so a later
        // menu rebuild keeps the normal group.
        if (i == R.id.action_close) {
            isSelectionMode = false;
            menu.setGroupVisible(R.id.menuGroup1, false);
            menu.setGroupVisible(R.id.menuGroup2, true);
            adapter.hideAllCheckbox();
        } else if (i == R.id.action_delete) {
            deleteFiles();

        } else if (i == R.id.action_rate_us) {
            // The market: scheme is tried first. If no installed app handles it,
            // ActivityNotFoundException triggers a second attempt with the web address of the same
            // store page.
            try {
                startActivity(new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(
                                "market://details?id="
                                        + this.context.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + this.context.getPackageName())));
            }

        } else if (i == R.id.action_share) {
            // Collects a file Uri for every checked model. The MIME type is image/jpeg even for
            // png or gif files. When nothing is checked, the chooser still opens with an empty
            // stream list.
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (int j = 0; j < imageModels.size(); j++) {
                if (imageModels.get(j).getImageChecked()) {

                    Log.e("image is checked or not", imageModels.get(j).getImageChecked() + "1.5");
                    Log.e("imag file path for shar", imageModels.get(j).getImageFilePath());
                    File file = new File(imageModels.get(j).getImageFilePath());
                    Uri uri = Uri.fromFile(file);
                    uris.add(uri);
                }
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/jpeg");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share images..."));

        } else if (i == R.id.action_share_this_app) {
            shareThisApp();


        } else if (i == R.id.action_select_all) {
            // Selection state is handled by the adapter; this only forwards the request.
            adapter.selectAllImages();


        } else {
            if (i == android.R.id.home) {
                getActivity().finish();
            }
            toReturn = super.onOptionsItemSelected(menuItem);
        }

        return toReturn;
    }

    /**
     * The position is not used; any long press switches the menu to the selection group. The menu
     * field must already be set.
     */
    @Override
    public void onItemLongClick(int position) {
        isSelectionMode = true;
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2, false);
    }

    /**
     * Builds a chooser for a plain-text message with a subject and a store link. It also queries
     * every activity that accepts ACTION_SEND with text/plain and adds one LabeledIntent per
     * activity, aimed at that exact component with the same extras. These go in
     * EXTRA_INITIAL_INTENTS, so the chooser lists them alongside its own targets.
     */
    public void shareThisApp() {
        Resources resources = getResources();

        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "storysaver");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n"
                + resources.getString(R.string.share_subject) + "\n\n"
                + "https://play.google.com/store/apps/details?id="
                + this.context.getPackageName() + " \n\n");

        final Intent emailsendIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailsendIntent.setType("text/plain");
        final Intent openInChooser = Intent.createChooser(emailIntent,
                resources.getString(R.string.share_chooser_text));

        final PackageManager pm = this.context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailsendIntent,
                0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a
            // LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();

            intent.setComponent(new ComponentName(packageName,
                    ri.activityInfo.name));
            intent.setAction(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "storysaver");
            intent.putExtra(Intent.EXTRA_TEXT, "\n"
                    + resources.getString(R.string.share_subject) + "\n\n"
                    + "https://play.google.com/store/apps/details?id="
                    + this.context.getPackageName() + "\n\n");
            intentList.add(new LabeledIntent(intent, packageName, ri
                    .loadLabel(pm), ri.icon));
        }
        LabeledIntent[] extraIntents = intentList
                .toArray(new LabeledIntent[intentList.size()]);

        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }


    /**
     * Counts the checked models only to build the message, for example 3 checked gives "Are you
     * sure to delete 3 Images ?". The dialog can be cancelled, and No just dismisses it.
     */
    public void deleteFiles() {

        int checkedCount = 0;
        for (int m = 0; m < imageModels.size(); m++) {
            if (imageModels.get(m).getImageChecked()) {
                checkedCount = checkedCount + 1;
            }
        }

        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle("Confirm");
        dialog.setMessage("Are you sure to delete " + checkedCount + " Images ?");
        dialog.setCancelable(true);
        // The dialog's buttons exist only once it is shown, so they are coloured in the show
        // callback.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));

                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        // Deletes each checked file and removes its model. A removal at index s shifts later items
        // left, so s is decremented to look at the same index again. For [A checked, B checked,
        // C], deleting A leaves [B, C], and s goes back to 0 to reach B. A failed delete keeps the
        // model and sets delete_failed.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean image_delete = false;
                boolean delete_failed = false;
                for (int s = 0; s < imageModels.size(); s++) {
                    String filePathString = imageModels.get(s).getImageFilePath();
                    if (imageModels.get(s).getImageChecked()) {
                        File file = new File(filePathString);
                        Log.e("file  no ", s + " is delete ");
                        image_delete = file.delete();
                        delete_failed |= !image_delete;
                        if (image_delete) {
                            imageModels.remove(s);
                            isSelectionMode = false;
                            menu.setGroupVisible(R.id.menuGroup1, false);
                            menu.setGroupVisible(R.id.menuGroup2, true);
                            adapter.notifyItemRemoved(s);
                            s = s - 1;
                        }
                    }
                }
                // Rescans the folder and installs a new adapter, so the notifyItemRemoved calls
                // above end up replaced by a full rebuild. The success toast is shown only when
                // every checked file, and at least one, was deleted.
                setRecyclerView();

                if (image_delete && !delete_failed) {
                    Toast.makeText(getContext(), "Sucessfully deleted", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        dialog.show();
        // Gravity is set after show, on the dialog's window.
        dialog.getWindow().setGravity(Gravity.CENTER);

    }

    /**
     * Callback through which this fragment reports interaction events.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Every call creates a new list and a new adapter, so earlier checkbox choices are dropped. It
     * needs rootView, so it only works after onCreateView.
     */
    public void setRecyclerView() {
        fetchImageLocationAndName();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.imgGridRecyclerView);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ImageGridRecycerAdapter(getActivity(), imageModels, 387);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);
    }


    /**
     * Rescanning on each resume picks up files added while the fragment was away.
     * Appdata.isShowAds is cleared before the ad call, so one set flag leads to one call.
     */
    @Override
    public void onResume() {
        setRecyclerView();
        super.onResume();
        if (Appdata.isShowAds) {
            Appdata.isShowAds = false;
            Appdata.ShowLoadedAd(context);
        }
    }

    /**
     * Uses the counter stored under "clickCount" through UtilsV. When it has reached 10, it resets
     * it to 0 and returns true; otherwise it stores count + 1 and returns false. Starting from 0,
     * calls one to ten store 1 to 10, and the eleventh call returns true.
     */
    public boolean showFullScreenAd() {
        boolean isShowAds = false;
        int count = UtilsV.getValue(getActivity(), "clickCount");

        if (count >= 10) {
            isShowAds = true;
            UtilsV.putValue(getActivity(), "clickCount", 0);
        } else
            UtilsV.putValue(getActivity(), "clickCount", ++count);

        return isShowAds;
    }
}
