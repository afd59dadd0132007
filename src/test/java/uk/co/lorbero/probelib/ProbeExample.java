package uk.co.lorbero.probelib;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.weatherclock.host.PlayServices;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import uk.co.lorbero.probelib.location.LocationTracker;
import uk.co.lorbero.probelib.speedtest.DownloadTask;
import uk.co.lorbero.probelib.speedtest.UploadTask;
import uk.co.lorbero.probelib.util.AppPrefs;
import uk.co.lorbero.probelib.util.NetworkUtils;
import uk.co.lorbero.probelib.util.Pinger;

/**
 * The probe library's measurements as a caller uses them, on this machine, one printed line per result:
 *
 *   mvn -B -q test-compile exec:exec -Dapp.main=uk.co.lorbero.probelib.ProbeExample -Dprobelib.reach.port=8853
 *
 * A small HTTP server on 127.0.0.1 at -Dprobelib.reach.port serves the download, takes the upload and is what
 * isInternetReachable reaches. Robolectric is the device: a GPS fix given through Play services' fused location
 * (PlayServices.FusedLocation), a Wi-Fi connection, the permissions allowed. Not named *Test: surefire skips it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PlayServices.FusedLocation.class,
        instrumentedPackages = "com.google.android.gms.location")
public class ProbeExample {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(ProbeExample.class, "run"));
        for (Failure f : r.getFailures()) System.err.println("EXAMPLE FAILED: " + f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = Integer.getInteger(NetworkUtils.REACHABILITY_PORT_PROPERTY, 853);
        String base = "http://127.0.0.1:" + port;
        AtomicLong received = new AtomicLong();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, 1 << 20);
            try (OutputStream out = exchange.getResponseBody()) { out.write(new byte[1 << 20]); }
        });
        server.createContext("/upload", exchange -> {
            byte[] buffer = new byte[8192];
            try (InputStream in = exchange.getRequestBody()) {
                for (int n; (n = in.read(buffer)) > 0; ) received.addAndGet(n);
            } catch (java.io.IOException ended) { /* the task drops the connection when stopped */ }
        });
        server.start();

        // the device: a GPS fix, a Wi-Fi connection, the location and network-state permissions allowed
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(51.5007);
        gps.setLongitude(-0.1246);
        gps.setAccuracy(12);
        gps.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(gps);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_NETWORK_STATE);

        CompletableFuture<Location> heard = new CompletableFuture<>();
        new Thread(() -> new LocationTracker(app).start(heard::complete)).start();   // it may sleep: off the main thread
        Location fix = heard.get(30, TimeUnit.SECONDS);
        System.out.println("LocationTracker: fix " + fix.getLatitude() + ", " + fix.getLongitude()
                + " (" + fix.getProvider() + ", " + fix.getAccuracy() + " m)");

        long t = System.currentTimeMillis();
        DownloadTask download = new DownloadTask(0, base + "/file");
        download.start();
        download.join(10_000);
        System.out.println("DownloadTask: " + download.bytesDownloaded + " bytes from " + base + "/file in "
                + (System.currentTimeMillis() - t) + " ms, finished " + download.isFinished());

        t = System.currentTimeMillis();
        UploadTask upload = new UploadTask(0, base + "/upload");
        upload.start();
        Thread.sleep(500);
        upload.stopRequested = true;
        upload.join(10_000);
        t = System.currentTimeMillis() - t;
        Thread.sleep(200);                                              // the server reads the last bytes
        System.out.println("UploadTask: " + upload.bytesUploaded + " bytes to " + base + "/upload in " + t
                + " ms (the server received " + received.get() + "), finished " + upload.isFinished());

        System.out.println("Pinger: 127.0.0.1 average " + Pinger.ping("127.0.0.1", 3, 3, 0.2) + " ms (-1: no answer)");

        System.out.println("NetworkUtils: type " + NetworkUtils.getNetworkType(app) + ", connected "
                + NetworkUtils.isNetworkConnected(app) + ", wifi " + NetworkUtils.isWifiConnected(app)
                + ", internet reachable " + NetworkUtils.isInternetReachable() + " (" + System.getProperty(
                NetworkUtils.REACHABILITY_HOST_PROPERTY) + ":" + port + ")");
        server.stop(0);

        // the caller keeps the fix and the data used in the library's store, then reads them from a new instance
        AppPrefs.getInstance(app).saveLocation(fix);
        AppPrefs.getInstance(app).setUsedMbMobileConnection((download.bytesDownloaded + upload.bytesUploaded) / 1048576f);
        Field instance = AppPrefs.class.getDeclaredField("instance");  // the singleton lives as long as the process
        instance.setAccessible(true);
        instance.set(null, null);
        AppPrefs prefs = AppPrefs.getInstance(app);
        Location stored = prefs.getLocation();
        System.out.println("AppPrefs (new instance): location " + stored.getLatitude() + ", " + stored.getLongitude()
                + " (" + stored.getProvider() + "), data used " + prefs.getUsedMbMobileConnection() + " MB");
    }
}
