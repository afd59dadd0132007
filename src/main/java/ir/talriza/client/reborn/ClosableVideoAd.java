package ir.talriza.client.reborn;

import java.io.File;

/**
 * The closable video ad: fetched from fetchUrl, its video downloaded into the cache directory once and reused
 * while the server keeps sending the same video URL.
 */
public class ClosableVideoAd extends BaseVideoAd {
    public static final String FILTER_ACTION = "ir.talriza.client.reborn.CLOSABLE_VIDEO_AD";

    private String videoUrl;
    private String videoFilePath;
    private File downloadDir;

    public ClosableVideoAd(String fetchUrl) {
        super(FILTER_ACTION, fetchUrl, false);
    }

    @Override
    public VideoType getVideoType() {
        return VideoType.CLOSABLE;
    }

    @Override
    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    /** Takes a downloaded file's full path, or a bare file name to be found next to the last download. */
    @Override
    public void setVideoFilePath(String path) {
        videoFilePath = path;
        if (path != null && new File(path).isAbsolute())
            downloadDir = new File(path).getParentFile();
    }

    /** The playable path of the video file, or null while there is no such file. */
    @Override
    public String getFilePath() {
        if (videoFilePath == null)
            return null;
        File file = new File(videoFilePath);
        if (!file.isAbsolute()) {
            if (downloadDir == null)
                return null;
            file = new File(downloadDir, videoFilePath + ".mp4");
        }
        return file.exists() ? file.getAbsolutePath() : null;
    }

    @Override
    public String getVideoFileName() {
        return fetchResult == null ? null : fetchResult.getFileName();
    }
}
