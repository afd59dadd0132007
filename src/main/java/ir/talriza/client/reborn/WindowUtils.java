package ir.talriza.client.reborn;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Window helpers for the full-screen player.
 */
public class WindowUtils {
    public static View getRootView(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Makes the window full screen again (after the system bars came back, for example on resume). */
    public static void resetWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getRootView(activity).setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
