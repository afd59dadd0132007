/*
 * Feeds jsonClass a reply built inside the test, with 48 hourly and 8 daily entries whose values
 * grow with their index, and checks what it reads out against those indexes. Current, hourly and
 * daily reads are tried first on a reply starting this hour, then on one nine days old, where
 * placeholders appear and PrefClass's update flag gets set. Times are in the Tehran zone, the same
 * zone the reply names.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonClassTest {

    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();
    private final TimeZone zone = TimeZone.getTimeZone("Asia/Tehran");

    /** A server reply for one city (analysis P1), hourly from `start`, daily from its midnight; day 3 lacks its icon. */
    private String reply(Calendar start) throws Exception {
        JSONArray hours = new JSONArray(), days = new JSONArray();
        // Times are Unix seconds. Hour i has temperature 50 + i and wind 3 + i, so hour 11 reads
        // 61 and hour 5 reads 8; only hour 0 has the rain icon.
        long hour = start.getTimeInMillis() / 1000;
        for (int i = 0; i < 48; i++)
            hours.put(new JSONObject().put("time", hour + i * 3600L).put("temperature", 50 + i).put("windSpeed", 3 + i)
                    .put("humidity", 0.4).put("precipProbability", 0.1).put("icon", i == 0 ? "rain" : "cloudy"));
        // Day i has a maximum of 70 + i, a minimum of 40 + i and wind 5 + i; the loop moves the
        // calendar on one day per entry, starting from midnight of the start day.
        Calendar day = (Calendar) start.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        for (int i = 0; i < 8; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            JSONObject d = new JSONObject().put("time", day.getTimeInMillis() / 1000).put("temperatureMax", 70 + i)
                    .put("temperatureMin", 40 + i).put("precipProbability", 0.2).put("windSpeed", 5 + i).put("humidity", 0.3);
            if (i != 3) d.put("icon", "snow");
            days.put(d);
        }
        return new JSONObject().put("timezone", "Asia/Tehran").put("currently", new JSONObject())
                .put("hourly", new JSONObject().put("data", hours)).put("daily", new JSONObject().put("data", days)).toString();
    }

    private Calendar thisHour() {
        Calendar now = Calendar.getInstance(zone);
        // Cut to the whole hour so that the first hourly entry matches the current hour exactly.
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now;
    }

    @Test
    public void readsCurrentHourlyWeeklyAndTimezone() throws Exception {
        Calendar now = thisHour();
        String data = reply(now);
        DatabaseClass db = new DatabaseClass();
        db.createDatabase(ctx);
        db.addCity(ctx, "32");
        // Stored encoded through PrefClass because getTimezone takes only a city id and reads the
        // saved city, not the string passed to the other calls.
        db.updateCity(ctx, "32", pref.encodejson(data));
        int hour = now.get(Calendar.HOUR_OF_DAY), today = now.get(Calendar.DAY_OF_MONTH);

        assertEquals("Asia/Tehran", new jsonClass().getTimezone(ctx, "32"));
        // The currently block is empty, so the current values come from hour 0: temperature 50,
        // wind 3, humidity 0.4.
        assertEquals(Arrays.asList("50", "3", "0.4"), new jsonClass().getCurrentData(ctx, data));
        ArrayList<HourData> first = new jsonClass().getFirstHour(ctx, data, hour);
        assertEquals(12, first.size());
        assertEquals("rain", first.get(0).icon);
        assertEquals("61", first.get(11).temp);
        // Fresh data leaves the update flag at 0.
        assertEquals(0, pref.getUpdate(ctx));
        // Five hours on, wind is 3 + 5 = 8, with the shared precipitation, humidity and cloudy
        // icon.
        assertEquals(Arrays.asList("0.1", "8", "0.4", "cloudy"), new jsonClass().getHourlyData(ctx, data, (hour + 5) % 24));

        ArrayList<String> week = new jsonClass().getFirstWeek(ctx, data, today);
        // Seven days of three strings each: maximum, minimum and icon. The week's temperatures
        // come back as doubles, such as 70.0, while the hourly ones do not.
        assertEquals(21, week.size());
        assertEquals(Arrays.asList("70.0", "40.0", "snow"), week.subList(0, 3));
        // Day 3 has no icon, so its whole triple, starting at index 9, is the placeholder 32, 32,
        // clear-day.
        assertEquals(Arrays.asList("32", "32", "clear-day"), week.subList(9, 12));
        // Day 6, the last of the seven, reads 70 + 6 and 40 + 6.
        assertEquals(Arrays.asList("76.0", "46.0", "snow"), week.subList(18, 21));
        Calendar in2 = (Calendar) now.clone();
        in2.add(Calendar.DAY_OF_MONTH, 2);
        // Two days on: precipitation 0.2, wind 5 + 2 = 7, humidity 0.3.
        assertEquals(Arrays.asList("0.2", "7", "0.3", "snow"),
                new jsonClass().getWeeklyData(ctx, data, in2.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void staleReplyGivesPlaceholdersAndAsksForUpdate() throws Exception {
        Calendar old = thisHour();
        // Eight days of data starting nine days back all end before today, so no entry matches the
        // present.
        old.add(Calendar.DAY_OF_MONTH, -9);
        String data = reply(old);
        Calendar now = thisHour();

        ArrayList<HourData> first = new jsonClass().getFirstHour(ctx, data, (now.get(Calendar.HOUR_OF_DAY) + 13) % 24);
        assertEquals(12, first.size());
        // Hour 0 reads the placeholder 32, and that read sets the update flag to 1.
        assertEquals("32", first.get(0).temp);
        assertEquals(1, pref.getUpdate(ctx));
        ArrayList<String> week = new jsonClass().getFirstWeek(ctx, data, now.get(Calendar.DAY_OF_MONTH));
        assertEquals(21, week.size());
        assertEquals(Arrays.asList("32", "32", "clear-day"), week.subList(18, 21));
    }

    @Test
    public void aFieldMissingFromTheCurrentBlockIsNotReadAsTheBlock() throws Exception {
        // The currently block is an empty object, so the named field is missing and the result is
        // the string null, not the block's text.
        assertEquals("null", new jsonClass().getCurrentData(ctx, reply(thisHour()), "temperature"));
    }
}
