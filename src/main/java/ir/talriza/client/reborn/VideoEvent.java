package ir.talriza.client.reborn;

/**
 * The "event" extra of the local broadcasts between the jobs, the player and the video ad.
 */
public enum VideoEvent {
    ON_ERROR,
    ON_FETCH_VIDEO,
    ON_VIDEO_DOWNLOADED,
    ON_VIDEO_PLAYER_START,
    ON_VIDEO_PLAYER_COMPLETE,
    ON_VIDEO_PLAYER_CLOSE,
    ON_VIDEO_PLAYER_SKIP,
    ON_VIDEO_VIEW_TIME_REACHED,
    ON_VIDEO_BANNER_CLOSE,
    ON_VIDEO_BANNER_CLICK,
    ON_VIDEO_PLAYER_MUTE,
    ON_VIDEO_PLAYER_UNMUTE,
    ON_VIDEO_PLAYER_PLAY,
    ON_VIDEO_PLAYER_PAUSE
}
