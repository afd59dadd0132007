/*
 * Stand-in for Crashlytics crash reporting (com.crashlytics.android.Crashlytics, not served by any registry
 * here), handed to Fabric.with. Plain: it reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
