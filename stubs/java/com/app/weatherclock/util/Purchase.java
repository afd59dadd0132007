/*
 * Part of the stand-in for the Cafe Bazaar in-app billing helper (see IabHelper): one purchase. Only the
 * helper makes these (package-private constructor), and only when a test has set it to paid.
 */
package com.app.weatherclock.util;

public class Purchase {

    private final String mSku;
    private final long mPurchaseTime;
    private final String mOrderId;
    private final String mToken;
    private final String mDeveloperPayload;

    Purchase(String sku, long purchaseTime, String orderId, String token, String developerPayload) {
        mSku = sku;
        mPurchaseTime = purchaseTime;
        mOrderId = orderId;
        mToken = token;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getToken() {
        return mToken;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
