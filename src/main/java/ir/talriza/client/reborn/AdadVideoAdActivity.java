/*
 * Runs the closable video player for the ad named by its launch intent. onCreate builds the
 * player, and the rest of the activity lifecycle drives it: onResume resumes it, onPause saves its
 * state and stops it, and onDestroy resets it.
 */
package ir.talriza.client.reborn;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts the closable video player started by BaseVideoAd.show with the extras "controllerId" (the ad's
 * broadcast action) and "video" (VideoExtra).
 */
public class AdadVideoAdActivity extends Activity {
    private ClosableVideoAdView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String controllerId = getIntent().getStringExtra("controllerId");
        VideoExtra video = (VideoExtra) getIntent().getSerializableExtra("video");
        // Without either extra there is nothing to play, so the error is reported and the activity
        // closes.
        if (controllerId == null || video == null) {
            ErrorReporter.report("video ad activity started without its ad");
            finish();
            return;
        }
        player = new ClosableVideoAdView(this, controllerId, video);
        player.setUpPlayer();
        player.createButtons();
        player.showContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // player stays null when onCreate returned early, so each lifecycle method checks it
        // first.
        if (player != null)
            player.resume();
    }

    @Override
    protected void onPause() {
        if (player != null)
            player.saveAndStop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (player != null)
            player.reset();
        super.onDestroy();
    }
}
