/*
 * Builds the database from scratch and checks its seed data, then stores weather for cities, adds
 * a searched place, names it and deletes cities through DatabaseClass.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseClassTest {

    private final Context ctx = ApplicationProvider.getApplicationContext();

    @Test
    public void createsSeedsAndStoresWeather() {
        new DatabaseClass().createDatabase(ctx);

        DatabaseClass db = new DatabaseClass();
        // The seed holds 31 provinces with 355 cities in total, 16 of them in province 1, plus
        // notification 0 with a last notification number of 0.
        assertEquals(31, db.getProvinces(ctx).size());
        int cities = 0;
        for (String province : new DatabaseClass().getProvinces(ctx))
            cities += new DatabaseClass().getCity(ctx, Integer.parseInt(province)).size();
        assertEquals(355, cities);
        assertEquals(16, new DatabaseClass().getCity(ctx, 1).size());
        assertEquals("\u0633\u0644\u0627\u0645!", db.getNotifTitle(ctx, 0));
        assertEquals(0, db.get_last_notif_no(ctx));

        // weather is read back only for a saved city
        String weather = "{\"timezone\":\"Asia/Tehran\",\"hourly\":{\"data\":[]}}";
        // The update is kept even while the city is unsaved: after addCity, the same JSON comes
        // back without a second update.
        db.updateCity(ctx, "32", weather);
        assertNull(db.cityJson(ctx, "32"));
        db.addCity(ctx, "32");
        assertEquals(weather, db.cityJson(ctx, "32"));

        // a place found by search joins the city table (the app object records the event)
        db.addNewCity(ctx, "35.69and51.39", "\u062a\u0647\u0631\u0627\u0646");
        db.addCity(ctx, "35.69and51.39");
        assertEquals("\u062a\u0647\u0631\u0627\u0646", db.getCityName(ctx, "35.69and51.39"));

        // the current city is never deleted
        new PrefClass().setCurrentCity(ctx, "32");
        // deleteLocation returns false for the current city and true for any other, which leaves
        // only 32 saved.
        assertFalse(db.deleteLocation(ctx, "32"));
        assertTrue(db.deleteLocation(ctx, "35.69and51.39"));
        assertEquals(1, new DatabaseClass().getLocations(ctx).size());
    }
}
