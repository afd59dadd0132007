package ir.talriza.client.reborn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The banner page shown over the player when it is paused or the video has ended. Its script talks to the
 * player through the "adad_sdk" interface.
 */
public class EndBannerWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public EndBannerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
