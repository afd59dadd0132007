/*
 * Tests the SelneMex ad views against the test ad server, under a plain Application. Each test
 * starts the server and builds a blank activity holding one LinearLayout for the ad view. The
 * views load their page as data, and runPage waits for that load. It then uses WebPages to make
 * the page's selnemex bridge calls, fire page finished and drain the main looper. The listener
 * records events as strings in order, server.calls records request lines, and fetches() keeps only
 * the ad fetches. No-ads codes 1, 2 and 3 are checked for an unknown token, a timeout and a failed
 * fetch.
 */
package com.selnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.app.weatherclock.R;
import com.app.weatherclock.host.WebPages;
import com.selnemex.view.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.SelneMexAdServer;
import stubs.server.StubServer;

/** The SelneMex ad views against the ad server stand-in (Robolectric's WebView runs no page: the page's bridge calls are made here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelneMexTest {
    private SelneMexAdServer server;
    private Activity activity;
    private LinearLayout parent;
    /**
     * Listener events in the order heard, such as "noAds 2" for code 2.
     */
    private final List<String> events = new ArrayList<>();
    private final SelneMexAdListener listener = new SelneMexAdListener() {
        @Override public void onNoAds(int code, String message) { events.add("noAds " + code); }
        @Override public void onLoadFinished() { events.add("loaded"); }
        @Override public void onClose() { events.add("closed"); }
    };

    @Before
    public void setUp() throws Exception {
        server = SelneMexAdServer.start();
        // A plain activity whose content is replaced by one LinearLayout, which each test adds its
        // ad view to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new LinearLayout(activity);
        activity.setContentView(parent);
    }

    @Test
    public void bannerFromLayoutShowsAdPageAndRefetchesOnRefresh() throws Exception {
        parent.addView(activity.getLayoutInflater().inflate(R.layout.selnemex, parent, false));
        Banner banner = activity.findViewById(R.id.clickyabbanner);
        banner.setSelneMexAdListener(listener);
        // Runs the page so its bridge calls report the load; exactly one loaded event must follow.
        runPage(banner);
        assertEquals(List.of("loaded"), events);
        assertEquals(View.VISIBLE, webView(banner).getVisibility());
        // The first request is the ad fetch with the layout's token and the Banner placement; the
        // regex escapes the question mark.
        assertTrue(server.calls.get(0), server.calls.get(0).matches(
                "GET /ads/inapp.php\\?token=YOUR_SELNEMEX_BANNER_TOKEN&placement=Banner"));
        // the page's hit reaches the server at the URL the page gave
        assertTrue(server.calls.toString(), server.calls.contains("GET /ads/hit.php?imp_id=" + banner.getAdId()));
        // the page's refresh fetches again, with the impression id the page set
        bridge(banner, "refresh");
        // The refresh fetch is asynchronous, so the test polls until a second ad fetch has
        // arrived.
        await(() -> fetches().size() == 2);
        assertTrue(server.calls.toString(), fetches().get(1).endsWith("placement=Banner&imp_id=" + banner.getAdId()));
    }

    @Test
    public void largeAndXlargeBannersLoadTheSameWay() throws Exception {
        List<BiFunction<Activity, AttributeSet, AdView>> views = List.of(LargeBanner::new,
                XlargeBannerPortrait::new, XlargeBannerLandscape::new);
        for (BiFunction<Activity, AttributeSet, AdView> make : views) {
            // Each constructor needs an AttributeSet, so the layout's parser is advanced to its
            // first start tag to stand on that element's attributes.
            XmlResourceParser attrs = activity.getResources().getLayout(R.layout.selnemex);
            while (attrs.next() != XmlResourceParser.START_TAG) { }
            AdView view = make.apply(activity, attrs);
            parent.addView(view);
            view.setSelneMexAdListener(listener);
            runPage(view);
            // The placement sent is the view's class name, such as LargeBanner.
            String placement = view.getClass().getSimpleName();
            assertTrue(server.calls.toString(), fetches().get(fetches().size() - 1).endsWith("placement=" + placement));
            // remove(0) consumes the loaded event, so the next view's check starts from an empty
            // list.
            assertEquals(placement, "loaded", events.remove(0));
        }
    }

    @Test
    public void noAdsForAnUnknownTokenClosesTheFullAd() throws Exception {
        // The server has no ad for an unknown token, so the full ad reports code 1 and its dialog
        // is dismissed.
        new SelneMexFullAd(activity, "unknown-token", listener).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        runPage(fullBanner(dialog));
        assertEquals(List.of("noAds 1"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noAdsOnTimeout() throws Exception {
        parent.addView(activity.getLayoutInflater().inflate(R.layout.selnemex, parent, false));
        Banner banner = activity.findViewById(R.id.clickyabbanner);
        banner.setSelneMexAdListener(listener);
        banner.setTimeOutSeconds(1);
        // runPage is never called, so the one-second timeout set above fires: code 2, and the
        // banner is hidden.
        await(() -> !events.isEmpty()); // the page never reports
        assertEquals(List.of("noAds 2"), events);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void noAdsOnFetchError() throws Exception {
        // Replaces the ad host's handler with a 500 reply, so the fetch fails with code 3.
        StubServer.register(SelneMexAdServer.HOST, exchange -> StubServer.send(exchange, 500, "text/plain", "down"));
        parent.addView(activity.getLayoutInflater().inflate(R.layout.selnemex, parent, false));
        Banner banner = activity.findViewById(R.id.clickyabbanner);
        banner.setSelneMexAdListener(listener);
        await(() -> !events.isEmpty());
        assertEquals(List.of("noAds 3"), events);
    }

    @Test
    public void fullAdOpensInTheOrientationsBannerAndClosesThroughTheBridge() throws Exception {
        for (String orientation : new String[] {"port", "land"}) {
            // "+port" or "+land" adds that orientation to the current configuration before the
            // full ad picks its view.
            RuntimeEnvironment.setQualifiers("+" + orientation);
            new SelneMexFullAd(activity, "YOUR_SELNEMEX_APP_ID").show();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            AdView view = fullBanner(dialog);
            runPage(view);
            String placement = orientation.equals("port") ? "fullBannerPortrait" : "fullBannerLandscape";
            // The view's class name with Full lowercased equals the placement: FullBannerPortrait
            // gives fullBannerPortrait.
            assertEquals(placement, view.getClass().getSimpleName().replace("Full", "full"));
            assertTrue(server.calls.toString(), fetches().get(fetches().size() - 1)
                    .endsWith("token=YOUR_SELNEMEX_APP_ID&placement=" + placement));
            assertTrue(dialog.isShowing());
            bridge(view, "closeFullAd");
            // The dismissal is posted to the main looper, so the looper is idled before the dialog
            // is checked.
            idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void linksToOtherPagesOpenOutsideTheAdView() throws Exception {
        Banner banner = banner();
        runPage(banner);
        WebView web = webView(banner);
        // True means the WebView does not load the link itself; instead an activity is started
        // with the link as its data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/news"));
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals("http://example.org/news", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void refreshIfActiveLeavesAHiddenBannerAlone() throws Exception {
        Banner banner = banner();
        runPage(banner);
        banner.setVisibility(View.GONE);
        bridge(banner, "refreshIfActive");
        idle();
        // A reload would hide the page until it reports again, so a still-visible page shows that
        // no reload happened.
        assertEquals(View.VISIBLE, webView(banner).getVisibility()); // a reload hides the page until it reports
    }

    @Test
    public void theListenerHearsOnTheMainThreadWhenThePageReportsFromItsOwn() throws Exception {
        Banner banner = banner();
        List<Boolean> onMainThread = new ArrayList<>();
        banner.setSelneMexAdListener(new SelneMexAdListener() {
            @Override public void onNoAds(int code, String message) { }
            @Override public void onLoadFinished() { onMainThread.add(Looper.myLooper() == Looper.getMainLooper()); }
            @Override public void onClose() { }
        });
        await(() -> shadowOf(webView(banner)).getLastLoadDataWithBaseURL() != null);
        // Marks the page finished without running its script, so the only load report is the
        // bridge call below.
        shadowOf(webView(banner)).getWebViewClient().onPageFinished(webView(banner), "");
        // The bridge call comes from a separate thread. After join, idling the main looper runs
        // what the view posted, and the listener must have heard exactly once, on the main thread.
        Thread bridgeThread = new Thread(() -> {
            try { WebPages.call(webView(banner), "selnemex", "setHasAds", true); } catch (Exception e) { throw new RuntimeException(e); }
        });
        bridgeThread.start();
        bridgeThread.join();
        idle();
        assertEquals(List.of(true), onMainThread);
    }

    @Test
    public void aFailedImageLeavesTheAdLoaded() throws Exception {
        Banner banner = banner();
        banner.setSelneMexAdListener(listener);
        await(() -> shadowOf(webView(banner)).getLastLoadDataWithBaseURL() != null);
        // A failed subresource, not the main frame, arriving before the page runs must not turn
        // the load into a no-ads report.
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://app.adnetwork.example/ads/banner.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        shadowOf(webView(banner)).getWebViewClient().onReceivedError(webView(banner), image, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        runPage(banner);
        assertEquals(List.of("loaded"), events);
    }

    private Banner banner() {
        parent.addView(activity.getLayoutInflater().inflate(R.layout.selnemex, parent, false));
        return activity.findViewById(R.id.clickyabbanner);
    }

    /** The ad page fetches the server got, in order (the page's hits left out). */
    private List<String> fetches() {
        List<String> fetches = new ArrayList<>();
        for (String call : server.calls) if (call.startsWith("GET /ads/inapp.php")) fetches.add(call);
        return fetches;
    }

    private static AdView fullBanner(AlertDialog dialog) {
        assertTrue(dialog.isShowing());
        // The full ad's view is the first child of the dialog's content view.
        return (AdView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
    }

    private static WebView webView(AdView view) {
        // An ad view holds its WebView as its first child.
        return (WebView) view.getChildAt(0);
    }

    /** Waits for the view's page, then runs it as the start host does: its selnemex.* calls, then page finished. */
    private void runPage(AdView view) throws Exception {
        await(() -> shadowOf(webView(view)).getLastLoadDataWithBaseURL() != null);
        WebPages.run(webView(view));
        idle();
    }

    private static void bridge(AdView view, String name) throws Exception {
        // Calls the bridge method with no arguments.
        assertTrue("no bridge method " + name, WebPages.call(webView(view), "selnemex", name));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to 15 seconds and fails the test past the deadline. The main looper
     * is idled each round so posted callbacks can make the condition true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            idle();
        }
    }
}
