/*
 * Shows a list of files as rows and lets the user save or share each one. Each row is a looping
 * video or a decoded image, chosen by whether the path ends in ".mp4". The download buttons copy
 * the file into a folder under the external storage root, named after the app-name string
 * resource. The static saveDirectory holds that folder; every constructor sets it and the download
 * listeners read it. copyFile creates the parent folders and the target file, then copies the
 * bytes through file channels.
 */
package com.renratra.vidostatus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.renratra.R;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class RecyclerViewMediaAdapter extends RecyclerView.Adapter<RecyclerViewMediaAdapter.FileHolder> {

    /**
     * Supplied by the caller; binding and getItemCount both index into this same list.
     */
    private ArrayList<File> files;
    private Activity activity;
    /**
     * Static, so each new adapter overwrites it for every instance; it ends with a separator so a
     * file name can be appended directly, e.g. root + "/" + app name + "/" + "clip.mp4".
     */
    private static String saveDirectory;

    public RecyclerViewMediaAdapter(ArrayList<File> files, Activity activity) {
        this.files = files;
        this.activity = activity;
        saveDirectory = Environment.getExternalStorageDirectory() + File.separator + this.activity.getResources().getString(R.string.app_name) + File.separator;
    }

    @Override
    public RecyclerViewMediaAdapter.FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewMediaAdapter.FileHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_media_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerViewMediaAdapter.FileHolder holder, final int position) {
        // The download listeners capture this File, while the share listeners call
        // files.get(position) again when clicked.
        final File file = files.get(position);
        holder.imageDownloadButton.setOnClickListener(downloadMediaItem(file));
        holder.videoDownloadButton.setOnClickListener(downloadMediaItem(file));
        // Only a lowercase ".mp4" suffix counts as video; any other file, ".MP4" included, takes
        // the image branch.
        if (file.getAbsolutePath().endsWith(".mp4")) {
            holder.imageCard.setVisibility(View.GONE);
            holder.videoCard.setVisibility(View.VISIBLE);
            holder.videoView.setVideoURI(Uri.parse(file.getAbsolutePath()));
            // Playback starts only once the player is prepared, and looping keeps the preview
            // repeating.
            holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    holder.videoView.start();
                }
            });
        } else {
            holder.imageCard.setVisibility(View.VISIBLE);
            holder.videoCard.setVisibility(View.GONE);
            // BitmapFactory.decodeFile returns null for data it cannot decode, which leaves the
            // ImageView without a bitmap.
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        holder.imageShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("kkkkkkkkkkkkkkkkk>>>>>>-------111222");
                File file = files.get(position); //path to image
                Intent share = new Intent(Intent.ACTION_SEND);
                Uri imageUri = Uri.fromFile(file);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                activity.startActivity(Intent.createChooser(share, "Share image using"));
    }
        });

        holder.videoShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("kkkkkkkkkkkkkkkkk>>>>>>-------111");
                    File file = files.get(position);
                    // Clicks on rows whose path does not end in ".mp4" start no share.
                    if (file.getAbsolutePath().endsWith(".mp4")) {
                        System.out.println("kkkkkkkkkkkkkkkkk>>>>>>-------222");
                        Intent share = new Intent(Intent.ACTION_SEND);
                        Uri videoUri = Uri.fromFile(file);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM, videoUri);
                        activity.startActivity(Intent.createChooser(share, "Share Video using"));
                    }
                }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Looks up the row's views once per holder, so binding only has to fill them. The row-level
     * click handler does nothing, so taps outside the buttons have no effect.
     */
    public static class FileHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ImageView imageView;
        VideoView videoView;
        CardView videoCard, imageCard;
        Button imageDownloadButton, videoDownloadButton, imageShareButton,videoShareButton;

        public FileHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageViewImageMedia);
            videoView = itemView.findViewById(R.id.videoViewVideoMedia);
            videoCard = itemView.findViewById(R.id.cardViewVideoMedia);
            imageCard = itemView.findViewById(R.id.cardViewImageMedia);
            imageDownloadButton = itemView.findViewById(R.id.buttonImageDownload);
            videoDownloadButton = itemView.findViewById(R.id.buttonVideoDownload);
            imageShareButton = itemView.findViewById(R.id.share);
            videoShareButton = itemView.findViewById(R.id.share1);

            // Registers the empty onClick below for the whole row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Both download buttons of a row get a listener from here. A click calls run() directly, so
     * the copy happens on the clicking thread before the snackbar is shown.
     */
    public View.OnClickListener downloadMediaItem(final File sourceFile) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new CopyFileTask().run();

            }

            final class CopyFileTask implements Runnable {

                @Override
                public void run() {
                    try {
                        // The target keeps the source's file name, so saving the same file again
                        // writes over the earlier copy.
                        copyFile(sourceFile, new File(saveDirectory + sourceFile.getName()));

                        Snacky.builder()
                                .setActivty(activity)
                                .setText(R.string.save_successful_message)
                                .success()
                                .show();
                    } catch (Exception e) {
                        // Any exception, including an IOException from copyFile, ends up here and
                        // shows the error snackbar instead of the success one.
                        e.printStackTrace();
                        Log.e("RecyclerV", "onClick: Error:" + e.getMessage());
                        Snacky.builder()
                                .setActivty(activity)
                                .setText(R.string.save_error_message)
                                .error()
                                .show();
                    }
                }
            }

        };
    }

    /**
     * Copies the whole of sourceFile into destFile, creating the parent folders and the file first
     * if they are absent.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Copies from position 0 for source.size() bytes in a single transferFrom call;
            // opening the FileOutputStream has already truncated any existing content.
            destination.transferFrom(source, 0, source.size());
        } finally {
            // The channels are closed in finally so they are released even when the transfer
            // throws.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }


}
