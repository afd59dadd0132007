/*
 * Checks the closable video ad end to end: fetch, download to the cache, the player activity, the
 * start, complete and skip reports, and the reload that follows a close. It then tests the
 * player's pieces in isolation: pause and play broadcasts, skip then close, a pause that outlives
 * a stop and resume, the fallback when an ad link cannot open, and how the web page client passes
 * errors on. The banner and interstitial listeners are checked last. Callbacks go into the calls
 * list, and background work is awaited by polling with the main looper idled. The player helpers
 * build a ClosableVideoAdView by hand and drive playback with AppHost.play.
 */
package ir.talriza.client.reborn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.weatherclock.host.AppHost;

import ir.talriza.client.AdListener;
import ir.talriza.client.Adad;
import ir.talriza.client.Banner;
import ir.talriza.client.InterstitialAdListener;
import ir.talriza.client.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import stubs.server.AdadServer;
import stubs.server.StubServer;

/** The Adad closable video against the stand-in video server, and the banner and interstitial stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
// The SDK keeps one video ad per process: the failed fetch (whose retry comes back after 10 s) runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdadTest {
    /**
     * JUnit makes a fresh instance for each test method, so this list starts empty every time; it
     * is synchronized because SDK callbacks and test reads may run on different threads.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Each callback adds one word; the error callback adds its message, so the failed-fetch test
     * can assert the exact text.
     */
    private AdadVideoAdListener videoListener() {
        return new AdadVideoAdListener() {
            public void onAdadVideoAdLoad() { calls.add("load"); }
            public void onAdadVideoAdClosed() { calls.add("closed"); }
            public void onAdadVideoAdError(int code, String message) { calls.add("error " + message); }
            public void onAdadVideoAdShow() { calls.add("show"); }
            public void onAdadVideoAdStart() { calls.add("start"); }
            public void onAdadVideoAdComplete() { calls.add("complete"); }
            public void onAdadVideoAdClick() { calls.add("click"); }
            public void onAdadVideoAdDestroy() { calls.add("destroy"); }
        };
    }

    /**
     * Up to 500 rounds of 20 ms, about 10 s, idling the main looper each round; the condition is
     * checked once more at the end so a timeout fails with a message.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void closableVideoIsFetchedDownloadedPlayedAndReported() throws Exception {
        AdadServer server = AdadServer.start();
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();

        // The load callback comes only after the fetch and the file download, so the cached file
        // must already be non-empty when load is seen.
        Adad.prepareClosableVideoAd(app, videoListener());
        await(() -> calls.contains("load"));
        File video = new File(app.getCacheDir(), "adad_video_1.mp4");
        assertTrue(video.length() > 0);

        // Showing only starts AdadVideoAdActivity through an intent; Robolectric does not launch
        // it, so the test builds the activity from that intent.
        Adad.showClosableVideoAd(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdadVideoAdActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(AdadVideoAdActivity.class, intent).setup();

        // VideoView is shadowed: hand it a media player (Robolectric's shadow) for the file it was given.
        VideoView videoView = VideoAdView.videoView;
        ShadowVideoView shadowView = shadowOf(videoView);
        // The player must be given the downloaded file's path, not a remote URL.
        assertEquals(video.getAbsolutePath(), shadowView.getVideoPath());
        // The parent layout is kept so the close button can be found among its children later.
        ViewGroup root = (ViewGroup) videoView.getParent();
        // A 1000 ms video idled for 1500 ms reaches its end, which must fire the complete
        // callback.
        AppHost.play(videoView, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(calls.contains("complete"));

        // Finds the close control by the drawable resource it was made from, since the layout
        // gives it no id; if several match, the last one wins.
        View close = null;
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof ImageButton && shadowOf(((ImageButton) root.getChildAt(i)).getDrawable())
                    .getCreatedFromResId() == R.drawable.ic_adad_clear_24px)
                close = root.getChildAt(i);
        close.performClick();
        // Waits for three reports (start, complete, skip) as well as the closed callback, because
        // reports go out in the background after the click.
        await(() -> calls.contains("closed") && server.reports.size() >= 3);

        // Closing reloads the next ad (the same video, already downloaded).
        await(() -> calls.size() == 6);
        // The exact sequence also shows that show and start come once each before playback ends.
        assertEquals(List.of("load", "show", "start", "complete", "closed", "load"), calls);
        // Reports of this ad (id 1, hashed): start, complete, and the close as a skip at position 0.
        String params = "type=video&hash=" + HashUtils.hash("1") + "&id=1&video_type=closable";
        assertTrue(server.reports.toString(), server.reports.containsAll(List.of("start?" + params, "complete?" + params,
                "skip?" + params.replace("&video_type", "&skip_time=0&video_type"))));
        // The close is the only skip reported: scheduling the fetch and the download reports none.
        assertEquals(server.reports.toString(), 1, server.reports.stream().filter(r -> r.startsWith("skip?")).count());
    }

    @Test
    public void closableVideoPlayerReportsPauseThenPlay() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        List<VideoEvent> events = new ArrayList<>();
        // The player broadcasts its events locally under the PLAYER action with the event in the
        // event extra; local broadcasts are delivered through the main looper, so the idle below
        // is needed before checking.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { events.add((VideoEvent) intent.getSerializableExtra("event")); }
        }, new IntentFilter(PLAYER));
        ClosableVideoAdView player = playing(app);
        View pause = button(player, R.drawable.ic_adad_pause_24px);
        // Two clicks on the same button toggle it: the first pauses and the second plays, after
        // the start that playing already produced.
        pause.performClick();
        pause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(VideoEvent.ON_VIDEO_PLAYER_START, VideoEvent.ON_VIDEO_PLAYER_PAUSE, VideoEvent.ON_VIDEO_PLAYER_PLAY), events);
    }

    @Test
    public void closableVideoPlayerClosesAfterASkip() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ClosableVideoAdView player = playing(app);
        // The skip button is created directly, and its click comes before the clear button's
        // click; after both, the clear click must finish the activity.
        player.createSkipButton(app);
        player.skipButton.performClick();
        button(player, R.drawable.ic_adad_clear_24px).performClick();
        assertTrue(app.isFinishing());
    }

    @Test
    public void closableVideoPlayerResumedWhilePausedShowsOneProgressBar() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ClosableVideoAdView player = playing(app);
        button(player, R.drawable.ic_adad_pause_24px).performClick();
        // saveAndStop then resume mimics the activity pausing and resuming while the video is
        // paused, which loads the video again.
        player.saveAndStop(); // the activity pauses and resumes: the video is loaded again
        player.resume();
        AppHost.play(VideoAdView.videoView, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Counts only visible progress bars among the root's children; the resumed player must
        // show exactly one.
        int bars = 0;
        for (int i = 0; i < player.rootLayout.getChildCount(); i++)
            if (player.rootLayout.getChildAt(i) instanceof VideoProgressBar && player.rootLayout.getChildAt(i).getVisibility() == View.VISIBLE)
                bars++;
        assertEquals(1, bars);
    }

    @Test
    public void adLinkOpensOneAlternativeWhenThePrimaryCannot() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // Both store packages can handle the market URI, but nothing is registered for the primary
        // adapp link, so openAd must fall back.
        String market = "market://details?id=com.example.ad";
        for (String pkg : new String[] {"com.example.store1", "com.example.store2"}) {
            ResolveInfo store = new ResolveInfo();
            store.activityInfo = new ActivityInfo();
            store.activityInfo.packageName = pkg;
            store.activityInfo.name = pkg + ".Details";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)).setPackage(pkg), store);
        }
        AdLink link = new AdLink(new LinkOption("adapp://open", "com.example.ad"), List.of(new LinkOption(market, "com.example.store1"),
                new LinkOption(market, "com.example.store2")), "http://adad.example/");
        assertTrue(IntentUtils.openAd(app, link));
        // The first alternative, store1, is started and the queue is then empty, so exactly one
        // alternative opened.
        assertEquals("com.example.store1", shadowOf(app).getNextStartedActivity().getPackage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void endBannerErrorsReachTheControllerOnceAndAFailedImageKeepsThePage() {
        List<String> seen = new ArrayList<>();
        // The controller records each callback, so the expected list shows both the order and the
        // count of error and loaded calls.
        WebPageClient client = new WebPageClient(new WebViewController() {
            @Override public void onPageLoaded(Context context) { seen.add("loaded"); }
            @Override public void onPageError(Context context, int errorCode, String error) { seen.add("error " + errorCode); }
        });
        WebView page = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
        WebResourceError error = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // An error for a sub-resource (not the main frame) is still reported, and the page still
        // reports loaded afterwards; ERROR_HOST_LOOKUP is -2.
        client.onReceivedError(page, request(false), error); // an image of the page
        client.onPageFinished(page, "about:blank");
        client.onReceivedError(page, request(true), error); // the page
        assertEquals(List.of("error -2", "loaded", "error -2"), seen);
    }

    /**
     * The same action string is given to the player and to the test's receiver filter, so the
     * receiver hears only this player.
     */
    private static final String PLAYER = "ir.talriza.client.reborn.TEST_PLAYER";

    /** A closable video player on the activity, set up as AdadVideoAdActivity does it, playing a 5 s video. */
    private static ClosableVideoAdView playing(Activity activity) throws Exception {
        // Every URL is empty and the id is 2, so this player's reports and links point nowhere;
        // view_time 60 and resumable true are the parsed options.
        VideoFetchResult ad = VideoFetchResult.parse("{\"id\": 2, \"url\": \"\", \"file_name\": \"\", \"start_url\": \"\","
                + " \"complete_url\": \"\", \"skip_url\": \"\", \"view_time_url\": \"\", \"banner_click_url\": \"\","
                + " \"view_time\": 60, \"resumable\": true}");
        ClosableVideoAdView player = new ClosableVideoAdView(activity, PLAYER, new VideoExtra(ad, new File(activity.getCacheDir(), "ad.mp4").getPath()));
        // Calls are made in the order the activity makes them: set up the player, add the buttons,
        // show the content, resume; then a 5 s video plays and 300 ms of idling lets it start.
        player.setUpPlayer();
        player.createButtons();
        player.showContent();
        player.resume();
        AppHost.play(VideoAdView.videoView, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return player;
    }

    /**
     * Returns the first ImageButton whose drawable came from the given resource, or null when
     * there is none.
     */
    private static View button(VideoAdView player, int image) {
        for (int i = 0; i < player.rootLayout.getChildCount(); i++)
            if (player.rootLayout.getChildAt(i) instanceof ImageButton
                    && shadowOf(((ImageButton) player.rootLayout.getChildAt(i)).getDrawable()).getCreatedFromResId() == image)
                return player.rootLayout.getChildAt(i);
        return null;
    }

    /**
     * Builds a request for the page itself when page is true, or for an image on it when false;
     * only the URL and isForMainFrame differ.
     */
    private static WebResourceRequest request(boolean page) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(page ? "http://adad.example/banner" : "http://adad.example/banner.png"); }
            @Override public boolean isForMainFrame() { return page; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void failedFetchCallsError() throws Exception {
        // The server answers 503 with a plain-text body; the error callback must carry that body
        // as the cause, and it must be the only call.
        StubServer.register(AdadServer.HOST, exchange -> StubServer.send(exchange, 503, "text/plain", "no ads now"));
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();

        Adad.prepareClosableVideoAd(app, videoListener());
        await(() -> !calls.isEmpty());

        assertEquals(List.of("error An Error has occurred, Call support, Cause: no ads now"), calls);
    }

    @Test
    public void bannerAndInterstitialCallTheirListeners() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        AdListener bannerListener = new AdListener() {
            public void onAdLoaded() { calls.add("banner loaded"); }
            public void onAdFailedToLoad() { calls.add("banner failed"); }
            public void onMessageReceive(JSONObject message) { }
            public void onRemoveAdsRequested() { }
        };
        // Enabled banners report loaded, disabled ones report failed, and banners are enabled
        // again at the end so the static switch does not carry over.
        Adad.enableBannerAds();
        new Banner(app).setAdListener(bannerListener);
        shadowOf(Looper.getMainLooper()).idle();
        Adad.disableBannerAds();
        new Banner(app).setAdListener(bannerListener);
        shadowOf(Looper.getMainLooper()).idle();
        Adad.enableBannerAds();

        Adad.prepareInterstitialAd(new InterstitialAdListener() {
            // Showing the ad from inside onAdLoaded, with the application context, must still
            // produce displayed then closed within the same idle.
            public void onAdLoaded() { calls.add("loaded"); Adad.showInterstitialAd(app.getApplicationContext()); }
            public void onAdFailedToLoad() { calls.add("failed"); }
            public void onInterstitialAdDisplayed() { calls.add("displayed"); }
            public void onInterstitialClosed() { calls.add("closed"); }
            public void onMessageReceive(JSONObject message) { }
            public void onRemoveAdsRequested() { }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("banner loaded", "banner failed", "loaded", "displayed", "closed"), calls);
    }
}
