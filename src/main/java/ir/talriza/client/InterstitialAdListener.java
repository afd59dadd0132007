package ir.talriza.client;

/**
 * Callbacks of an Adad interstitial: those of a banner, plus when it is displayed and closed.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialAdDisplayed();

    void onInterstitialClosed();
}
