/*
 * Stand-in for Tapsell Plus's request callback (ir.tapsell.plus.AdRequestCallback, not served by any registry
 * here). TapsellPlus answers a request through it on the main thread.
 */
package ir.tapsell.plus;

public interface AdRequestCallback {

    /** The zone has an ad ready. */
    void response();

    /** The zone has no ad (empty zone id, or no network). */
    void error(String message);
}
