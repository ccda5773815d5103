/*
 * Turns a MediaStore query cursor into MediaObjects, one per row. Each carries a content URI under
 * the collection matching the requested type, the file's last-modified time as its date, and a
 * duration string. getDurationMark reads that duration through one MediaMetadataRetriever shared
 * by every row and formats the milliseconds as clock text, giving "?:??" when reading fails.
 */
package com.renratra.videoselectgallery.model;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    public static List<MediaObject> extractMediaList(Cursor cursor, MediaType mediaType) {
        List<MediaObject> mediaList = new ArrayList<>();
        Uri uri;
        // Created once per call and reused for every row; each setDataSource call replaces the
        // previous source.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // The content URI is built under the collection of the given mediaType.
                uri = Uri.withAppendedPath(mediaType == MediaType.PHOTO ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : mediaType == MediaType.AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))));
                // Column 0 is read as the id and column 1 as the file path, both by position, so
                // the query's projection must list them in that order.
                String path = cursor.getString(1);
                // File.lastModified gives 0 for a missing file, so such items sort after all
                // others.
                MediaObject media = new MediaObject(cursor.getInt(0), path,uri.toString(), mediaType, new File(path).lastModified());
                media.setDuration(getDurationMark(path, retriever));
                mediaList.add(media);
            } while (cursor != null && cursor.moveToNext());

            cursor.close();

        }

        return mediaList;
    }


    @SuppressLint("NewApi")
    public static String getDurationMark(String filepah, MediaMetadataRetriever retriever) {

        String response = "";
        try {
            retriever.setDataSource(filepah);

            String time = null;
            try {
                Log.e("file", filepah);

                time = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (Exception e) {
                Log.e("getDurationMark", e.toString());
            }
            // A missing or empty duration is treated as zero, producing "00:00" rather than the
            // error text.
            if (time == null) {
                time = "0";
            } else if (time.isEmpty()) {
                time = "0";
            }

            // Non-numeric text makes parseInt throw, and an unreadable path has already thrown at
            // setDataSource; both land in the outer catch.
            int delta = Integer.parseInt(time);

            // Example: 3725000 ms gives 3725 s, 62 min and 1 h; the remainders leave 5 s and 2
            // min, so the text is "1:02:05".
            int seconds = delta / 1000; // in seconds
            int minutes = seconds / 60; // in minutes
            int hours = minutes / 60;
            seconds = seconds % 60;
            minutes = minutes % 60;

            StringBuilder resultTime = new StringBuilder();

            // Hours appear only when nonzero and are not padded, while minutes and seconds always
            // get two digits; for example 65000 ms gives "01:05".
            if (hours > 0)
                resultTime.append(hours).append(":");

            if (minutes < 10) {
                resultTime.append("0").append(minutes);
            } else {
                resultTime.append(minutes);
            }
            resultTime.append(":");
            if (seconds < 10) {
                resultTime.append("0").append(seconds);
            } else {
                resultTime.append(seconds);
            }

            response = resultTime.toString();
        } catch (Exception e) {
            Log.e("getDurationMark", e.toString());
            response = "?:??";
        }
        return response;
    }

    
}
