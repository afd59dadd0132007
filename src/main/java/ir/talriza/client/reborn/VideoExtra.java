package ir.talriza.client.reborn;

import java.io.Serializable;

/**
 * The player's intent extra: the video file to play and the ad's player details.
 */
public class VideoExtra implements Serializable {
    private final String videoPath;
    private final AdInfo adInfo;

    public VideoExtra(VideoFetchResult fetchResult, String videoPath) {
        this.videoPath = videoPath;
        this.adInfo = fetchResult.getAdInfo();
    }

    public String getVideoPath() {
        return videoPath;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }
}
