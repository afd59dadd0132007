/*
 * Checks whether the current process holds a permission by passing its own process id and user id
 * to the Context's permission check.
 */
package com.selnemex.permission.support;

import android.content.Context;

/**
 * Checks permissions of the current process.
 */
public class ContextPermissionChecker {
    private static final Object lock = new Object();

    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(
                permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
