// Stand-in for com.support.logging.Logger, the logging library that the Adad SDK (ir.talriza.client) imports
// and that no registry serves (the SDK also calls it under the obfuscated name com.a.a.c): writes to logcat.
package com.support.logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
