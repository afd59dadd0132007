package com.app.weatherclock;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.weatherclock.host.AppHost;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;

/** What the app's tests share: the stand-in servers, waiting on the app's background work, an installed app. */
public final class AppFixture {
    private AppFixture() {}

    /** The stand-in servers, as the start command runs them. */
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** Runs the main looper until done holds (the app's AsyncTasks and the servers run on their own threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * As waitFor, with the clock moving on only as fast as the wall clock, frames included. Robolectric moves its clock
     * for each frame it draws, so a running animation (the update icon spins for 300 s) would otherwise use up the
     * app's own time limits (an update's 60 s) while a reply is on its way. Frames stay held to the clock until the
     * wait begins if the caller pauses them first.
     */
    public static void waitInTime(BooleanSupplier done) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        try {
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return done.getAsBoolean();
            });
        } finally {
            ShadowChoreographer.setPaused(false);
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());   // the frame it waits for
        }
    }

    /** The text that a screen's TextView shows. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A GET through the app's own RestClient, with name/value pairs as parameters. */
    public static String get(String url, String... params) throws Exception {
        RestClient client = new RestClient(url);
        for (int i = 0; i < params.length; i += 2) client.AddParam(params[i], params[i + 1]);
        client.Execute(RestClient.RequestMethod.GET);
        return client.getResponse();
    }

    /**
     * An app past its first run with one city added, each step through the app's own code: the database created as
     * HelloActivity does, the help seen, the city's weather fetched and the city saved as the pickers do it.
     */
    public static Context installWithCity(String cityId) throws Exception {
        startServers();
        Context ctx = ApplicationProvider.getApplicationContext();
        PrefClass pref = new PrefClass();
        new DatabaseClass().createDatabase(ctx);
        pref.setDatabase(ctx, 1);
        pref.setHelpVersion(ctx, ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
        new WeatherClass().updateCity(ctx, cityId, 1);
        waitFor(() -> cityId.equals(pref.getCurrentCity(ctx)) && new DatabaseClass().cityJson(ctx, cityId) != null);
        return ctx;
    }
}
