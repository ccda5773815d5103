/*
 * Shows saved videos as a grid with the same multi-select mode as the image grid: the shared
 * visibility field is both every row's checkbox visibility and the mode flag. At GONE a tap opens
 * VideoPlayer with the file path and the constructor's type; at VISIBLE it toggles the checkbox. A
 * long press enters the mode and notifies the long-click listener, and the selection methods
 * replace entries with new FileModel objects that carry only the path and the checked flag.
 */
package com.renratra.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renratra.Insta.VideoPlayer;
import com.renratra.R;
import com.renratra.extras.SmoothCheckBox;
import com.renratra.model.FileModel;

import java.io.File;
import java.util.ArrayList;

public class VideoGridRecycerAdapter extends RecyclerView.Adapter<VideoGridRecycerAdapter.ViewHolderImages> {

    private Context context;
    private ClickListener clickListener;
    ArrayList<FileModel> files;
    /**
     * Passed on to VideoPlayer as the "type" extra, where 323 selects the download menu.
     */
    int type;
    /**
     * One value for every row; VISIBLE marks selection mode.
     */
    int visibility = View.GONE;
    boolean allSelected;
    /**
     * Set through setOnItemLongClickListener; if it is missing, a long press logs the failure
     * instead.
     */
    onItemLongClickListener longClickListener;
    int selectedCount;

    /**
     * Leaves files null, so the grid shows no rows.
     */
    public VideoGridRecycerAdapter(Context c) {

        this.context = c;
    }

