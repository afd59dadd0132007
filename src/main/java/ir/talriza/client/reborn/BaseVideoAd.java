/*
 * Loads and shows a video ad, driven by local broadcasts whose action equals filterAction.
 * startTask either points at the video bundled in the app (cache mode) or schedules a background
 * job to fetch the ad's details. onReceive stores the fetch result and schedules a download job
 * unless the stored file already matches. Once the download arrives, it marks the ad pending and
 * notifies the listener. show then launches the player activity, whose events come back through
 * onReceive as GET reports sent on their own threads, listener callbacks, and retry calls that
 * start the next load.
 */
package ir.talriza.client.reborn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.exshinigami.yajm.JobRequest;
import com.support.logging.Logger;
import com.support.result.Result;

import ir.talriza.client.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseVideoAd extends RetryableTask {
    private final String url;
    /**
     * Set by the ON_FETCH_VIDEO broadcast; while null, buildParams falls back to getVideoType()
     * and an empty id, and every report method returns without sending anything.
     */
    protected VideoFetchResult fetchResult;
    private AdadVideoAdListener adListener;
    /**
     * When true, startTask skips the network fetch and marks the ad ready with the bundled video.
     */
    private boolean useCache;
    /**
     * Path handed to the player: either the bundled resource URI from useDefaultVideo or the path
     * carried by an ON_VIDEO_DOWNLOADED broadcast; show requires it to be non-empty.
     */
    private String videoFilePath;

    public BaseVideoAd(String name, String url, boolean useCache) {
        super(name);
        this.url = url;
        this.useCache = useCache;
    }

    /**
     * Adds video_type to the caller's map (the map is modified in place) and builds the query
     * string. With a fetch result whose id is 42, the id is "42" and its hash is sent with it;
     * without one, the id stays empty and the hash is computed from null rather than from "".
     */
    private String buildParams(Map<String, Object> map) {
        String id = "";
        VideoType type;
        if (map == null)
            map = new HashMap<>();

        if (fetchResult != null) {
            id = String.valueOf(fetchResult.getId());
            type = fetchResult.getType();
        } else
            type = getVideoType();
        map.put("video_type", type.getName());
        String idHash = HashUtils.hash(!id.isEmpty() ? id : null);
        return new Query.Builder("video", idHash)
                .setId(id)
                .setParams(map)
                .build().toQueryString();
    }

    public abstract VideoType getVideoType();

    /**
     * Unlike reportVideoSkip, this sends the player's skip offset as skip_time alongside the
     * common params.
     */
    private void reportSkip(int skipTime) {
        if (fetchResult == null)
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("skip_time", skipTime);
        final String requestUrl = fetchResult.getSkipUrl() + "?" + buildParams(map);
        // The GET runs on a new thread so the broadcast handler does not wait on the network; a
        // failure is only logged or ignored, with no retry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Result<String> response = HttpRequester.getInstance().get(requestUrl);
                    if (!response.isSuccess())
                        Logger.log("ADAD", response.get("Cause"));
                } catch (Exception ignore) {
                }

            }
        }).start();
    }

    private void reportViewTime() {
        if (fetchResult == null)
            return;
        final String requestUrl = fetchResult.getViewTimeUrl() + "?" + getParams();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Result<String> response = HttpRequester.getInstance().get(requestUrl);
                    response.isSuccess();
                } catch (Exception ignore) {
                }

            }
        }).start();
    }

    private void reportBannerClick() {
        if (fetchResult == null)
            return;
        final String requestUrl = fetchResult.getBannerClickUrl() + "?" + getParams();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Result<String> response = HttpRequester.getInstance().get(requestUrl);
                    response.isSuccess();
                } catch (Exception ignore) {
                }

            }
        }).start();
    }

    private void reportVideoStart() {
        if (fetchResult == null)
            return;
        final String requestUrl = fetchResult.getStartUrl() + "?" + getParams();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Result<String> response = HttpRequester.getInstance().get(requestUrl);
                    if (!response.isSuccess())
                        Logger.log("ADAD", response.get("Cause"));
                } catch (Exception e) {
                    System.out.println();
                }

            }
        }).start();
    }

    private void reportVideoComplete() {
        if (fetchResult == null)
            return;
        final String requestUrl = fetchResult.getCompleteUrl() + "?" + getParams();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Result<String> response = HttpRequester.getInstance().get(requestUrl);
                    if (!response.isSuccess())
                        Logger.log("ADAD", response.get("Cause"));
                } catch (Exception ignore) {
                }

            }
        }).start();
    }

    private void reportVideoSkip() {
        if (fetchResult == null)
            return;
        final String requestUrl = fetchResult.getSkipUrl() + "?" + getParams();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Result<String> response = HttpRequester.getInstance().get(requestUrl);
                    if (!response.isSuccess())
                        Logger.log("ADAD", response.get("Cause"));
                } catch (Exception ignore) {
                }

            }
        }).start();
    }


    /**
     * scheduleFetch captures this before any fetch result exists, so the fetch request carries an
     * empty id and the subclass's video type.
     */
    public String getParams() {
        return buildParams(null);
    }

    @Override
    public void show(Context context) {
        // The checks run in order: startTask has run (registered), the ad was not already shown
        // (completed), a video is ready (pending), and the context is an Activity. Every failure
        // is reported as a message except a missing fetch result or file, which throws.
        SdkInitializer.initialize();
        String errorMessage = null;
        if (!registered)
            errorMessage = "Ad is not loaded, you must first load ad";
        else if (completed)
            errorMessage = "The Video ad has already shown";
        else if (!pending)
            errorMessage = "Video ad is not ready yet.";
        else if (context instanceof Activity) {
            // completed is set before the file check, so any later call to show reports "already
            // shown", even after the exception path.
            completed = true;
            if (fetchResult != null && videoFilePath != null && !videoFilePath.isEmpty()) {
                VideoExtra videoExtra = new VideoExtra(fetchResult, videoFilePath);
                Intent intent = new Intent(context, AdadVideoAdActivity.class);
                intent.putExtra("player_id", "12345678");
                // onReceive accepts only intents whose action equals filterAction, and this value
                // is passed to the player under controllerId.
                intent.putExtra("controllerId", filterAction);
                intent.putExtra("video", videoExtra);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (adListener != null)
                    adListener.onAdadVideoAdShow();
                return;
            } else throw new AdadException("Can't start video activity");
        } else
            errorMessage = "video ad must be shown in an activity";

        ErrorReporter.report(errorMessage);
    }


    /**
     * Packs filterAction, the endpoint URL and the current params as JSON extras of a job tagged
     * "fvaj", run between minDelay and maxDelay. A JSON failure is rethrown as AdadException.
     */
    public void scheduleFetch(Context context, long minDelay, long maxDelay) {
        JSONObject data = new JSONObject();
        try {
            data.put("i_f_i", filterAction);
            data.put("url", url);
            data.put("params", getParams());
        } catch (JSONException e) {
            throw new AdadException(0, "Can't create json", e);
        }

        new JobRequest.Builder(context, "fvaj")
                .setExtras(data).setMinDelay(minDelay).setMaxDelay(maxDelay).build().schedule();
    }

    @Override
    public void startTask(Context context, Integer delay) {
        // In cache mode the ad is ready at once: pending is set and the load callback fires
        // without a fetch. Otherwise the fetch is scheduled using the base class's initialDelay
        // and currentDelay. registered is set on both paths.
        super.startTask(context, delay);

        if (useCache) {
            useDefaultVideo(context);
            pending = true;
            if (adListener != null)
                adListener.onAdadVideoAdLoad();
        } else scheduleFetch(context, initialDelay, currentDelay);

        if (!registered)
            registered = true;
    }

    @Override
    public void retryAfterFailure(Context context, Throwable error) {
        // After the base class handles the retry, the listener gets code 0. For example, an error
        // with message "timeout" yields "An Error has occurred, Call support, Cause: timeout".
        super.retryAfterFailure(context, error);
        if (adListener != null) {
            String errorMessage = "An Error has occurred, Call support,";
            if (error.getMessage() != null)
                errorMessage += " Cause: " + error.getMessage();
            adListener.onAdadVideoAdError(0, errorMessage);
        }

    }

    public void setAdListener(AdadVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public abstract void setVideoUrl(String url);

    /**
     * Requires a fetch result for the video URL; the download job "dvaj" runs with a fixed 1000
     * for both the minimum and maximum delay.
     */
    public void scheduleDownload(Context context) {
        if (fetchResult == null)
            return;
        JSONObject data = new JSONObject();
        try {
            data.put("i_f_i", filterAction);
            data.put("url", fetchResult.getUrl());
            data.put("video_file_name", getVideoFileName());
        } catch (JSONException e) {
            throw new AdadException(0, "Can't create json", e);
        }

        new JobRequest.Builder(context, "dvaj")
                .setExtras(data).setMinDelay(1000L).setMaxDelay(1000L).build().schedule();
    }

    public abstract void setVideoFilePath(String path);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();
        // Intents for other ad instances carry a different action and are ignored here.
        if (action == null || !action.equals(filterAction))
            return;

        VideoEvent event = (VideoEvent) intent.getSerializableExtra("event");
        if (event == null)
            return;
        Throwable error;

        switch (event) {
            case ON_ERROR:
                error = (Throwable) intent.getSerializableExtra("error");
                retryAfterFailure(context, error);
                break;
            case ON_FETCH_VIDEO:
                // A null fetch result triggers retry instead of a download.
                fetchResult = intent.getParcelableExtra("fvres");
                if (fetchResult != null) {
                    setVideoFilePath(fetchResult.getFileName());
                    String url = getVideoUrl();
                    String filePath = getFilePath();
                    // A download is skipped only when the subclass already holds a non-empty file
                    // path and a URL equal to the fetched one. For example, a stored URL matching
                    // the fetched URL with path "/a.mp4" rebroadcasts ON_VIDEO_DOWNLOADED with
                    // "/a.mp4", so loading finishes through the same branch as a real download.
                    if (url == null || filePath == null || filePath.isEmpty() || !url.equals(fetchResult.getUrl())) {
                        scheduleDownload(context);
                    } else {
                        // The cached file already matches the fetched video
                        Intent fetchFileBroadcast = new Intent(filterAction)
                                .putExtra("event", VideoEvent.ON_VIDEO_DOWNLOADED)
                                .putExtra("video_file_path", filePath);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(fetchFileBroadcast);
                    }
                } else {
                    retry(context);
                }
                break;
            case ON_VIDEO_DOWNLOADED:
                // Stores the path here for show, and hands the URL and path to the subclass so the
                // next ON_FETCH_VIDEO can recognise the cached file.
                videoFilePath = intent.getStringExtra("video_file_path");
                if (fetchResult != null && videoFilePath != null && !videoFilePath.isEmpty()) {
                    setVideoFilePath(fetchResult.getFileName());
                    pending = true;
                    setVideoUrl(fetchResult.getUrl());
                    setVideoFilePath(videoFilePath);
                    if (adListener != null)
                        adListener.onAdadVideoAdLoad();
                } else {
                    error = new AdadException("Video file path is null");
                    retryAfterFailure(context, error);
                }
                break;
            case ON_VIDEO_PLAYER_START:
                reportVideoStart();
                if (adListener != null)
                    adListener.onAdadVideoAdStart();
                break;
            case ON_VIDEO_PLAYER_COMPLETE:
                reportVideoComplete();
                if (adListener != null)
                    adListener.onAdadVideoAdComplete();
                break;
            case ON_VIDEO_PLAYER_CLOSE:
                // -1 is the default when the extra is absent. retry runs on every close to start
                // loading the next ad, while the skip report and the closed callback run only when
                // an offset was sent.
                int skipOffset = intent.getIntExtra("skipOffset", -1);
                retry(context);
                if (skipOffset == -1)
                    return;
                reportSkip(skipOffset);
                if (adListener != null)
                    adListener.onAdadVideoAdClosed();
                break;
            case ON_VIDEO_PLAYER_SKIP:
                reportVideoSkip();
                break;
            case ON_VIDEO_VIEW_TIME_REACHED:
                reportViewTime();
                return;
            case ON_VIDEO_BANNER_CLOSE:
                retry(context);
                break;
            case ON_VIDEO_BANNER_CLICK:
                // The click URL opens only when present, but the click report and retry run
                // regardless.
                if (fetchResult != null && fetchResult.getClickUrl() != null)
                    IntentUtils.openAd(context, fetchResult.getClickUrl());
                reportBannerClick();
                retry(context);
                if (adListener != null)
                    adListener.onAdadVideoAdClick();
                break;
        }
    }

    public abstract String getVideoUrl();

    public void useDefaultVideo(Context context) {
        videoFilePath = "android.resource://" + context.getPackageName() + "/" + R.raw.vid;
    }

    public abstract String getFilePath();

    public abstract String getVideoFileName();
}
