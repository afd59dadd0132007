/*
 * Part of the small replacement for ThinDownloadManager (com.thin.downloadmanager, not served by any registry
 * here): one download, the URL to fetch and the file to write, built with chained setters and handed to
 * ThinDownloadManager.add.
 */
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {

    /** Failure codes that are not HTTP statuses. */
    static final int ERROR_FILE_ERROR = 1001;
    static final int ERROR_CONNECTION = 1002;

    /** Queued downloads run higher priority first. */
    public enum Priority {
        NORMAL, HIGH
    }

    private final Uri mUri;
    private Uri mDestinationURI;
    private Priority mPriority = Priority.NORMAL;
    private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private DownloadStatusListenerV1 mStatusListener;
    private int mDownloadId;

    public DownloadRequest(Uri uri) {
        mUri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        mDestinationURI = destinationURI;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        mPriority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        mStatusListener = listener;
        return this;
    }

    Uri getUri() {
        return mUri;
    }

    Uri getDestinationURI() {
        return mDestinationURI;
    }

    Priority getPriority() {
        return mPriority;
    }

    RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    DownloadStatusListenerV1 getStatusListener() {
        return mStatusListener;
    }

    int getDownloadId() {
        return mDownloadId;
    }

    void setDownloadId(int downloadId) {
        mDownloadId = downloadId;
    }
}