    /**
     * Keeps the caller's list itself, so checks and deletions show up in that list.
     */
    public VideoGridRecycerAdapter(Context c, ArrayList<FileModel> files, int type) {

        this.context = c;
        this.type = type;
        this.files = files;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public VideoGridRecycerAdapter.ViewHolderImages onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_row_for_image_recycler, parent, false);
        return new ViewHolderImages(v);
    }

    @Override
    public void onBindViewHolder(final VideoGridRecycerAdapter.ViewHolderImages holder, final int position) {

        FileModel file = files.get(position);
        String imageUri = file.getImageFilePath();
        Log.e("file path in adapter " + position + "  ", String.valueOf(imageUri));
        final boolean imgChecked = file.getImageChecked();
        Log.e("file image is visiblity or not", imgChecked + "1.5");

        // Rows with a null path keep whatever the holder showed before.
        if (imageUri != null) {
            Glide.with(context).load(imageUri).into(holder.image);

            holder.checkBox.setVisibility(visibility);
            // A recycled holder may still carry the listener of the position it showed before.
            holder.checkBox.setOnCheckedChangeListener((SmoothCheckBox.OnCheckedChangeListener) null);
            // Restored with the listener cleared, so binding does not write back into files.
            holder.checkBox.setChecked(imgChecked);
            holder.checkBox.setTag(imageUri);

            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    try {
                        // Turns on selection mode and checks the pressed item first; any
                        // exception, such as a missing listener, is logged and the press is still
                        // consumed.
                        setVisible(position, View.VISIBLE);
                        longClickListener.onItemLongClick(position);

                    } catch (Exception e) {
                        Log.e("Exception in filemodel arrat list", "1.5");
                    }
                    return true;
                }
            });


            // Outside selection mode the checkbox keeps no listener, as it was cleared above.
            if (visibility == View.VISIBLE) {

                holder.checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {

                        // The replacement carries only the path and the new flag.
                        FileModel list1 = new FileModel();
                        list1.setImageFilePath(files.get(position).getImageFilePath());

                        if (isChecked) {
                            list1.setImageChecked(true);
                            files.set(position, list1);
                            Log.e("checkbox change listener if", "called");
                        } else {
                            list1.setImageChecked(false);
                            files.set(position, list1);
                            Log.e("checkbox change listener else", "called");

                        }


                    }
                });
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is read at click time, not at bind time.
                    if (visibility != View.VISIBLE) {

                        Intent i = new Intent(context, VideoPlayer.class);
                        i.putExtra("type", type);
                        // VideoPlayer takes the file name from the text after the last slash of
                        // this path.
                        i.putExtra("Vplay", files.get(position).getImageFilePath());
                        context.startActivity(i);
                    } else {
                        // In selection mode a tap flips the checkbox instead of playing.
                        if (holder.checkBox.isChecked()) {
                            holder.checkBox.setChecked(false);
                        } else {
                            holder.checkBox.setChecked(true);
                        }
                    }
                }
            });
            Log.e("position of recycler view", position + "1.5");


        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != files ? files.size() : 0);
    }

    public class ViewHolderImages extends RecyclerView.ViewHolder {


        ImageView image;
        SmoothCheckBox checkBox;

        public ViewHolderImages(View itemView) {

            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.img);
            checkBox = (SmoothCheckBox) itemView.findViewById(R.id.chkbox);
        }
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    public void refreshadapter() {
        notifyDataSetChanged();
    }

    /**
     * Writes count to "arrayListCount" in the private "PrefData" preferences; apply does the disk
     * write asynchronously.
     */
    public void putArrayCountInSharedPref(int count) {

        SharedPreferences sharedPreference = context.getSharedPreferences("PrefData", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt("arrayListCount", count);
        editor.apply();
    }


    /**
     * Clears flags on the existing objects in place, unlike the copying methods, then leaves
     * selection mode and zeroes allSelected and selectedCount.
     */
    public void resetAdapter() {

        for (FileModel img : files) {
            img.isImageChecked = false;
        }

        allSelected = false;
        visibility = View.GONE;
        selectedCount = 0;
        notifyDataSetChanged();
    }

    public interface onItemLongClickListener {

        void onItemLongClick(int position);

    }

    public void setOnItemLongClickListener(onItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Checks every item but leaves visibility as is, so the checks show only in selection mode.
     */
    public void setAsAllSelected() {
        for (int i = 0; i < files.size(); i++) {
            FileModel file = new FileModel();

            file.setImageFilePath(files.get(i).getImageFilePath());
            file.setImageChecked(true);

            files.set(i, file);
        }
        notifyDataSetChanged();
    }

    /**
     * Every call checks the item at position, whatever newVisibility is; a long press on row 0
     * gives visibility VISIBLE, row 0 checked and a full rebind.
     */
    public void setVisible(int position, int newVisibility) {

        visibility = newVisibility;

        FileModel list1 = new FileModel();
        list1.setImageFilePath(files.get(position).getImageFilePath());
        list1.setImageChecked(true);
        files.set(position, list1);

        notifyDataSetChanged();
    }

    /**
     * Toggles: if all 3 of 3 items are checked all get unchecked; with 2 of 3 all become checked.
     * An empty list matches the first branch and nothing changes.
     */
    public void selectAllImages() {

        int count = 0;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getImageChecked()) {
                count++;
            }
        }
        if (count == files.size()) {
            for (int j = 0; j < files.size(); j++) {
                FileModel list1 = new FileModel();
                list1.setImageFilePath(files.get(j).getImageFilePath());
                list1.setImageChecked(false);
                files.set(j, list1);

            }
        } else {
            for (int j = 0; j < files.size(); j++) {
                FileModel list1 = new FileModel();
                list1.setImageFilePath(files.get(j).getImageFilePath());
                list1.setImageChecked(true);
                files.set(j, list1);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Counts checked items for the prompt only; files are removed only after Ok.
     */
    public void deleteFiles() {

        int count = 0;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getImageChecked()) {
                count++;
            }
        }

        new AlertDialog.Builder(context)
                .setTitle("Confirm")
                .setMessage("Are you sure to delete " + count + " Videos ?")
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                        // Walks the live list; a file deleted from disk also leaves the list, and
                        // the next item moves into its index.
                        for (int a = 0; a < files.size(); a++) {
                            String imageFilePath = files.get(a).getImageFilePath();

                            boolean checked = files.get(a).getImageChecked();
                            if (checked) {
                                // A failed delete leaves the item in place and checked, and the
                                // loop goes on.
                                File file = new File(imageFilePath);
                                if (file.delete()) {
                                    files.remove(a);
                                    notifyItemRemoved(a);
                                    // With items 0 and 1 checked: item 0 goes, a drops to -1 and
                                    // the loop's a++ returns it to 0, where the former item 1 is
                                    // deleted next.
                                    a--;
                                }
                            }
                        }
                        // Full rebind so every row gets its new position in the click handlers.
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel just closes the dialog; the selection stays.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Leaves selection mode and swaps every item for an unchecked copy holding just the path.
     */
    public void hideAllCheckbox() {

        visibility = View.GONE;

        for (int i = 0; i < files.size(); i++) {
            FileModel list1 = new FileModel();
            list1.setImageFilePath(files.get(i).getImageFilePath());
            list1.setImageChecked(false);

            files.set(i, list1);
        }

        notifyDataSetChanged();
    }
}
