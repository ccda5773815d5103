// Stand-in for the coolerfall android-http-download-manager (not the real library).
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads each request on a pool thread; callbacks arrive on the main thread. */
public class DownloadManager {
    private static final AtomicInteger lastId = new AtomicInteger();
    private final Handler mainHandler;
    private final OkHttpClient client;
    private final ExecutorService executor;

    private DownloadManager(Builder b) {
        mainHandler = new Handler(b.context.getMainLooper());
        client = b.downloader.client;
        executor = Executors.newFixedThreadPool(b.threadPoolSize, r -> {
            Thread t = new Thread(r, "download");
            t.setDaemon(true);
            return t;
        });
    }

    public int add(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        executor.execute(() -> download(id, request));
        return id;
    }

    /** Retries after network errors (up to retryTime times); an HTTP error ends the download. */
    private void download(int id, DownloadRequest r) {
        DownloadCallback cb = r.callback;
        String error = null;
        for (int attempt = 0; attempt <= r.retryTime; attempt++) {
            if (attempt > 0) {
                mainHandler.post(() -> cb.onRetry(id));
                try {
                    Thread.sleep(r.retryIntervalMillis);
                } catch (InterruptedException e) {
                    break;
                }
            }
            try (Response response = client.newCall(new Request.Builder().url(r.url).build()).execute()) {
                int code = response.code();
                if (!response.isSuccessful()) {
                    mainHandler.post(() -> cb.onFailure(id, code, "HTTP " + code + " " + response.message()));
                    return;
                }
                long total = response.body().contentLength();
                mainHandler.post(() -> cb.onStart(id, total));
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(r.destinationFilePath)) {
                    byte[] buf = new byte[8192];
                    long written = 0;
                    long lastReport = System.currentTimeMillis();
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        written += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= r.progressIntervalMillis) {
                            lastReport = now;
                            long w = written;
                            mainHandler.post(() -> cb.onProgress(id, w, total));
                        }
                    }
                }
                mainHandler.post(() -> cb.onSuccess(id, r.destinationFilePath));
                return;
            } catch (IOException e) {
                error = String.valueOf(e);
            }
        }
        String message = error;
        mainHandler.post(() -> cb.onFailure(id, 0, message));
    }

    public static class Builder {
        private Context context;
        private OkHttpDownloader downloader;
        private int threadPoolSize;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
