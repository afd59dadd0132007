package ir.talriza.client.reborn;

/**
 * Callbacks of a video ad, from loading through playback to closing.
 */
public interface AdadVideoAdListener {
    void onAdadVideoAdLoad();

    void onAdadVideoAdClosed();

    void onAdadVideoAdError(int code, String message);

    void onAdadVideoAdShow();

    void onAdadVideoAdStart();

    void onAdadVideoAdComplete();

    void onAdadVideoAdClick();

    void onAdadVideoAdDestroy();
}
