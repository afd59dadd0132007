package ir.talriza.client.reborn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ir.talriza.client.R;

/**
 * Base for a full-screen video ad. It builds its own view tree, drives playback through VideoView
 * and MediaPlayer callbacks, and reports player state and user actions as local broadcasts on
 * intentAction, told apart by the "event" extra.
 */
public abstract class VideoAdView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, PlaybackCallbacks {

    /**
     * Static, so every instance shares one view; releasePlayer nulls it for all of them.
     */
    protected static VideoView videoView;
    protected final VideoExtra config;
    protected final int videoId, volumeId, pauseId, bannerId, skipId, closeId;
    protected final Activity activity;
    protected final String intentAction;
    protected EndBannerWebView endBanner;
    protected MediaPlayer mediaPlayer;
    protected int startPosition = 0;
    protected int resumePosition = 0;
    protected ImageButton pauseButton, skipButton;
    protected boolean paused;
    public boolean finished = false;
    RelativeLayout rootLayout;
    private VideoProgressBar progressBar;
    private ProgressTracker progressTracker;
    private ProgressDialog loadingDialog;
    private ImageButton volumeButton, closeButton;
    private boolean muted;
    private boolean running = false;
    private boolean startEventSent = false;

    /**
     * Static like videoView, so a position saved by one instance is the one the next onPrepared
     * seeks to; skip, completion and reset set it back to 0.
     */
    private static int savedPosition;

    /**
     * Each instance draws its own view ids here; createProgressBar later aligns to videoId through
     * videoView.getId().
     */
    public VideoAdView(Activity activity, String intentAction, VideoExtra config) {
        this.activity = activity;
        this.intentAction = intentAction;
        this.config = config;
        this.bannerId = ViewIdGenerator.generateViewId();
        this.videoId = ViewIdGenerator.generateViewId();
        this.closeId = ViewIdGenerator.generateViewId();
        this.volumeId = ViewIdGenerator.generateViewId();
        this.pauseId = ViewIdGenerator.generateViewId();
        this.skipId = ViewIdGenerator.generateViewId();
    }

    /**
     * all the controlling buttons of the video player, end banner, closing button, volume button and time tracking bar are placed
     * in a layout called root layout which will be shown as the content view of the main activity.
     * progress dialog creates the dialog that shows the waiting for load state for the user.
     * <para/>
     * You may want to override it.
     *
     * @see #showContent()
     */
    public void setUpPlayer() {
        // Android accepts window features only before content is set, so setUpPlayer must run
        // before showContent.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lock in landscape
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        WindowUtils.getRootView(activity).setBackgroundColor(activity.getResources().getColor(android.R.color.black));
        // createLayout goes first because every other create method adds to rootLayout. The dialog
        // is shown before the video view exists and stays up until onPrepared. The banner is added
        // before the video view, so it sits underneath until bringToFront is called.
        createLayout(activity);
        createProgressDialog(activity);
        loadingDialog.show();
        createEndBanner(activity);
        createVideoView(activity);
        markRunning();
    }

    /**
     * sends a {@code localBroadcast} message with a code and a message for the error that has occurred.
     *
     * @param code    the value of error code.
     * @param message
     */
    public void broadcastError(int code, String message) {
        // Errors use the same action as all other events, with "event" set to ON_ERROR plus "code",
        // "message" and the "error" the ad reads.
        Intent intent = new Intent(intentAction);
        intent.putExtra("event", VideoEvent.ON_ERROR);
        intent.putExtra("code", code);
        intent.putExtra("message", message);
        intent.putExtra("error", new AdadException(code, message));
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
    }

    protected void updateProgress(long totalDuration) {
        // Requires initProgressTracker to have run first; onSeekComplete keeps that order.
        progressTracker.start(totalDuration);
    }

