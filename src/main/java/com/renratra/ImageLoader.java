package com.renratra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads image URLs into ImageViews on worker threads. Each image is downloaded once into FileCache
 * (the file Video_Play_Activity decodes later) and decoded from there.
 */
public class ImageLoader {
    FileCache fileCache;
    ExecutorService executorService = Executors.newFixedThreadPool(5);
    Handler handler = new Handler(Looper.getMainLooper());
    // The URL each view waits for, so a recycled row only shows its latest image.
    Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        imageViews.put(imageView, url);
        imageView.setImageResource(R.drawable.appicon);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        File f = fileCache.getFile(url);
        if (!f.exists()) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(f);
                Utils.CopyStream(is, os);
                os.close();
                is.close();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                f.delete();
                return null;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        // A file that does not decode (a cut-off download) is dropped so the next call fetches it again.
        if (bitmap == null) {
            f.delete();
        }
        return bitmap;
    }
}
