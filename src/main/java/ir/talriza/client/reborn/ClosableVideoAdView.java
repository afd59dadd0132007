package ir.talriza.client.reborn;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

/**
 * The closable video player: volume and close buttons on the left, pause on the right. It reports the view
 * once the video has played viewTime seconds, shows the end banner when the video ends, and passes the end
 * banner's close and click (from its script, through "adad_sdk") to the ad.
 */
public class ClosableVideoAdView extends VideoAdView {
    private boolean viewTimeSent = false;

    public ClosableVideoAdView(Activity activity, String intentAction, VideoExtra config) {
        super(activity, intentAction, config);
    }

    /** Adds the buttons over the player built by setUpPlayer. */
    public void createButtons() {
        createVolumeButton(activity);
        createCloseButton(activity);
        ((RelativeLayout.LayoutParams) rootLayout.findViewById(closeId).getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, volumeId);
        createPauseButton(activity);
    }

    @Override
    protected void createEndBanner(Context context) {
        super.createEndBanner(context);
        endBanner.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void close() {
                broadcastEvent(VideoEvent.ON_VIDEO_BANNER_CLOSE);
                activity.finish();
            }

            @JavascriptInterface
            public void click() {
                broadcastEvent(VideoEvent.ON_VIDEO_BANNER_CLICK);
                activity.finish();
            }
        }, "adad_sdk");
    }

    @Override
    public void onPlaybackProgress(int position, long duration) {
        if (!viewTimeSent && position >= HashUtils.toMillis(config.getAdInfo().getViewTime())) {
            viewTimeSent = true;
            broadcastEvent(VideoEvent.ON_VIDEO_VIEW_TIME_REACHED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        releaseTrackers();
        hidePauseButton();
        if (endBanner != null) {
            endBanner.setVisibility(View.VISIBLE);
            endBanner.bringToFront();
        }
    }
}
