package com.app.weatherclock.util;

/** Test code only: sets the billing stand-in's seam (a paid user who owns the given SKUs) and back to unpaid. */
public final class Billing {
    private Billing() {}

    public static void paid(String... ownedSkus) {
        IabHelper.paid = true;
        IabHelper.owned.clear();
        for (String sku : ownedSkus) IabHelper.owned.add(new Purchase(sku, System.currentTimeMillis(), "order." + sku, "token." + sku, ""));
    }

    public static void unpaid() {
        IabHelper.paid = false;
        IabHelper.owned.clear();
    }
}
