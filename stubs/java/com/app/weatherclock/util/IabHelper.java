/*
 * Stand-in for the Cafe Bazaar in-app billing helper (IabHelper with IabResult, Inventory and Purchase; the
 * Bazaar billing service is not available here). It answers UNPAID, asynchronously on the main thread:
 * - startSetup succeeds;
 * - queryInventoryAsync succeeds with an empty Inventory;
 * - launchPurchaseFlow ends in a failure result with a null Purchase;
 * - consumeAsync fails (the item is not owned);
 * - handleActivityResult returns false (no billing activity is ever started); dispose does nothing.
 *
 * Test seam: the package-private static field {@link #paid} is false and no main code sets it. Only a test in
 * package com.app.weatherclock.util (src/test/java) may set it to true (and put Purchases into {@link #owned}
 * through Purchase's package-private constructor). While paid is true, a purchase succeeds with a Purchase
 * of the SKU that then shows in the inventory, the inventory lists {@link #owned}, and consuming an owned
 * Purchase succeeds and removes it. A test that sets it resets it (paid = false, owned cleared) afterwards.
 */
package com.app.weatherclock.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IabHelper {

    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** Test seam (see the file header): set only by test code; unpaid when false. */
    static boolean paid = false;

    /** Test seam (see the file header): what a paid user owns. */
    static final List<Purchase> owned = new ArrayList<Purchase>();

    private static int orders = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory(paid ? owned : Collections.<Purchase>emptyList());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        final Purchase purchase;
        final IabResult result;
        if (paid) {
            orders++;
            purchase = new Purchase(sku, System.currentTimeMillis(), "order." + orders, "token." + orders, extraData);
            owned.add(purchase);
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
        } else {
            purchase = null;
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Purchase failed.");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IabResult result = paid && owned.remove(purchase)
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming: item not owned.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
