package ir.talriza.client.reborn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.VideoView;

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

/** J29: the Adad closable video against the stand-in video server, and the banner and interstitial stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
// The SDK keeps one video ad per process: the failed fetch (whose retry comes back after 10 s) runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdadTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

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

        Adad.prepareClosableVideoAd(app, videoListener());
        await(() -> calls.contains("load"));
        File video = new File(app.getCacheDir(), "adad_video_1.mp4");
        assertTrue(video.length() > 0);

        Adad.showClosableVideoAd(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdadVideoAdActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(AdadVideoAdActivity.class, intent).setup();

        // VideoView is shadowed: hand it a media player (Robolectric's shadow) for the file it was given.
        VideoView videoView = VideoAdView.videoView;
        ShadowVideoView shadowView = shadowOf(videoView);
        assertEquals(video.getAbsolutePath(), shadowView.getVideoPath());
        ViewGroup root = (ViewGroup) videoView.getParent();
        AppHost.play(videoView, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(calls.contains("complete"));

        View close = null;
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof ImageButton && shadowOf(((ImageButton) root.getChildAt(i)).getDrawable())
                    .getCreatedFromResId() == R.drawable.ic_adad_clear_24px)
                close = root.getChildAt(i);
        close.performClick();
        await(() -> calls.contains("closed") && server.reports.size() >= 3);

        // Closing reloads the next ad (the same video, already downloaded).
        await(() -> calls.size() == 6);
        assertEquals(List.of("load", "show", "start", "complete", "closed", "load"), calls);
        // Reports of this ad (id 1, hashed): start, complete, and the close as a skip at position 0.
        String params = "type=video&hash=" + HashUtils.hash("1") + "&id=1&video_type=closable";
        assertTrue(server.reports.toString(), server.reports.containsAll(List.of("start?" + params, "complete?" + params,
                "skip?" + params.replace("&video_type", "&skip_time=0&video_type"))));
    }

    @Test
    public void failedFetchCallsError() throws Exception {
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
        Adad.enableBannerAds();
        new Banner(app).setAdListener(bannerListener);
        shadowOf(Looper.getMainLooper()).idle();
        Adad.disableBannerAds();
        new Banner(app).setAdListener(bannerListener);
        shadowOf(Looper.getMainLooper()).idle();
        Adad.enableBannerAds();

        Adad.prepareInterstitialAd(new InterstitialAdListener() {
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
