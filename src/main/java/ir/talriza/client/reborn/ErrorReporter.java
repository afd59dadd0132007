package ir.talriza.client.reborn;

import com.support.logging.Logger;

/**
 * Reports a misuse of the SDK (for example showing an ad that is not loaded) to the log.
 */
public class ErrorReporter {
    public static void report(String message) {
        Logger.log("ADAD_SDK", message);
    }
}