    /**
     * The layoutParam of the root layout are created, in this method must be careful that be matched the root layout with the parent.
     *
     * @see #showContent()
     */
    protected void createLayout(Context context) {
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParam);
    }

    /**
     * sends the given event as a {@code localBroadcast} message.
     *
     * @param event
     */
    protected void broadcastEvent(VideoEvent event) {
        Intent intent = new Intent(intentAction);
        intent.putExtra("event", event);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
    }

    public void showContent() {
        activity.setContentView(rootLayout);
    }

    /**
     * creates skip button of the video player, having set its layoutParam.
     *
     * @see #resume()
     */
    protected void createSkipButton(Context context) {
        skipButton = new ImageButton(context);
        skipButton.setId(skipId);
        skipButton.setBackgroundColor(Color.LTGRAY);
        // Alpha 85 of 255 leaves the grey backing about one third opaque.
        skipButton.getBackground().setAlpha(85);
        skipButton.setImageResource(R.drawable.ic_adad_skip_next_24px);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping is final. The banner is raised before the player is released, finished
                // stops resume from restarting playback, and savedPosition 0 makes any later load
                // start from the beginning. Pause and close buttons stay visible.
                endBanner.setVisibility(View.VISIBLE);
                endBanner.bringToFront();
                savedPosition = 0;
                finished = true;
                markStopped();
                releasePlayer();
                hideVolumeButton();
                releaseTrackers();
                hideSkipButton();
            }
        });
        skipButton.setOnLongClickListener(null);
        skipButton.setVisibility(View.VISIBLE);
        // The button is 30 dp square, but the margins and padding below are 10 raw pixels and do
        // not scale with density.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(HashUtils.dpToPx(context, 30), HashUtils.dpToPx(context, 30));
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParam.setMargins(10, 10, 10, 10);
        skipButton.setPadding(10, 10, 10, 10);
        rootLayout.addView(skipButton, layoutParam);
        skipButton.bringToFront();
    }

    /**
     * resets the window and starts the playback again unless the ad has already finished.
     *
     * @see #startPlayback()
     */
    public void resume() {
        // Restarting means reloading the path; onPrepared then seeks to savedPosition.
        WindowUtils.resetWindow(activity);
        if (!finished) {
            startPlayback();
        }
    }

    /**
     * creates the top left volume button of the video player, having set its layoutParam.
     *
     * @see #resume()
     */
    protected void createVolumeButton(Context context) {
        volumeButton = new ImageButton(context);
        volumeButton.setId(volumeId);
        volumeButton.setBackgroundColor(Color.LTGRAY);
        volumeButton.getBackground().setAlpha(85);
        volumeButton.setImageResource(R.drawable.ic_adad_volume_up_24px);
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoEvent event;
                // mediaPlayer is set only in onPrepared, so this handler needs a prepared player.
                // muted is kept apart from the player because onSeekComplete re-applies it after
                // every reload.
                if (!muted) {
                    volumeButton.setImageResource(R.drawable.ic_adad_volume_off_24px);
                    mediaPlayer.setVolume(0F, 0F);
                    muted = true;
                    event = VideoEvent.ON_VIDEO_PLAYER_MUTE;
                } else {
                    volumeButton.setImageResource(R.drawable.ic_adad_volume_up_24px);
                    mediaPlayer.setVolume(1F, 1F);
                    muted = false;
                    event = VideoEvent.ON_VIDEO_PLAYER_UNMUTE;
                }
                broadcastEvent(event);
            }
        });
        volumeButton.setOnLongClickListener(null);
        volumeButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(HashUtils.dpToPx(context, 30), HashUtils.dpToPx(context, 30));
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParam.setMargins(10, 10, 10, 10);
        volumeButton.setPadding(10, 10, 10, 10);
        rootLayout.addView(volumeButton, layoutParam);
        volumeButton.bringToFront();
    }

    /**
     * if the video is playing, the current position is saved and the playback is stopped, so that
     * {@link #resume()} can continue the video playback from the saved position.
     * <para/>
     * tracking of the progress bar is stopped as well.
     */
    public void saveAndStop() {
        // Acts only while playing. When the player is paused or not yet prepared, savedPosition
        // keeps its earlier value, such as the one stored by the pause button. stopPlayback drops
        // the loaded video, so resume must reload it, and the trackers are rebuilt in
        // onSeekComplete.
        if (videoView != null && videoView.isPlaying()) {
            pauseTracking();
            savedPosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
            releaseTrackers();
        }
    }

    /**
     * creates the close button of the video player, having set its layoutParam.
     *
     * @see #resume()
     */
    protected void createCloseButton(Context context) {
        closeButton = new ImageButton(context);
        closeButton.setId(closeId);
        closeButton.setBackgroundColor(Color.LTGRAY);
        closeButton.getBackground().setAlpha(85);
        closeButton.setImageResource(R.drawable.ic_adad_clear_24px);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(intentAction);
                intent.putExtra("event", VideoEvent.ON_VIDEO_PLAYER_CLOSE);
                // skipOffset is the playback position in milliseconds at the moment of closing, 0 once
                // a skip has released the player.
                intent.putExtra("skipOffset", videoView != null ? videoView.getCurrentPosition() : 0);
                LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
                activity.finish();
            }
        });
        closeButton.setOnLongClickListener(null);
        closeButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(HashUtils.dpToPx(context, 30), HashUtils.dpToPx(context, 30));
        layoutParam.setMargins(10, 10, 10, 10);
        closeButton.setPadding(10, 10, 10, 10);
        rootLayout.addView(closeButton, layoutParam);
        closeButton.bringToFront();
    }

    /**
     * creates the top right pause button of the video player, having set its layoutParam.
     *
     * @see #resume()
     */
    protected void createPauseButton(Context context) {
        pauseButton = new ImageButton(context);
        pauseButton.setId(pauseId);
        pauseButton.setBackgroundColor(Color.LTGRAY);
        pauseButton.getBackground().setAlpha(85);
        pauseButton.setImageResource(R.drawable.ic_adad_pause_24px);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing raises the end banner and stores the position, so a resume after
                // saveAndStop continues from here. Playing again hides the banner. onSeekComplete
                // only starts playback when the banner is GONE and paused is false.
                if (!paused) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        pauseButton.setImageResource(R.drawable.ic_adad_play_arrow_24px);
                        mediaPlayer.pause();
                        paused = true;
                        broadcastEvent(VideoEvent.ON_VIDEO_PLAYER_PAUSE);
                        if (endBanner != null) {
                            endBanner.setVisibility(View.VISIBLE);
                            endBanner.bringToFront();
                        }
                        savedPosition = mediaPlayer.getCurrentPosition();
                    }
                } else {
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        pauseButton.setImageResource(R.drawable.ic_adad_pause_24px);
                        mediaPlayer.start();
                        paused = false;
                        broadcastEvent(VideoEvent.ON_VIDEO_PLAYER_PLAY);
                        if (endBanner != null) {
                            endBanner.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        pauseButton.setOnLongClickListener(null);
        pauseButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(HashUtils.dpToPx(context, 30), HashUtils.dpToPx(context, 30));
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParam.setMargins(10, 10, 10, 10);
        pauseButton.setPadding(10, 10, 10, 10);
        rootLayout.addView(pauseButton, layoutParam);
        pauseButton.bringToFront();
    }

    //----------------------------------------Convenience methods----------------------------------------//

    public boolean isRunning() {
        return running;
    }

    /**
     * in order to other video ads run well, fields of this class must reset and buttons, dialog and trackers must be disappeared.
     */
    public void reset() {
        // Clears this ad's views and state so the next ad starts fresh. Zeroing the static
        // savedPosition and finished allows a new ad to play from the start.
        dismissDialog();
        releaseTrackers();
        hideCloseButton();
        hideVolumeButton();
        releasePlayer();
        destroyEndBanner();
        finished = false;
        savedPosition = 0;
    }

    /**
     * creates the video view which plays the video ad, placed in the center of the root layout
     * and occupying all of its space.
     *
     * @see #resume()
     */
    protected void createVideoView(Context context) {
        // Built with the application context rather than the activity. It is added after the
        // banner, so it draws above it until the banner is brought to front.
        videoView = new VideoView(context.getApplicationContext());
        videoView.setId(videoId);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        videoView.setLayoutParams(layoutParam);
        videoView.setVisibility(View.VISIBLE);
        rootLayout.addView(videoView);
    }

    /**
     * There is a small trick used here. Setting a video's path, will implicitly start the process of
     * loading it. It will not start playing right away,
     * when the video is ready, {@linkplain android.media.MediaPlayer.OnPreparedListener},
     * {@linkplain #onPrepared(android.media.MediaPlayer)} will be called and only then the
     * progress dialog will be disappeared and the video player will seek to the saved position.
     */
    protected void startPlayback() {
        // Listeners are attached before setVideoPath, so onPrepared cannot fire unheard. The seek
        // listener is set later on the MediaPlayer, because VideoView offers no setter for it.
        videoView.requestFocus();
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoPath(config.getVideoPath());
    }

    /**
     * @param context
     * @see #resume()
     */
    protected void createEndBanner(Context context) {
        endBanner = new EndBannerWebView(context.getApplicationContext(), null);
        endBanner.setId(bannerId);
        RelativeLayout.LayoutParams endBannerLayoutParam;
        // Both banner sizes must be present to be used; either missing gives a full-screen banner.
        // They are parsed as integers, so non-numeric text throws NumberFormatException.
        if (config.getAdInfo().getBannerWidth() != null && config.getAdInfo().getBannerHeight() != null) {
            endBannerLayoutParam = new RelativeLayout.LayoutParams(HashUtils.dpToPx(context, Integer
                    .parseInt(config.getAdInfo().getBannerWidth())), HashUtils.dpToPx(context, Integer.parseInt(config.getAdInfo().getBannerHeight())));
        } else {
            endBannerLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        endBannerLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        endBannerLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        endBannerLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        endBanner.setLayoutParams(endBannerLayoutParam);
        rootLayout.addView(endBanner);
        // Hidden until pause or skip shows it.
        endBanner.setVisibility(View.GONE);
        endBanner.setWebViewClient(new WebPageClient(new WebViewController() {
            @Override
            public void onPageLoaded(Context context) {
                com.support.logging.Logger.log("ADAD_SDK", getClass().getSimpleName() + ", The ending banner has LOADED");
            }

            @Override
            public void onPageError(Context context, int errorCode, String error) {
                com.support.logging.Logger.log("ADAD_SDK", getClass().getSimpleName() + ", The ending banner has an ERROR");
            }
        }));
        endBanner.loadData(config.getAdInfo().getBannerHtml(), "text/html; charset=utf-8", "UTF-8");
    }

    protected void initProgressTracker() {
        // progressBar is used without a null check, so createProgressBar must run first, as
        // onSeekComplete does.
        if (videoView == null) {
            throw new AdadException("videoView must not be null");
        }
        Handler handler = new Handler(Looper.getMainLooper());
        if (!config.getAdInfo().isSeekable()) {
            config.getAdInfo().isResumable();
        }
        progressTracker = new ProgressTracker(handler, progressBar, videoView, this);
        // The bar's start mark is startPosition when seekable, resumePosition when only resumable,
        // and 0 otherwise; both fields start at 0.
        if (config.getAdInfo().isSeekable()) {
            progressBar.init(videoView.getDuration(), startPosition);
        } else {
            if (config.getAdInfo().isResumable()) {
                progressBar.init(videoView.getDuration(), resumePosition);
            } else {
                progressBar.init(videoView.getDuration(), 0);
            }
        }
        // Reads the position after the seek, so the bar starts at savedPosition.
        progressBar.setProgress(videoView.getCurrentPosition());
    }

    /**
     * creates the progress dialog before playing starts, and it is disappeared when player is prepared.
     *
     * @see #resume()
     */
    protected void createProgressDialog(Context context) {
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setTitle("Adad Video Ad");
        loadingDialog.setMessage("Loading...");
        // Not cancelable, so Back cannot remove it before the video is prepared.
        loadingDialog.setCancelable(false);
    }

    /**
     * release the views needed for showing the end banner.
     *
     * @see #reset()
     */
    protected void destroyEndBanner() {
        if (endBanner != null) {
            // removeJavascriptInterface exists only from API 11 (HONEYCOMB).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                endBanner.removeJavascriptInterface("adad_sdk");
            }
            endBanner.setVisibility(View.GONE);
            endBanner.setWebViewClient(null);
            endBanner.destroy();
            // Nulled so a later call does nothing and the pause handler's null check skips the
            // banner.
            endBanner = null;
        }
    }

    /**
     * creates the progress bar which indicates the current position of the played media,
     * and its layoutParam.
     *
     * @see #resume()
     */
    protected void createProgressBar(Context context) {
        // The bar can be dragged only for seekable ads.
        boolean draggable = config.getAdInfo().isSeekable();
        progressBar = new VideoProgressBar(context, draggable);
        int barHeight = HashUtils.dpToPx(context, 4);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
        // videoView.getId() requires the video view to exist already.
        layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, videoView.getId());
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressBar.setLayoutParams(layoutParam);
        rootLayout.addView(progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The progress dialog needed for loading the video file, dismissed here.
     *
     * @see #reset()
     */
    protected void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Safe to call repeatedly. Clearing the tracker's callbacks detaches this view before the
     * references are dropped.
     */
    protected void releaseTrackers() {
        if (progressBar != null) {
            progressBar.release();
            progressBar.setVisibility(View.GONE);
        }
        if (progressTracker != null) {
            progressTracker.stop();
            progressTracker.setCallbacks(null);
        }
        progressBar = null;
        progressTracker = null;
    }

    /**
     * The volume button needed for changing the volume, dismissed here.
     *
     * @see #reset()
     */
    protected void hideVolumeButton() {
        if (volumeButton != null) {
            volumeButton.setVisibility(View.GONE);
            volumeButton = null;
            // muted is cleared with the button, so a rebuilt volume button starts unmuted and
            // matches its volume-up icon.
            muted = false;
        }
    }

    /**
     * The close button, dismissed here.
     *
     * @see #reset()
     */
    protected void hideCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
            closeButton = null;
        }
    }

    protected void hidePauseButton() {
        if (pauseButton != null) {
            pauseButton.setVisibility(View.GONE);
            pauseButton = null;
            // paused is cleared so a later onSeekComplete is not held back by an old pause.
            paused = false;
        }
    }

    protected void hideSkipButton() {
        if (skipButton != null) {
            skipButton.setVisibility(View.GONE);
            skipButton = null;
        }
    }

    /**
     * sends an event {@link ir.talriza.client.reborn.VideoEvent#ON_VIDEO_PLAYER_COMPLETE} by a {@code LocalBroadcast},
     * savedPosition is set to 0.
     *
     * @see android.media.MediaPlayer.OnCompletionListener
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // finished blocks resume from replaying, and savedPosition 0 means any later load starts
        // from the beginning.
        savedPosition = 0;
        finished = true;
        markStopped();
        broadcastEvent(VideoEvent.ON_VIDEO_PLAYER_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player's what code is passed on as the error code. Returning true marks the error as
        // handled, so VideoView shows no dialog and does not call onCompletion.
        broadcastError(what, "video playback error");
        activity.finish();
        return true;
    }

    /**
     * The loading dialog is dismissed here.
     *
     * @see android.media.MediaPlayer.OnPreparedListener
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        loadingDialog.dismiss();
        videoView.setVisibility(View.VISIBLE);
        mediaPlayer.setOnSeekCompleteListener(this);
        // savedPosition is 0 for a fresh ad, so seeking also runs on first play and onSeekComplete
        // stays the single place playback starts.
        mediaPlayer.seekTo(savedPosition);
    }

    @Override
    public void onSeekComplete(final MediaPlayer mp) {
        mediaPlayer = mp;
        // After 200 ms, a new bar and tracker replace the old ones on every seek completion, which
        // includes every resume. Playback starts only when the banner is hidden and not paused, and
        // mute is applied again on the reloaded player.
        videoView.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseTrackers();
                createProgressBar(activity);
                initProgressTracker();
                if (endBanner.getVisibility() == View.GONE && !paused) {
                    mp.start();
                }
                updateProgress(0);

                if (muted) {
                    mediaPlayer.setVolume(0F, 0F);
                }

            }
        }, 200);
        // Sent once per instance, even across reloads from resume.
        if (!startEventSent) {
            broadcastEvent(VideoEvent.ON_VIDEO_PLAYER_START);
            startEventSent = true;
        }
    }

    /**
     * stop the player and release its resources, the media player and the video view are set to null here.
     *
     * @see #reset()
     */
    protected void releasePlayer() {
        // Stops only if playing. The MediaPlayer captured in onPrepared is released separately;
        // both references are then nulled, and the static videoView is nulled for every instance.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView.setVisibility(View.GONE);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        mediaPlayer = null;
        videoView = null;
    }

    protected void pauseTracking() {
        // Assumes a tracker exists; saveAndStop calls this only while playing.
        progressTracker.stop();
    }

    protected void markRunning() {
        running = true;
    }

    protected void markStopped() {
        running = false;
    }
}
