/*
 * Stand-in for the Tapsell SDK's request options (ir.tapsell.sdk.TapsellAdRequestOptions, not served by any
 * registry here). The stand-in keeps the cache type and serves every request the same way.
 */
package ir.tapsell.sdk;

public class TapsellAdRequestOptions {

    private final int cacheType;

    public TapsellAdRequestOptions(int cacheType) {
        this.cacheType = cacheType;
    }
}
