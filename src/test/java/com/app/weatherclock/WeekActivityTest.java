/*
 * Each test installs the app fixture with city 32, opens the week screen with an empty intent and
 * waits for its loading layout to leave the visible state. The first test checks the seven day
 * slots against the daily array of the stored city JSON. It then checks the panel a day tap opens
 * and the text given to the share chooser. The other tests cover the ad banner fallback, an ad
 * link naming a class that is no screen, and a current city with no weather stored.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import ir.talriza.client.Adad;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The week forecast as Main's week_btn opens it: 7 days, the day panel on a tap, the share text. */
@RunWith(RobolectricTestRunner.class)
public class WeekActivityTest {
    private final ConversationClass cnv = new ConversationClass();

    /**
     * Looks up a TextView by its id name, so loops can build names such as day3_txt.
     */
    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
    }

    private static WeekActivity open() throws Exception {
        WeekActivity a = Robolectric.buildActivity(WeekActivity.class, new Intent()).setup().get();
        // Loading runs off the main thread, and the loading layout leaving the visible state marks
        // the screen as filled.
        AppFixture.waitFor(() -> a.findViewById(R.id.loadin_layout).getVisibility() != View.VISIBLE);
        return a;
    }

    @Test
    public void showsSevenDaysTheDayPanelAndTheShareText() throws Exception {
        Context ctx = AppFixture.installWithCity("32");
        JSONArray days = new JSONObject(new DatabaseClass().cityJson(ctx, "32")).getJSONObject("daily").getJSONArray("data");
        WeekActivity a = open();

        // The first day's name is a fixed word, not a weekday.
        assertEquals("امروز", text(a, "txt_day1_name"));
        // i counts from 0 while the view ids count from 1, so day i + 1 shows daily entry i.
        for (int i = 0; i < 7; i++) {
            JSONObject d = days.getJSONObject(i);
            assertEquals(String.valueOf(cnv.toCelsius(d.getString("temperatureMax"), ctx)), text(a, "day" + (i + 1) + "_txt"));
            assertEquals(String.valueOf(cnv.toCelsius(d.getString("temperatureMin"), ctx)), text(a, "day" + (i + 1) + "_txt_minus"));
            // Maps the server's icon name to a drawable name: clear-day becomes clear_day and
            // partly-cloudy-day becomes partlycloudy.
            String icon = d.getString("icon").replace("clear-", "clear_").replace("partly-cloudy-night", "partlycloudynight")
                    .replace("partly-cloudy-day", "partlycloudy");
            ImageView iv = a.findViewById(a.getResources().getIdentifier("day" + (i + 1) + "_icon", "id", a.getPackageName()));
            assertEquals(a.getResources().getIdentifier(icon, "drawable", a.getPackageName()),
                    shadowOf(iv.getDrawable()).getCreatedFromResId());
        }

        // a tap on the third day opens its panel with that day's figures
        a.findViewById(R.id.l_day3).performClick();
        // Index 2 is the third day, the one l_day3 stands for.
        JSONObject d3 = days.getJSONObject(2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.day_info_layout).getVisibility());
        // Fractions are shown as rounded percents: 0.456 × 100 rounds to 46.
        assertEquals("احتمال بارش: " + Math.round(d3.getDouble("precipProbability") * 100) + " درصد", text(a, "txt_hr_per"));
        assertEquals("میزان رطوبت هوا: " + Math.round(d3.getDouble("humidity") * 100) + " درصد", text(a, "txt_hr_hum"));
        assertEquals("سرعت باد: " + cnv.toKM(d3.getString("windSpeed")) + " کیلومتر در ساعت", text(a, "txt_hr_wind"));

        a.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        String share = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String[] lines = share.split("\n");
        assertTrue(lines[0].contains(text(a, "txt_city_name")));
        // Integer average of today's Celsius maximum and minimum: 15 and 4 give 19 / 2 = 9.
        int avg = (cnv.toCelsius(days.getJSONObject(0).getString("temperatureMax"), ctx)
                + cnv.toCelsius(days.getJSONObject(0).getString("temperatureMin"), ctx)) / 2;
        assertTrue(lines[1], lines[1].startsWith("امروز: ") && lines[1].endsWith(" و " + avg + " درجه سانتیگراد"));
        // The seventh day's line starts with that day's shown name followed by a colon and a
        // space.
        assertEquals(text(a, "txt_day7_name") + ": ", lines[7].substring(0, lines[7].indexOf(": ") + 2));
    }

    @Test
    public void aBannerThatKeepsFailingFallsBackOnce() throws Exception {
        Context ctx = AppFixture.installWithCity("32");
        PrefClass pref = new PrefClass();
        pref.setSetting(ctx, "v2_adad10", 1);
        pref.setSetting(ctx, "alternatead10", 1);     // the fallback is the same network
        pref.setSetting(ctx, "v2_addelay10", 1000);
        Adad.disableBannerAds();                      // every Adad banner fails
        try {
            WeekActivity a = open();
            // Runs main-looper tasks one at a time, a fixed 300, so failures that keep scheduling
            // new work cannot hang the test. The ad container must then hold exactly two children.
            for (int i = 0; i < 300; i++) shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals(2, ((ViewGroup) a.findViewById(R.id.adad)).getChildCount());
        } finally {
            // Banners are turned back on even when an assertion fails, so later tests get them.
            Adad.enableBannerAds();
        }
    }

    @Test
    public void anAdLinkNamingAClassThatIsNoScreenOpensNothing() throws Exception {
        Context ctx = AppFixture.installWithCity("32");
        new PrefClass().setSetting(ctx, "v2_hava_ad_10", 1);
        WeekActivity a = open();
        WebView web = a.findViewById(R.id.hava_ad_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Drains the activities started while opening, so the null check below sees only what the
        // link starts.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        // The link's to parameter, URL-encoded, names a class in double braces that is not a
        // screen. The client still reports the URL as handled.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://weatherapp.example/go?to=%7B%7Bcom.app.weatherclock.PrefClass%7D%7D"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aTapOnADayOfACityWithoutWeatherOpensAnEmptyPanel() throws Exception {
        Context ctx = AppFixture.installWithCity("32");
        // The current city is switched after install, so the screen reads a city other than the
        // fixture's.
        new PrefClass().setCurrentCity(ctx, "113");     // a city with no weather stored
        WeekActivity a = open();
        // The tap still opens the day panel while the day slots stay empty.
        a.findViewById(R.id.l_day1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.day_info_layout).getVisibility());
        assertEquals("", text(a, "day1_txt"));
    }
}
