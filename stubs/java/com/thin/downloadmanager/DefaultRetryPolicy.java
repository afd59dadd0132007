/*
 * Part of the small replacement for ThinDownloadManager (com.thin.downloadmanager, not served by any registry
 * here): 5 s per attempt, one retry, the timeout multiplied by the back-off factor (1) for each retry.
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {

    private static final int DEFAULT_TIMEOUT_MS = 5000;
    private static final int DEFAULT_MAX_RETRIES = 1;
    private static final float DEFAULT_BACKOFF_MULT = 1f;

    private int mCurrentTimeoutMs = DEFAULT_TIMEOUT_MS;
    private int mCurrentRetryCount = 0;

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public boolean retry() {
        mCurrentRetryCount++;
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * DEFAULT_BACKOFF_MULT);
        return mCurrentRetryCount <= DEFAULT_MAX_RETRIES;
    }
}
