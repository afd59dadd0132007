package ir.talriza.client;

import org.json.JSONObject;

/**
 * Callbacks of an Adad banner.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onMessageReceive(JSONObject message);

    void onRemoveAdsRequested();
}
