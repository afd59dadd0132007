/*
 * Part of the small replacement for ThinDownloadManager (com.thin.downloadmanager, not served by any registry
 * here): how long one attempt may wait, and whether a failed attempt is tried again.
 */
package com.thin.downloadmanager;

public interface RetryPolicy {

    /** Connect and read timeout of the next attempt, in milliseconds. */
    int getCurrentTimeout();

    /** Called after a failed attempt: true when another attempt is allowed (its timeout may grow). */
    boolean retry();
}
