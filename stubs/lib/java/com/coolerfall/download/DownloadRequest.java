// Stand-in for the coolerfall android-http-download-manager (not the real library).
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public class DownloadRequest {
    final String url;
    final int retryTime;
    final long retryIntervalMillis;
    final long progressIntervalMillis;
    final String destinationFilePath;
    final DownloadCallback callback;

    private DownloadRequest(Builder b) {
        url = b.url;
        retryTime = b.retryTime;
        retryIntervalMillis = b.retryIntervalMillis;
        progressIntervalMillis = b.progressIntervalMillis;
        destinationFilePath = b.destinationFilePath;
        callback = b.callback;
    }

    public static class Builder {
        private String url;
        private int retryTime;
        private long retryIntervalMillis;
        private long progressIntervalMillis;
        private String destinationFilePath;
        private DownloadCallback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        /** The manager downloads in arrival order, so every priority is served alike. */
        public Builder priority(Priority priority) {
            // Here the priority argument is ignored, unlike the real library, which orders waiting
            // requests by priority.
            return this;
        }

        /** The host's network is used as it is, whatever the type. */
        public Builder allowedNetworkTypes(int types) {
            // Here the types are ignored, unlike the real library, which holds a download until an
            // allowed network type is connected.
            return this;
        }

        public Builder destinationFilePath(String path) {
            destinationFilePath = path;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
