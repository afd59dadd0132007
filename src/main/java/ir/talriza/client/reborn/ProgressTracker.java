/*
 * Drives the progress bar and the playback callbacks from a repeating runnable on the given
 * handler, which re-posts itself every 250 ms between start and stop.
 */
package ir.talriza.client.reborn;

import android.os.Handler;
import android.widget.VideoView;

/**
 * Polls the video position while it plays, moves the bar and tells the callbacks.
 */
public class ProgressTracker {
    private static final long TICK_MS = 250L;
    private final Handler handler;
    private final VideoProgressBar progressBar;
    private final VideoView videoView;
    private PlaybackCallbacks callbacks;
    private long duration;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int position = videoView.getCurrentPosition();
            progressBar.setProgress(position);
            if (callbacks != null)
                callbacks.onPlaybackProgress(position, duration);
            // Rescheduling happens at the end of each run, so the loop continues until stop
            // removes the pending tick.
            handler.postDelayed(this, TICK_MS);
        }
    };

    public ProgressTracker(Handler handler, VideoProgressBar progressBar, VideoView videoView, PlaybackCallbacks callbacks) {
        this.handler = handler;
        this.progressBar = progressBar;
        this.videoView = videoView;
        this.callbacks = callbacks;
    }

    public void start(long duration) {
        this.duration = duration;
        // Any pending tick is removed first, so calling start twice still leaves a single polling
        // loop.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void setCallbacks(PlaybackCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
