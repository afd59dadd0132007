/*
 * Drives HelloActivity, the launcher, under Robolectric and checks which screen it starts next. On
 * a first run, or with the database built but no city chosen, it should open Help. Once a city is
 * stored it should open Main, and when the last update is older than the startup update window it
 * should first refresh, showing the update icon. Each test reads the started screen through next,
 * which polls the activity's shadow until an intent appears.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Launch: HelloActivity, the launcher, routes to Help or Main, updating stale data first. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();

    /**
     * Polls through AppFixture.waitFor until the shadow reports a started intent, then returns
     * that intent's target class name. The one-element array lets the lambda hand the intent out.
     * The intent is consumed, so a second call waits for a further start.
     */
    private static String next(Activity a) throws InterruptedException {
        Intent[] it = new Intent[1];
        AppFixture.waitFor(() -> (it[0] = shadowOf(a).getNextStartedActivity()) != null);
        return it[0].getComponent().getClassName();
    }

    @Test
    public void firstRunBuildsTheDatabaseAndOpensHelp() throws Exception {
        Activity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        assertEquals(HelpActivity.class.getName(), next(hello));
        // The launch itself is expected to build the database and record that in preferences as 1.
        assertEquals(1, pref.getDatabase(ctx));
        assertTrue(new DatabaseClass().getCityName(ctx, "32").length() > 0);   // seeded places
        assertTrue(hello.isFinishing());
    }

    @Test
    public void noCityYetOpensHelp() throws Exception {
        // The database is built and flagged but no city is installed, so the launcher still goes
        // to Help.
        new DatabaseClass().createDatabase(ctx);
        pref.setDatabase(ctx, 1);
        assertEquals(HelpActivity.class.getName(), next(Robolectric.buildActivity(HelloActivity.class).setup().get()));
    }

    @Test
    public void freshDataOpensMainStaleDataUpdatesFirst() throws Exception {
        AppFixture.installWithCity("32");
        long now = System.currentTimeMillis() / 1000;
        pref.setLastUpdateUnix(ctx, now);
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(HelloActivity.class).setup().get()));

        // Puts the last update 60 seconds past the startup window, so the data counts as stale;
        // with a window of 3600 the stored time is now minus 3660.
        long old = now - pref.getSettingV2_int(ctx, "v2_startup_update_time") - 60;
        pref.setLastUpdateUnix(ctx, old);
        ShadowChoreographer.setPaused(true);                      // the update icon spins: see AppFixture.waitInTime
        Activity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, hello.findViewById(R.id.l_update).getVisibility());
        // peek leaves the intent queued, so next can still read and check it.
        AppFixture.waitInTime(() -> shadowOf(hello).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(hello));
        // The refresh stored a new update time no earlier than the start of the test.
        assertTrue(pref.getLastUpdateUnix(ctx) >= now);
    }
}
