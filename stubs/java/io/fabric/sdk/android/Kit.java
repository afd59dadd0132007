/*
 * Stand-in for Fabric's kit base class (io.fabric.sdk.android.Kit, not served by any registry here): the type
 * of what Fabric.with starts. Plain: it does nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
