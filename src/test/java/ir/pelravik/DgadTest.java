/*
 * Runs the popup and full-screen ad against a local HTTP server and Robolectric's main looper,
 * then checks what the server was asked, which dialog views were filled, which listener callbacks
 * fired and what a click opens. setUp starts the server and resets the static state the SDK keeps
 * between tests: the disabled flag, the requesting flag and the listener. tearDown clears that
 * state again. Loading happens off the main thread, so tests poll with await, which idles the
 * looper between checks, and with awaitPopup, which waits for a newly shown dialog.
 */
package ir.pelravik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.DgadAdServer;
import stubs.server.StubServer;

/** Dgad's popup and wall against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DgadTest {
    /**
     * Synchronized so callback appends and the test's reads never interleave, because each test
     * compares the whole list with List.of to check both content and order.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private DgadAdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = DgadAdServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dgad.setDisabled(false);
        // The flag is static and survives from one test to the next, so it is cleared here; the
        // no-network test asserts it ends false after a failed load.
        BannerAd.requesting = false;
        // Each callback is recorded as a short word, which lets a test assert an exact sequence
        // such as req, show, click.
        BannerAd.listener = new PopupListener() {
            public void AdReq() { events.add("req"); }
            public void AdShow() { events.add("show"); }
            public void AdClick() { events.add("click"); }
            public void AdFailed() { events.add("failed"); }
        };
    }

    @After
    public void tearDown() {
        BannerAd.listener = null;
        Dgad.setDisabled(false);
    }

    @Test
    public void randomPopupShowsTheListWithImagesAndAClickOpensTheServersAnswer() {
        // The server logs each request as path plus a suffix; the random popup must ask for the
        // wall list with suffix 1.
        Dgad.showRandomPopup(activity);
        Dialog dialog = awaitPopup();
        assertTrue(server.requests.contains("/api/v2/appwall_receive.php 1"));
        assertEquals("Sample Weather", ((TextView) dialog.findViewById(77)).getText().toString());
        assertEquals("Notes and lists", ((TextView) dialog.findViewById(1 + 44)).getText().toString());
        // Images load after the text, so their drawables are awaited instead of asserted at once.
        await(() -> ((ImageView) dialog.findViewById(22)).getDrawable() != null
                && ((ImageView) dialog.findViewById(1 + 22)).getDrawable() != null
                && ((ImageView) dialog.findViewById(1183)).getDrawable() != null);
        assertEquals(List.of("req", "show"), events);

        // A click must open the URL the server returned as an ACTION_VIEW intent and log the ad,
        // key and type on the server; afterwards view 67 shows, view 55 is disabled and the dialog
        // is gone.
        dialog.findViewById(1 + 55).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://adprovider.example/app/102", opened.getDataString());
        assertEquals("102", server.clicks.get(0).get("ad"));
        assertEquals("app102", server.clicks.get(0).get("key"));
        assertEquals("5", server.clicks.get(0).get("type"));
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(1 + 66).getVisibility());
        assertFalse(dialog.findViewById(55).isEnabled());
        assertEquals("click", events.get(events.size() - 1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fullAdShowsTheWallImage() {
        Dgad.showFullAd(activity);
        Dialog dialog = awaitPopup();
        // The full ad asks for the list with suffix 2 and a banner image as well, and its dialog
        // holds no list row.
        assertTrue(server.requests.contains("/api/v2/appwall_receive.php 2"));
        assertTrue(server.requests.contains("/api/v2/get_banner.php full301"));
        await(() -> ((ImageView) dialog.findViewById(111)).getDrawable() != null);
        assertNull(dialog.findViewById(77));
    }

    @Test
    public void aSecondCallWithinADayIsServedFromTheCache() {
        Dgad.showRandomPopup(activity);
        Dialog first = awaitPopup();
        await(() -> ((ImageView) first.findViewById(22)).getDrawable() != null
                && ((ImageView) first.findViewById(1183)).getDrawable() != null);
        first.dismiss();
        // Cleared so the final empty-list assertion proves the second popup made no request at
        // all.
        server.requests.clear();
        // a minute later (the popup shows at most once a minute)
        activity.getSharedPreferences("Dgad", 0).edit().putLong("awt", AdUtils.currentTimeSeconds() - 120).commit();

        Dgad.showRandomPopup(activity);
        Dialog second = awaitPopup();
        // The second popup is a new dialog, but its text and first image come only from what the
        // first call cached.
        assertTrue(second != first);
        assertEquals("Sample Weather", ((TextView) second.findViewById(77)).getText().toString());
        assertNotNull(((ImageView) second.findViewById(22)).getDrawable());
        assertEquals(List.of(), server.requests);
    }

    @Test
    public void disabledShowsNothing() {
        // With the switch on, both entry points return without any callback or dialog; idling the
        // looper first runs anything they may have posted.
        Dgad.setDisabled(true);
        Dgad.showRandomPopup(activity);
        Dgad.showFullAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), events);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutNetworkNothingShowsAndTheListenerHearsTheFailure() throws Exception {
        // The handler closes the exchange without a response, so the list request fails: the
        // listener hears req then failed, no dialog appears and requesting goes back to false.
        StubServer.register("adnetwork.example", exchange -> exchange.close()); // the connection drops
        Dgad.showRandomPopup(activity);
        await(() -> events.contains("failed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("req", "failed"), events);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(BannerAd.requesting);
    }

    @Test
    public void anAdThatExcludesAnInstalledAppIsLeftOut() throws Exception {
        // The i entry ties ad 101 to this app's own package, which is installed, so 101 is
        // dropped: view 77 is absent and view 78 holds the second ad's name.
        byte[] list = ("{\"t\":\"Apps for you\",\"m\":5,\"r\":0,\"a\":[[\"101\",\"app101\",\"Sample Weather\",\"-\",\"\",\"\",null],"
                + "[\"102\",\"app102\",\"Sample Notes\",\"-\",\"\",\"\",null]],\"i\":[[\"101\",\"\",\"" + activity.getPackageName() + "\"]]}").getBytes();
        StubServer.register("adnetwork.example", exchange -> {
            exchange.sendResponseHeaders(200, list.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(list);
            }
        });
        Dgad.showRandomPopup(activity);
        Dialog dialog = awaitPopup();
        assertNull(dialog.findViewById(77));
        assertEquals("Sample Notes", ((TextView) dialog.findViewById(1 + 77)).getText().toString());
    }

    @Test
    public void anImageSentWithoutContentLengthIsReportedDone() throws Exception {
        byte[] body = "image bytes".getBytes();
        StubServer.register("adprovider.example", exchange -> {
            // A length of 0 makes HttpServer send the body chunked with no Content-Length, so the
            // download cannot compare against a known size and must finish when the stream ends.
            exchange.sendResponseHeaders(200, 0); // chunked, no Content-Length
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        String path = activity.getCacheDir() + "/.ad101";
        // The handler posts listener calls to the main looper, where await's idling delivers them;
        // exactly one call with the file path is expected.
        new DownloadTask().setUrl("http://adprovider.example/api/v2/get_banner.php?key=app101&type=1").setFilePath(path)
                .setHandler(new Handler(Looper.getMainLooper())).setListener(new AdDownloadListener() {
                    public void onDownloadFailed(String filePath) { events.add("failed"); }
                    public void onDownloadFinished(String filePath, int progress) { events.add(filePath); }
                }).start();
        await(() -> !events.isEmpty());
        assertEquals(List.of(path), events);
        assertArrayEquals(body, Files.readAllBytes(Paths.get(path)));
    }

    /**
     * The dialog shown before the call is captured so that an earlier, still-latest dialog cannot
     * satisfy the wait; the new one must also be showing.
     */
    private Dialog awaitPopup() {
        Dialog before = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Polls every 20 ms for up to 15 s, idling the main looper on each pass so posted callbacks
     * run; an interrupt becomes an AssertionError so the test fails rather than hangs.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
