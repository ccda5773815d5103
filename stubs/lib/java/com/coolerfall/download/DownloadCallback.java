// Stand-in for the coolerfall android-http-download-manager (not the real library).
package com.coolerfall.download;

/** Every method is called on the main thread. */
public interface DownloadCallback {
    void onStart(int downloadId, long totalBytes);

    void onRetry(int downloadId);

    void onProgress(int downloadId, long bytesWritten, long totalBytes);

    void onSuccess(int downloadId, String filePath);

    void onFailure(int downloadId, int statusCode, String errMsg);
}
