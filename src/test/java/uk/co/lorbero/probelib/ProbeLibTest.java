/*
 * Tests the probe library's permission requests, location delivery, speed-test transfers, ping,
 * job-record equality, network checks and saved preferences, all inside one Robolectric process.
 * Robolectric runs each test on a plain Application, with the PlayServices.FusedLocation shadow
 * and the Play services location package instrumented. setUp gives every test a fresh loopback
 * HttpServer on a free port and clears the AppPrefs singleton, and tearDown stops that server.
 * Transfer tests register a handler on the server first and then point a task at url(path).
 * Android state such as permissions, the active network and the last location is set through
 * Robolectric shadows before the library code under test is called.
 */
package uk.co.lorbero.probelib;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.fragment.app.FragmentActivity;

import com.app.weatherclock.host.PlayServices;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import uk.co.lorbero.probelib.location.LocationTracker;
import uk.co.lorbero.probelib.model.JobRecord;
import uk.co.lorbero.probelib.speedtest.DownloadTask;
import uk.co.lorbero.probelib.speedtest.UploadTask;
import uk.co.lorbero.probelib.util.AppPrefs;
import uk.co.lorbero.probelib.util.NetworkUtils;
import uk.co.lorbero.probelib.util.Pinger;

/** The probe library's permission request and measurements, against local servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PlayServices.FusedLocation.class,
        instrumentedPackages = "com.google.android.gms.location")
public class ProbeLibTest {
    /**
     * The Robolectric application for the current test; tests read system services from it and
     * grant permissions on it through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // AppPrefs keeps the first context it is given for the process: start each test from this test's app
        resetAppPrefs();
        // Port 0 lets the OS choose a free port, so tests never collide over a fixed one; url()
        // reads the chosen port back, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once without waiting for open exchanges, which matters
        // for the upload test, whose task drops its connection.
        server.stop(0);
    }

    /**
     * Sets the static field named instance to null by reflection, so the next AppPrefs.getInstance
     * call builds a new object from the context it is given; renaming that field makes this throw
     * NoSuchFieldException.
     */
    private static void resetAppPrefs() throws Exception {
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void askPermissionsRequestsTheLocationPermissionsNotGranted() {
        // setup() takes the activity through create, start and resume, so the shadow can record
        // permission requests.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        SProbe.askPermissions(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        // This holds only if the code is in the range 0 to 65535, the lower 16 bits
        // FragmentActivity accepts; a code of 0x10001 masks to 1 and fails.
        assertEquals(request.requestCode & 0xffff, request.requestCode);

        // With fine location granted, the second call must ask only for the coarse permission that
        // is still missing.
        shadow.grantPermissions(ACCESS_FINE_LOCATION);
        SProbe.askPermissions(activity);
        assertArrayEquals(new String[] {ACCESS_COARSE_LOCATION}, shadow.getLastRequestedPermission().requestedPermissions);

        shadow.grantPermissions(ACCESS_COARSE_LOCATION);
        // The last request is captured before the third call, so assertSame can prove that call
        // recorded no new request.
        request = shadow.getLastRequestedPermission();
        SProbe.askPermissions(activity);
        assertSame(request, shadow.getLastRequestedPermission()); // all granted: nothing asked
    }

    @Test
    public void locationTrackerGivesTheProvidersFixToItsListener() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.6892);
        fix.setLongitude(51.389);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The listener is read right after start with no looper idling, so the simulated fix has
        // to reach it inside start itself.
        shadowOf(manager).simulateLocation(fix);
        // An AtomicReference lets the method reference heard::set serve as the listener and keeps
        // what it received.
        AtomicReference<Location> heard = new AtomicReference<>();

        LocationTracker tracker = new LocationTracker(app);
        tracker.start(heard::set); // without a location permission it does nothing
        assertNull(heard.get());

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        tracker.start(heard::set);
        assertNotNull(heard.get());
        assertEquals(35.6892, heard.get().getLatitude(), 1e-9);
        // The tracker must keep the very instance it passed to the listener, not a copy.
        assertSame(heard.get(), tracker.getLocation());
    }

    @Test
    public void downloadTaskCountsTheBytesServed() throws Exception {
        byte[] body = new byte[300_000];
        server.createContext("/file", exchange -> {
            // Passing body.length sends a fixed-length response of 300,000 zero bytes, so the
            // count must match exactly: no header bytes added and none lost.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        DownloadTask task = new DownloadTask(0, url("/file"));
        task.start();
        // join waits at most 10 seconds, so a stuck task fails the next assertion instead of
        // hanging the run.
        task.join(10_000);
        assertTrue(task.isFinished());
        assertEquals(body.length, task.bytesDownloaded);
    }

    @Test
    public void tasksGivenAUrlWithoutSchemeStillFinish() throws Exception {
        // With no scheme or port these addresses cannot be fetched as given; the test asserts only
        // that both threads end, not any byte counts.
        DownloadTask download = new DownloadTask(0, "127.0.0.1/file");
        UploadTask upload = new UploadTask(0, "127.0.0.1/upload");
        download.start();
        upload.start();
        download.join(10_000);
        upload.join(10_000);
        assertTrue(download.isFinished());
        assertTrue(upload.isFinished());
    }

    @Test
    public void uploadTaskSendsUntilStoppedAndCountsWhatItSent() throws Exception {
        AtomicLong received = new AtomicLong();
        CountDownLatch done = new CountDownLatch(1);
        server.createContext("/upload", exchange -> {
            byte[] buffer = new byte[8192];
            try (InputStream in = exchange.getRequestBody()) {
                // The handler runs on a server thread, so the count is kept in an AtomicLong; the
                // loop ends when read returns -1 at the end of the body.
                for (int n; (n = in.read(buffer)) > 0; ) received.addAndGet(n);
            } catch (java.io.IOException ended) {
                // the task drops the connection without ending its body
            } finally {
                // Counting down in finally releases the latch whether the body ended normally or
                // the connection dropped.
                done.countDown();
            }
        });
        UploadTask task = new UploadTask(0, url("/upload"));
        task.start();
        // The 300 ms pause gives the task time to send data before it is stopped; bytesUploaded >
        // 0 depends on it.
        Thread.sleep(300);
        task.stopRequested = true;
        task.join(10_000);
        assertTrue(task.isFinished());
        // Waiting for the latch makes sure the handler has finished counting before the two totals
        // are compared.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(task.bytesUploaded > 0);
        // Equal totals mean every byte the task counted reached the server and it counted nothing
        // it did not send.
        assertEquals(task.bytesUploaded, received.get());
    }

    @Test
    public void pingerGivesTheAverageOrMinusOneWhenNothingAnswers() {
        assertTrue(Pinger.ping("127.0.0.1", 2, 2, 0.2) >= 0);
        // Names under .invalid are reserved never to resolve, so nothing can answer and the result
        // must be -1.
        assertEquals(-1, Pinger.ping("unanswered.invalid", 2, 1, 0.2));
    }

    @Test
    public void jobRecordsWithTheSameIdAreOneSetEntry() {
        JobRecord a = new JobRecord();
        a.id = 7;
        JobRecord b = new JobRecord();
        b.id = 7;
        HashSet<JobRecord> records = new HashSet<>(List.of(a));
        // HashSet.contains checks hashCode and then equals, so this passes only if both treat two
        // records with the same id and default other fields as one.
        assertTrue(records.contains(b));
    }

    @Test
    public void networkUtilsChecks() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype, availability and state; a Wi-Fi
        // network needs no subtype, hence 0.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(NetworkUtils.isNetworkConnected(app)); // needs ACCESS_NETWORK_STATE
        shadowOf(app).grantPermissions(ACCESS_NETWORK_STATE);
        assertTrue(NetworkUtils.isNetworkConnected(app));
        assertTrue(NetworkUtils.isWifiConnected(app));
        assertEquals("WIFI", NetworkUtils.getNetworkType(app));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertFalse(NetworkUtils.isWifiConnected(app));
        // A mobile network with the LTE subtype must be reported as "4G".
        assertEquals("4G", NetworkUtils.getNetworkType(app));
        // With no active network, the connected check gives false and the type falls back to "-".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkConnected(app));
        assertEquals("-", NetworkUtils.getNetworkType(app));

        // reachability: the setting points it at a local socket, open then closed
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        System.setProperty(NetworkUtils.REACHABILITY_HOST_PROPERTY, "127.0.0.1");
        System.setProperty(NetworkUtils.REACHABILITY_PORT_PROPERTY, String.valueOf(socket.getLocalPort()));
        try {
            assertTrue(NetworkUtils.isInternetReachable());
            socket.close();
            assertFalse(NetworkUtils.isInternetReachable());
        } finally {
            System.clearProperty(NetworkUtils.REACHABILITY_PORT_PROPERTY);
        }
    }

    @Test
    public void appPrefsKeepsAndRemovesStateAcrossInstances() throws Exception {
        Location a = new Location("gps");
        a.setLatitude(1);
        Location b = new Location("gps");
        b.setLatitude(2);
        AppPrefs prefs = AppPrefs.getInstance(app);
        String id = prefs.getUniqueId();
        prefs.saveGridStartLocation("A", a);
        prefs.saveGridStartLocation("B", b);

        // A fresh instance has nothing held in memory, so the id and locations checked next must
        // come from storage.
        resetAppPrefs();
        prefs = AppPrefs.getInstance(app);
        assertEquals(id, prefs.getUniqueId());
        prefs.removeGridStartLocation("A");

        resetAppPrefs();
        prefs = AppPrefs.getInstance(app);
        // Only "B" is left, because "A" was removed through the second instance.
        assertEquals(1, prefs.getGridStartLocations().size());
        // A delta of 0 demands that the stored latitude of 2 comes back exactly.
        assertEquals(2.0, prefs.getGridStartLocations().get("B").toLocation().getLatitude(), 0);
    }
}
