/*
 * Stand-in for Android's media provider (authority "media"), which Robolectric does not have: serves
 * the external video table (MediaStore.Video.Media.EXTERNAL_CONTENT_URI) from SQLite, filled at query
 * time from the .mp4 files under external storage. _id is the first column and _data the second.
 * Registered with Robolectric.setupContentProvider(MediaStandinProvider.class, "media").
 */
package com.renratra.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaStandinProvider extends ContentProvider {
    private SQLiteDatabase db;
    private List<String> scanned = new ArrayList<>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, mime_type TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER, duration INTEGER)");
        return true;
    }

    /** The selection is pasted into WHERE (...) as Android's provider does, selectionArgs bound as parameters. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) return null;
        List<File> files = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), files);
        List<String> state = new ArrayList<>();
        for (File f : files) state.add(f.getPath() + " " + f.lastModified() + " " + f.length());
        if (!state.equals(scanned)) { // refilled only when the files changed, so ids stay the same
            scanned = state;
            db.delete("video", null, null);
            for (File f : files) {
                File dir = f.getParentFile();
                ContentValues v = new ContentValues();
                v.put("_data", f.getPath());
                v.put("_display_name", f.getName());
                v.put("_size", f.length());
                v.put("mime_type", "video/mp4");
                v.put("bucket_id", dir.getPath().toLowerCase(Locale.ROOT).hashCode());
                v.put("bucket_display_name", dir.getName());
                v.put("datetaken", f.lastModified());
                v.put("date_added", f.lastModified() / 1000);
                v.put("date_modified", f.lastModified() / 1000);
                db.insert("video", null, v);
            }
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("video");
        Cursor c = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        c.getCount(); // reads the rows now, before a later scan can change them
        return c;
    }

    static void scan(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) return;
        Arrays.sort(list);
        for (File f : list) {
            if (f.isDirectory()) scan(f, out);
            else if (f.getName().toLowerCase(Locale.ROOT).endsWith(".mp4")) out.add(f);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
