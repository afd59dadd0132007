/*
 * Starts the weather test server before each test and reaches it through the URLs stored in
 * PrefClass. The first test fetches two places in one request and feeds each object to the
 * jsonClass parsers, checking their results against the raw JSON. The second walks the
 * notification poll from id 0 until it returns an empty array.
 */
package com.app.weatherclock;

import static com.app.weatherclock.AppFixture.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.WeatherServer;

/** The replacement for the app's own server, through the app's RestClient, PrefClass URLs and jsonClass parsers. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServerTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();

    @Before
    public void startServer() throws Exception {
        WeatherServer.start();
    }

    /** A seed city and a searched place: one object each, in order, read as current, hourly and weekly data. */
    @Test
    public void weatherForTwoIdsParsesForTheCurrentHour() throws Exception {
        // cityid lists both places in one comma-separated value: a city id, then a coordinate pair
        // joined by "and".
        JSONArray cities = new JSONArray(get(pref.getSettingV2_string(ctx, "weather_data_url")
                + "cityid=32,35.6892and51.389&versioncode=60"));
        assertEquals(2, cities.length());
        for (int i = 0; i < 2; i++) {
            String city = cities.getJSONObject(i).toString();
            JSONObject first = cities.getJSONObject(i).getJSONObject("hourly").getJSONArray("data").getJSONObject(0);
            JSONObject today = cities.getJSONObject(i).getJSONObject("daily").getJSONArray("data").getJSONObject(0);
            String zone = cities.getJSONObject(i).getString("timezone");
            // The city's zone is stored before the parsers run, and the same zone gives the hour
            // and the day of month passed to them.
            pref.setCurrentTimezone(ctx, zone);
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone(zone));

            ArrayList<String> current = new jsonClass().getCurrentData(ctx, city);
            assertEquals(first.getString("temperature"), current.get(0));
            assertEquals(first.getString("humidity"), current.get(2));

            // Starting from the current hour the parser returns 12 hours, the first matching the
            // first hourly entry, and the update flag reads 0 afterwards.
            ArrayList<HourData> hours = new jsonClass().getFirstHour(ctx, city, now.get(Calendar.HOUR_OF_DAY));
            assertEquals(12, hours.size());
            assertEquals(first.getString("time"), hours.get(0).time);
            assertEquals(0, pref.getUpdate(ctx));

            ArrayList<String> week = new jsonClass().getFirstWeek(ctx, city, now.get(Calendar.DAY_OF_MONTH));
            // Seven days of three entries each give 7 × 3 = 21. Index 0 is today's maximum, index
            // 2 its icon, and index 1 may not exceed the maximum.
            assertEquals(21, week.size());
            assertEquals(today.getString("temperatureMax"), week.get(0));
            assertEquals(today.getString("icon"), week.get(2));
            assertTrue(Double.parseDouble(week.get(0)) >= Double.parseDouble(week.get(1)));
        }
    }

    /** The poll walks the stored messages by id and then gets no news; a version outside a message's range skips it. */
    @Test
    public void notificationPollReturnsTheNextMessageThenNoNews() throws Exception {
        String url = pref.getSettingV2_string(ctx, "notif_server_url");
        JSONObject message = new JSONObject(get(url, "last", "0", "versioncode", "60"));
        assertEquals(1, message.getInt("id"));
        assertEquals("text", message.getString("type"));
        String reply;
        int last = 0, polls = 0;
        // Each reply that is a JSON object is the next message, and its id must be above the last
        // one sent. The 100-poll bound stops a server that never runs out.
        while ((reply = get(url, "last", String.valueOf(last), "versioncode", "60")).trim().startsWith("{")) {
            int id = new JSONObject(reply).getInt("id");
            assertTrue(id > last);
            last = id;
            assertTrue(++polls < 100);
        }
        assertEquals("[]", reply.trim());
        // With versioncode 0, a poll from the start gets no message object at all.
        assertFalse(get(url, "last", "0", "versioncode", "0").trim().startsWith("{"));
    }
}
