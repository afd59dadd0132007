/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric, not served by any registry here), which starts crash
 * reporting kits such as Crashlytics. Plain: with() starts nothing and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
