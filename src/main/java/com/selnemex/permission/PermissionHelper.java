package com.selnemex.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.selnemex.permission.support.ContextPermissionChecker;

/**
 * Helper for requesting runtime permissions on platforms that support (API >= 23) and do not
 * support (API < 23) runtime permission requests.
 */
public final class PermissionHelper extends ContextPermissionChecker {
    /**
     * Marker for activities whose requested permissions are checked on platforms below M.
     */
    public interface PermissionRequester {}

    /** Triggers the request permissions flow. */
    public static void requestPermissions(final Activity activity, final String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, 123);
            return;
        }
        if (activity instanceof PermissionRequester) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    // Below M the permission states are only checked; the results are not delivered.
                    int[] permissionResults = new int[permissions.length];
                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = activity.getPackageName();
                    for (int permissionIndex = 0; permissionIndex < permissions.length; permissionIndex++) {
                        permissionResults[permissionIndex] = packageManager.checkPermission(permissions[permissionIndex], packageName);
                    }
                }
            });
        }
    }
    /**
     * Returns {@code true} if the activity should display rationale to the user about why the
     * given permission should be allowed. Always {@code false} below Android-M.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        // Cannot show rationale if below M.
        return false;
    }
}
