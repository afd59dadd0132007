/*
 * Drives three screens through their main job, with the stub servers running and a newly built
 * database. RegisterActivity should refuse an empty field, then store the email and phone and
 * return a result. RouteActivity's list between two saved places is compared with the route the
 * server returns. AboutActivity should show its name and version, and Back should return
 * RESULT_OK. Expected route values are fetched from route_url for the same two places, so the test
 * follows whatever data the stub serves.
 */
package com.app.weatherclock;

import static com.app.weatherclock.AppFixture.get;
import static com.app.weatherclock.AppFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Three of the six screens that had no class (TimeMachineActivityTest and MessagesActivityTest have two; ApiServiceTest loads the map link the server sends into MapActivity), each driven through its job (the server replacement answers). */
@RunWith(RobolectricTestRunner.class)
public class MissingScreensTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();

    @Before
    public void setUp() throws Exception {
        AppFixture.startServers();
        new DatabaseClass().createDatabase(ctx);
    }

    @Test
    public void registerRefusesAnEmptyFieldThenStoresAndReturnsRegister() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_phone)).setText("09120000000");
        // With the email empty, the tap should only show a toast, leaving preferences unchanged
        // and the screen open.
        a.findViewById(R.id.register_btn).performClick();
        assertEquals("لطفا ایمیل و شماره موبایل خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref.getEmail(ctx));
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.edt_email)).setText("user@example.com");
        // With both fields filled, the tap should store them, set RESULT_OK with a register extra
        // and finish.
        a.findViewById(R.id.register_btn).performClick();
        assertEquals("user@example.com", pref.getEmail(ctx));
        assertEquals("09120000000", pref.getPhone(ctx));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().hasExtra("register"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void routeListsThePointsBetweenTwoSavedPlaces() throws Exception {
        // Saves places 32 and 8, so picking dialog row 0 as from and row 1 as to gives the from=32
        // and to=8 used below.
        new DatabaseClass().addCity(ctx, "32");
        new DatabaseClass().addCity(ctx, "8");
        RouteActivity a = Robolectric.buildActivity(RouteActivity.class).setup().get();
        // Each pair is a button id and the dialog row to pick: the click opens a list dialog, and
        // the item click chooses that row.
        for (int[] pick : new int[][] {{R.id.btn_from, 0}, {R.id.btn_to, 1}}) {
            a.findViewById(pick[0]).performClick();
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            items.performItemClick(items.getAdapter().getView(pick[1], null, items), pick[1], pick[1]);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = a.findViewById(R.id.list_route);
        // The adapter is set once the route reply has arrived.
        AppFixture.waitFor(() -> list.getAdapter() != null);

        // Fetches the same route from route_url to get the expected values.
        JSONArray route = new JSONObject(get(pref.getSettingV2_string(ctx, "route_url") + "from=32&to=8&versioncode=60"))
                .getJSONArray("route_data");
        assertTrue(text(a, R.id.txt_summary).contains(route.getJSONObject(0).getString("distance_text")));
        // The summary uses point 0, and the list holds one row per later point. With five points
        // there are four rows, and row 3 is the final point.
        assertEquals(route.length() - 1, list.getAdapter().getCount());
        JSONObject last = route.getJSONObject(route.length() - 1);
        String row = (String) list.getAdapter().getItem(route.length() - 2);
        // The last row should start with the final point's name followed by " (" and contain its
        // weather summary. A length above 2 ensures there are at least two rows.
        assertTrue(route.length() > 2 && row.startsWith(last.getString("fa_name") + " ("));
        assertTrue(row.contains(last.getJSONObject("weather_data").getString("w_summary_fa")));
    }

    @Test
    public void aboutShowsNameAndVersionAndBackReturnsOk() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("هواشناس", text(a, R.id.txt_app_name));
        assertEquals("نسخه 6.0", text(a, R.id.txt_version));
        // Back should set RESULT_OK and finish.
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
