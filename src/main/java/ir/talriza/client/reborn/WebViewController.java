package ir.talriza.client.reborn;

import android.content.Context;

/**
 * Told by WebPageClient how a page load ended.
 */
public interface WebViewController {
    void onPageLoaded(Context context);

    void onPageError(Context context, int errorCode, String error);
}
