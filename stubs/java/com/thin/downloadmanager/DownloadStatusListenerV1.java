/*
 * Part of the small replacement for ThinDownloadManager (com.thin.downloadmanager, not served by any registry
 * here): what a DownloadRequest reports, always on the main thread.
 */
package com.thin.downloadmanager;

public interface DownloadStatusListenerV1 {

    void onDownloadComplete(DownloadRequest downloadRequest);

    /** errorCode is the HTTP status for an unsuccessful answer, or a DownloadRequest.ERROR_* code. */
    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    /** progress is downloadedBytes * 100 / totalBytes; reported only when the size is known. */
    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
