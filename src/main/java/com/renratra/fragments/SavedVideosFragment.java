/*
 * Shows the .mp4 files found in the QuickSave folder on external storage as a three-column grid,
 * with selection, sharing and deletion driven from the options menu. It follows the same flow as
 * the image fragment: setRecyclerView rescans through fetchImageLocationAndName and installs a new
 * VideoGridRecycerAdapter over videoModels. A long press switches the menu into selection mode,
 * and share and delete read each model's checked flag. Unlike the image fragment, it loads no ads,
 * keeps no context field and does not rescan on resume. The grid therefore refreshes only when the
 * view is created or after a deletion.
 */
package com.renratra.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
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

import com.renratra.R;
import com.renratra.adapter.VideoGridRecycerAdapter;
import com.renratra.extras.UtilsV;
import com.renratra.model.FileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedVideosFragment extends Fragment implements VideoGridRecycerAdapter.onItemLongClickListener {
 /**
  * Assigned only while external storage is mounted, so it keeps its last value between scans.
  */
 File location;
    File files[];
    /**
     * New list on every scan, shared with the adapter that sets the checked flags.
     */
    ArrayList<FileModel> videoModels;
    /**
     * The same QuickSave folder the image fragment scans, built once at construction.
     */
    File saveFolder= new File(Environment.getExternalStorageDirectory() + "/QuickSave/");
    RecyclerView recyclerView;
    VideoGridRecycerAdapter adapter;
    Menu menu;
    View rootView;
    /**
     * Set by a long press, read when the menu is rebuilt and cleared by Close or a successful
     * delete.
     */
    boolean isSelectionMode;
    /**
     * Kept in a field so the show listener can reach its buttons.
     */
    AlertDialog dialog;
    public SavedVideosFragment() {
        // Required empty public constructor
    }
    public static SavedVideosFragment newInstance(int tabPosition) {
        SavedVideosFragment fragment = new SavedVideosFragment();
        Bundle b = new Bundle();
        // The literal key equals SavedImagesFragment.TAB_POSITION.
        b.putInt("tab_position", tabPosition);
        fragment.setArguments(b);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed for the options menu callbacks to reach this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // rootView must be set before setRecyclerView looks up the grid in it.
        rootView = inflater.inflate(R.layout.fragment_saved_video, container, false);
        setRecyclerView();
        return rootView;
    }

    /**
     * Replaces the list and the adapter on each call, which drops any checkbox choices. It needs
     * rootView to exist.
     */
    private void setRecyclerView() {
        fetchImageLocationAndName();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.videoGridRecyclerView);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new VideoGridRecycerAdapter(getActivity(), videoModels, 195);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);
    }
    /**
     * Tests the whole absolute path with contains(".mp4"), case-sensitively. So "a.mp4" and
     * "b.mp4.part" are both kept, while "c.MP4" is not. Only the path and an unchecked flag are
     * set on each model; no file name is stored. If storage is unmounted, a toast is shown.
     */
    public void fetchImageLocationAndName() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            location = new File(saveFolder + File.separator);
            Log.e("file location", location.toString());
        } else {

            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();

        }
        videoModels = new ArrayList<FileModel>();
        // A missing folder or a null result from listFiles leaves the list empty.
        if (location != null && location.isDirectory()) {
            files = location.listFiles();
            if (files != null) {
                Log.e("file length", files.length + "1.5");
                for (int i = 0; i < files.length; i++) {
                    String filePathString = files[i].getAbsolutePath();
                    if (filePathString.contains(".mp4")) {
                        FileModel videoModel = new FileModel();
                        videoModel.setImageFilePath(filePathString);
                        videoModel.setImageChecked(false);
                        videoModels.add(videoModel);
                    }
                    Log.e("file path string ", filePathString);
                }
            }
        }
    }

    /**
     * Ignores the position and switches to the selection group. It relies on menu having been
     * saved by onCreateOptionsMenu.
     */
    @Override
    public void onItemLongClick(int position) {
        isSelectionMode = true;
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2, false);
    }
    /**
     * Rebuilt after every invalidation; isSelectionMode decides whether menuGroup1 (selection) or
     * menuGroup2 (normal) is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuInflater menuInflaterObj = getActivity().getMenuInflater();
        menuInflaterObj.inflate(R.menu.menu_saved_video_fragment, menu);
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
     * Handled items return true. Anything else, including the Up button, goes to the superclass,
     * and this fragment does not finish the activity here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean toReturn = true;
        int i = menuItem.getItemId();
        // Closing selection restores the normal group and clears isSelectionMode, so a menu
        // rebuild keeps the normal group.
        if (i == R.id.action_close) {
            isSelectionMode = false;
            menu.setGroupVisible(R.id.menuGroup1, false);
            menu.setGroupVisible(R.id.menuGroup2, true);
            adapter.hideAllCheckbox();

        }  else if (i == R.id.action_delete) {
            deleteFiles();

        } else if (i == R.id.action_rate_us) {
            // If no app handles the market: link, the store page is opened through its web address
            // instead.
            try {
                startActivity(new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(
                                "market://details?id="
                                        + getContext().getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getContext().getPackageName())));
            }

        } else if (i == R.id.action_share) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (int j = 0; j < videoModels.size(); j++) {
                if (videoModels.get(j).getImageChecked()) {
                    Log.e("image is checked or not", videoModels.get(j).getImageChecked() + "1.5");
                    Log.e("imag file path for shar", videoModels.get(j).getImageFilePath());
                    File file = new File(videoModels.get(j).getImageFilePath());
                    Uri uri = Uri.fromFile(file);
                    uris.add(uri);
                }
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("video/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share images..."));
        } else if (i == R.id.action_share_this_app) {
            shareThisApp();
        } else if (i == R.id.action_select_all) {
            // Forwards select-all to the adapter.
            adapter.selectAllImages();
        } else {
            toReturn = super.onOptionsItemSelected(menuItem);
        }
        return toReturn;
    }
    /**
     * Same chooser construction as the image fragment, but it reads the package name and package
     * manager from getActivity, so the fragment must be attached. One LabeledIntent per
     * ACTION_SEND text/plain activity is placed in EXTRA_INITIAL_INTENTS.
     */
    public void shareThisApp() {
        Resources resources = getResources();
        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "storysaver");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n"
                + resources.getString(R.string.share_subject) + "\n\n"
                + "https://play.google.com/store/apps/details?id="
                + getActivity().getPackageName() + " \n\n");
        final Intent emailsendIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailsendIntent.setType("text/plain");
        final Intent openInChooser = Intent.createChooser(emailIntent,
                resources.getString(R.string.share_chooser_text));
        final PackageManager pm = getActivity().getPackageManager();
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
                    + getActivity().getPackageName() + "\n\n");
            intentList.add(new LabeledIntent(intent, packageName, ri
                    .loadLabel(pm), ri.icon));
        }
        LabeledIntent[] extraIntents = intentList
                .toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }
    /**
     * The checked count only fills the message, for example 2 checked gives "Are you sure to
     * delete 2 Videos ?".
     */
    public void deleteFiles() {

        int checkedCount = 0;
        for (int m = 0; m < videoModels.size(); m++) {
            if (videoModels.get(m).getImageChecked()) {
                checkedCount = checkedCount + 1;
            }
        }
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle("Confirm");
        dialog.setMessage("Are you sure to delete " + checkedCount + " Videos ?");
        dialog.setCancelable(true);
        // Buttons can be styled only once the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));

                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        // A successful delete removes the model at s, and s is stepped back so the item that slid
        // into that index is checked next. A failed delete keeps the model and sets delete_failed.
        // Afterwards setRecyclerView rebuilds the grid from the folder.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean video_delete = false;
                boolean delete_failed = false;
                for (int s = 0; s < videoModels.size(); s++) {
                    String filePathString = videoModels.get(s).getImageFilePath();
                    if (videoModels.get(s).getImageChecked()) {
                        File file = new File(filePathString);

                        Log.e("file  no ", s + " is delete ");
                        video_delete = file.delete();
                        delete_failed |= !video_delete;
                        if (video_delete) {
                            videoModels.remove(s);
                            isSelectionMode = false;
                            menu.setGroupVisible(R.id.menuGroup1, false);
                            menu.setGroupVisible(R.id.menuGroup2, true);
                            adapter.notifyItemRemoved(s);
                            s = s - 1;
                        }
                    }
                }
                // Rescans the folder and replaces the adapter. The toast is shown only when every
                // checked file, and at least one, was deleted.
                setRecyclerView();
                if (video_delete && !delete_failed) {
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
        // Applied after show to the dialog's window.
        dialog.getWindow().setGravity(Gravity.CENTER);

    }
    /**
     * Shares the "clickCount" key with the image fragment. Once the stored value reaches 10, it
     * resets to 0 and returns true; otherwise it increments the value and returns false.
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
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
