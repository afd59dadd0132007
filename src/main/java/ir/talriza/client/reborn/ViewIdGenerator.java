package ir.talriza.client.reborn;

import android.view.View;

/**
 * Ids for the views the player builds in code.
 */
public class ViewIdGenerator {
    public static int generateViewId() {
        return View.generateViewId();
    }
}
