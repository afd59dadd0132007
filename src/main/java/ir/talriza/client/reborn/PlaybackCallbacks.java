package ir.talriza.client.reborn;

/**
 * Progress of the playing video, reported by ProgressTracker on each tick.
 */
public interface PlaybackCallbacks {
    void onPlaybackProgress(int position, long duration);
}
