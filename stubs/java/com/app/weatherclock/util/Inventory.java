/*
 * Part of the stand-in for the Cafe Bazaar in-app billing helper (see IabHelper): the items the user owns,
 * by SKU. Unpaid, it is empty.
 */
package com.app.weatherclock.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    Inventory(List<Purchase> purchases) {
        for (Purchase p : purchases)
            mPurchaseMap.put(p.getSku(), p);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(mPurchaseMap.keySet());
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
