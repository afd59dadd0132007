package ir.talriza.client.reborn;

import java.io.Serializable;

/**
 * What the player needs of an ad besides the video: the end banner (size in dp, HTML), whether the video may be
 * seeked or resumed, and after how many seconds of playing the view counts.
 */
public class AdInfo implements Serializable {
    private final String bannerWidth;
    private final String bannerHeight;
    private final String bannerHtml;
    private final boolean seekable;
    private final boolean resumable;
    private final int viewTime;

    public AdInfo(String bannerWidth, String bannerHeight, String bannerHtml, boolean seekable, boolean resumable, int viewTime) {
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.bannerHtml = bannerHtml;
        this.seekable = seekable;
        this.resumable = resumable;
        this.viewTime = viewTime;
    }

    public String getBannerWidth() {
        return bannerWidth;
    }

    public String getBannerHeight() {
        return bannerHeight;
    }

    public String getBannerHtml() {
        return bannerHtml;
    }

    public boolean isSeekable() {
        return seekable;
    }

    public boolean isResumable() {
        return resumable;
    }

    public int getViewTime() {
        return viewTime;
    }
}
