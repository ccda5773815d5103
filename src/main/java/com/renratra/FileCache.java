/*
 * Keeps cached files in a LazyList folder on external storage when it is mounted, otherwise in the
 * app's cache directory, and creates that folder if missing. clear deletes the files directly
 * inside it.
 */
package com.renratra;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
    private File cacheDirectory;

    public FileCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDirectory = new File(Environment.getExternalStorageDirectory(), "LazyList");
        } else {
            cacheDirectory = context.getCacheDir();
        }
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
    }

    public File getFile(String url) {
        // The file name is the URL's hashCode, so two URLs with equal hash codes map to one file.
        return new File(cacheDirectory, String.valueOf(url.hashCode()));
    }

    public void clear() {
        File[] listFiles = cacheDirectory.listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                file.delete();
            }
        }
    }
}
