/*
 * Checks that server settings written through PrefClass reach its typed readers. The test reads
 * some shipped defaults, applies settingv2 messages built from key/value attribute records, and
 * confirms that setters named for single features write the keys that getSettingV2_int and
 * getSettingV2_string read.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefClassTest {

    /**
     * Builds one attribute of a settingv2 message, where key is the attribute's name (name, type
     * or value) and value is its content.
     */
    private SettingV2Data attr(String key, String value) {
        SettingV2Data d = new SettingV2Data();
        d.key = key;
        d.value = value;
        return d;
    }

    @Test
    public void serverSettingsJoinTheirReaders() {
        Context ctx = ApplicationProvider.getApplicationContext();
        PrefClass pref = new PrefClass();
        // shipped defaults that the services and screens run on
        assertEquals(3600000, pref.getSettingV2_int(ctx, "v2_service_update_time"));
        assertEquals("http://weatherapp.example/weather?", pref.getSettingV2_string(ctx, "weather_data_url"));
        // parseColor throws IllegalArgumentException on a malformed colour, so this fails the test
        // if the default is not a colour string.
        Color.parseColor(pref.getSettingV2_string(ctx, "v2_tapsell_back_color_16"));

        // a "settingv2" message, the attributes in any order
        ArrayList<SettingV2Data> setting = new ArrayList<>();
        setting.add(attr("value", "1800001"));
        setting.add(attr("name", "v2_service_update_time"));
        setting.add(attr("type", "int"));
        // The attributes come in the order value, name, type, so setSettingV2 has to match them by
        // key and not by position.
        pref.setSettingV2(ctx, setting);
        assertEquals(1800001, pref.getSettingV2_int(ctx, "v2_service_update_time"));
        // Changing type and name but keeping the value stores the text "1800001" as a string under
        // hava_ad_url.
        setting.set(2, attr("type", "string"));
        setting.set(1, attr("name", "hava_ad_url"));
        pref.setSettingV2(ctx, setting);
        assertEquals("1800001", pref.getSettingV2_string(ctx, "hava_ad_url"));

        // writers under other names reach the keys their readers use
        pref.setSetting(ctx, "v2_newactivity", 1);
        assertEquals(1, pref.getSettingV2_int(ctx, "v2_newactivity"));
        pref.setNotifDelay(ctx, 100);
        assertEquals(100, pref.getSettingV2_int(ctx, "main_notif_delay"));
        pref.setAirLink(ctx, "http://weatherapp.example/air2");
        assertEquals("http://weatherapp.example/air2", pref.getSettingV2_string(ctx, "air_link_url"));
        pref.setNotifServer(ctx, "http://weatherapp.example/notif2");
        assertEquals("http://weatherapp.example/notif2", pref.getSettingV2_string(ctx, "notif_server_url"));
    }
}
