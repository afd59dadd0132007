/*
 * Opens the time-machine screen, which at once starts the city picker and stores pick mode 1. The
 * test then plays the picker's part: it stores a city id and name and sends message 1 to the
 * screen's static handler. After a date is confirmed in the date dialog, it waits for loading to
 * end. It then checks the shown date, the day's maximum and minimum in Celsius, and one line per
 * hour, all against the server's answer.
 */
package com.app.weatherclock;

import static com.app.weatherclock.AppFixture.get;
import static com.app.weatherclock.AppFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The time machine: a place picked in mode 1, its weather for a chosen date from the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class TimeMachineActivityTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();
    private final ConversationClass cnv = new ConversationClass();

    @Before
    public void setUp() throws Exception {
        // The test servers run before each test, so the fetch made after the date is confirmed
        // gets an answer.
        AppFixture.startServers();
    }

    @Test
    public void timeMachinePicksAPlaceThenShowsItsWeatherForTheDate() throws Exception {
        TimeMachineActivity a = Robolectric.buildActivity(TimeMachineActivity.class).setup().get();
        assertEquals(NatCityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, pref.getCityAdd(ctx));

        // what the picker does in mode 1
        pref.setTimeCity(ctx, "32");
        pref.setTimeCityName(ctx, "تهران");
        // Message 1 tells the screen a place was picked. The handler runs on the main looper, so
        // the looper is idled before the city text is read.
        TimeMachineActivity.mHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("تهران", text(a, R.id.txt_city));

        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January.
        dialog.updateDate(2026, 0, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The weather is fetched off the main thread, so the test polls until the loading view is
        // gone.
        AppFixture.waitFor(() -> a.findViewById(R.id.txt_loading).getVisibility() == View.GONE);

        assertEquals("1404/10/25", text(a, R.id.txt_date));
        // The expected figures come from the server's own answer for the same city, date and
        // version, not from fixed numbers.
        JSONObject day = new JSONObject(get(pref.getSettingV2_string(ctx, "timemachine_url")
                + "cityid=32&date=2026-01-15&versioncode=60")).getJSONObject("daily").getJSONArray("data").getJSONObject(0);
        assertEquals("بیشینه دما: " + cnv.toCelsius(day.getString("temperatureMax"), ctx) + " C\n"
                + "کمینه دما: " + cnv.toCelsius(day.getString("temperatureMin"), ctx) + " C", text(a, R.id.txt_temp));
        String[] hours = text(a, R.id.txt_hours).split("\n");
        assertEquals(24, hours.length);
        assertTrue(hours[0].startsWith("ساعت 00:00") && hours[23].startsWith("ساعت 23:00"));
    }
}
