/*
 * Reads and writes the app's stored settings in three private SharedPreferences files. The
 * user-state getters and setters go through four private helpers bound to "settings", each with
 * its own default. The server-controlled settings go to separate int and string files, whose
 * getters fall back to static default tables filled once when the class loads. Writes use apply(),
 * so the new value is visible to later reads at once while the disk write is queued.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's stored settings, in SharedPreferences.
 *
 * The user's state (current city, units, flags shown once, ...) lives in "settings". The server-controlled
 * settings (SettingV2, also written by the server's "setting"/"settingv2" messages) live in "settingv2_int" and
 * "settingv2_string"; a key that was never written reads its shipped default from the tables below, an unknown
 * int key 0 (off) and an unknown string key "".
 */
public class PrefClass {

    /**
     * 1 while a weather update runs.
     */
    public static int updating = 0;

    /**
     * The server ints and server strings sit in separate files, so an int and a string sharing a
     * name never overwrite each other.
     */
    private static final String PREFS = "settings", V2_INT = "settingv2_int", V2_STRING = "settingv2_string";
    /**
     * Every default URL below and the map link default are built on this base.
     */
    private static final String SERVER = "http://weatherapp.example/";

    /**
     * Filled only by the static block below. A key absent here reads 0 from getSettingV2_int, and
     * a key absent from STRING_DEFAULTS reads "".
     */
    private static final Map<String, Integer> INT_DEFAULTS = new HashMap<String, Integer>();
    private static final Map<String, String> STRING_DEFAULTS = new HashMap<String, String>();

    static {
        // ms between background updates (must be > 0), ms before the first ongoing notification,
        // seconds after which the launch screen updates the data first
        INT_DEFAULTS.put("v2_service_update_time", 3600000);
        INT_DEFAULTS.put("main_notif_delay", 1000);
        INT_DEFAULTS.put("v2_startup_update_time", 1800);
        // place search and location lookup on the app's own server (0 = Google)
        INT_DEFAULTS.put("natcity_autocomplete_google_or_havashenas", 1);
        INT_DEFAULTS.put("natcity_gps_google_or_havashenas", 1);
        // every other int key (ad switches, ad delays, GPS prompts, animations) is 0 = off

        STRING_DEFAULTS.put("weather_data_url", SERVER + "weather?");
        STRING_DEFAULTS.put("notif_server_url", SERVER + "notif");
        STRING_DEFAULTS.put("getmarket_url", SERVER + "market");
        STRING_DEFAULTS.put("setpurchase_url", SERVER + "purchase");
        STRING_DEFAULTS.put("air_link_url", SERVER + "air");
        STRING_DEFAULTS.put("hava_ad_url", SERVER + "ad");
        STRING_DEFAULTS.put("natcity_autocomplete_url", SERVER + "search?");
        STRING_DEFAULTS.put("natcity_gps_havashenas_url", SERVER + "geocode?");
        // The Google search and geocode keys default to the same paths as the app's own, so either
        // value of the two switches above reads the same URL until one is overridden.
        STRING_DEFAULTS.put("natcity_autocomplete_google_url", SERVER + "search?");
        STRING_DEFAULTS.put("natcity_gps_google_url", SERVER + "geocode?");
        STRING_DEFAULTS.put("timemachine_url", SERVER + "timemachine?");
        STRING_DEFAULTS.put("route_url", SERVER + "route?");
        STRING_DEFAULTS.put("tapsell_app_key", "weatherclock");
        // the ad zones are named after their setting
        String[] zones = {"main", "week", "air", "link", "market"};
        for (String zone : zones) {
            // Each of the five zones adds three keys whose default is the key's own name, fifteen
            // keys in all. For example, "week" gives "week_plus_zone_id" mapped to
            // "week_plus_zone_id".
            STRING_DEFAULTS.put(zone + "_zone_id", zone + "_zone_id");
            STRING_DEFAULTS.put(zone + "_plus_zone_id", zone + "_plus_zone_id");
            STRING_DEFAULTS.put(zone + "_plus_standard_zone_id", zone + "_plus_standard_zone_id");
        }
        String[] others = {"air_map_zone_id", "notif_zone_id", "offline_zone_id", "places_zone_id", "setting_zone_id",
                "ending_video_tapsell_1", "ending_video_tapsell_11", "ending_video_tapsell_plus_1",
                "ending_video_tapsell_plus_11", "ending_Interstitial_tapsell_plus_1",
                "ending_Interstitial_tapsell_plus_11", "ending_Interstitial_tapsell_plus_12",
                "magnet_ending_video_zoneid_1"};
        // These thirteen keys also default to their own names.
        for (String zone : others)
            STRING_DEFAULTS.put(zone, zone);
        // native ad colours of each screen's ad block
        int[] blocks = {1, 3, 5, 6, 7, 8, 10, 11, 12, 16};
        // Each listed block adds four colour keys, forty in all. A block not listed, such as 2,
        // reads "" for its colours.
        for (int block : blocks) {
            STRING_DEFAULTS.put("v2_tapsell_title_color_" + block, "#212121");
            STRING_DEFAULTS.put("v2_tapsell_desc_color_" + block, "#616161");
            STRING_DEFAULTS.put("v2_tapsell_back_color_" + block, "#FFFFFF");
            STRING_DEFAULTS.put("v2_tapsell_next_back_color_" + block, "#1E88E5");
        }
    }

    /**
     * Android hands back the same SharedPreferences instance for the same name within a process,
     * so repeated calls share one in-memory copy.
     */
    private SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * These four helpers only ever touch "settings", never the two server files.
     */
    private int getInt(Context context, String key, int def) {
        return prefs(context, PREFS).getInt(key, def);
    }

    private void setInt(Context context, String key, int value) {
        prefs(context, PREFS).edit().putInt(key, value).apply();
    }

    private String getString(Context context, String key, String def) {
        return prefs(context, PREFS).getString(key, def);
    }

    private void setString(Context context, String key, String value) {
        prefs(context, PREFS).edit().putString(key, value).apply();
    }

    // ---- network and stored JSON

    public boolean isOnline(Context context) {
        // A missing connectivity service and no active network both count as offline. Only an
        // active network that reports connected gives true.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Stored weather text is kept as the server sent it.
     */
    public String encodejson(String json) {
        // Both directions return the input unchanged, so stored text and text read back are
        // identical.
        return json;
    }

    public String decodejson(String json) {
        return json;
    }

    // ---- server settings

    public int getSettingV2_int(Context context, String key) {
        // A stored value wins, then the table default, then 0. The null check avoids unboxing a
        // missing entry. For example, "v2_startup_update_time" never sent reads 1800, while an
        // unknown key reads 0.
        Integer def = INT_DEFAULTS.get(key);
        return prefs(context, V2_INT).getInt(key, def == null ? 0 : def);
    }

    public String getSettingV2_string(Context context, String key) {
        String def = STRING_DEFAULTS.get(key);
        return prefs(context, V2_STRING).getString(key, def == null ? "" : def);
    }

    /**
     * Stores one server setting given as its "type", "name" and "value" attributes: an int when type is "int",
     * otherwise a string.
     */
    public void setSettingV2(Context context, ArrayList<SettingV2Data> setting) {
        // The attributes may come in any order, and a repeated attribute keeps its last value.
        String type = null, name = null, value = null;
        for (SettingV2Data data : setting) {
            if ("type".equals(data.key))
                type = data.value;
            else if ("name".equals(data.key))
                name = data.value;
            else if ("value".equals(data.key))
                value = data.value;
        }
        // Nothing is stored without both a name and a value. A missing or non-"int" type stores
        // the value as a string.
        if (name == null || value == null)
            return;
        // With type "int" and a value that is not a whole number, Integer.parseInt throws
        // NumberFormatException out of this method and nothing is stored.
        if ("int".equals(type))
            setSetting(context, name, Integer.parseInt(value));
        else
            setSettingString(context, name, value);
    }

    /**
     * Writes to the same file getSettingV2_int reads, so a local write also replaces the shipped
     * default for that key.
     */
    public void setSetting(Context context, String key, int value) {
        prefs(context, V2_INT).edit().putInt(key, value).apply();
    }

    /**
     * Returns exactly what getSettingV2_int returns, default table included.
     */
    public int getSetting(Context context, String key) {
        return getSettingV2_int(context, key);
    }

    public void setSettingString(Context context, String key, String value) {
        prefs(context, V2_STRING).edit().putString(key, value).apply();
    }

    /**
     * The key is a server int setting, so this value replaces the shipped 1000 ms default.
     */
    public void setNotifDelay(Context context, int delay) {
        setSetting(context, "main_notif_delay", delay);
    }

    /**
     * air_link_url and notif_server_url live in the server string file. These two setters
     * overwrite the defaults, and getSettingV2_string reads the new values back.
     */
    public void setAirLink(Context context, String link) {
        setSettingString(context, "air_link_url", link);
    }

    public void setNotifServer(Context context, String link) {
        setSettingString(context, "notif_server_url", link);
    }

    /**
     * Unlike the two setters above, the update server and the map link go to "settings", not to
     * the server file.
     */
    public void setUpdateServer(Context context, String link) {
        setString(context, "updateserver", link);
    }

    public void setMapLink(Context context, String link) {
        setString(context, "maplink", link);
    }

    public String getMapLink(Context context) {
        // Until a link is stored, the maps page is SERVER followed by "maps".
        return getString(context, "maplink", SERVER + "maps");
    }

    public void setShowMainAd(Context context, int value) {
        setInt(context, "showmainad", value);
    }

    public int getGeocode(Context context) {
        return getInt(context, "geocode", 0);
    }

    public void setGeocode(Context context, int value) {
        setInt(context, "geocode", value);
    }

    // ---- current city and its data

    public String getCurrentCity(Context context) {
        // Returns the string "0" until a city has been stored.
        return getString(context, "currentcity", "0");
    }

    public void setCurrentCity(Context context, String city) {
        setString(context, "currentcity", city);
    }

    public String getCurrentTimezone(Context context) {
        // Returns this zone ID until setCurrentTimezone stores another.
        return getString(context, "currenttimezone", "Asia/Tehran");
    }

    public void setCurrentTimezone(Context context, String timezone) {
        setString(context, "currenttimezone", timezone);
    }

    public String getLastUpdate(Context context) {
        // Returns null, not "", until the first update is stored, so a caller has to handle null.
        return getString(context, "lastupdate", null);
    }

    public void setLastUpdate(Context context, String date) {
        setString(context, "lastupdate", date);
    }

    public long getLastUpdateUnix(Context context) {
        // Kept as a long, read with getLong, under its own key; it reads 0 until setLastUpdateUnix
        // runs.
        return prefs(context, PREFS).getLong("lastupdateunix", 0);
    }

    public void setLastUpdateUnix(Context context, long time) {
        prefs(context, PREFS).edit().putLong("lastupdateunix", time).apply();
    }

    /**
     * 1 when the stored weather no longer covers the current hour or day.
     */
    public int getUpdate(Context context) {
        return getInt(context, "update", 0);
    }

    public void setUpdate(Context context, int value) {
        setInt(context, "update", value);
    }

    // ---- user choices

    /**
     * 1 Celsius, 2 Fahrenheit.
     */
    public int getUnit(Context context) {
        // Reads 1, Celsius, until the user stores a unit.
        return getInt(context, "unit", 1);
    }

    public void setUnit(Context context, int unit) {
        setInt(context, "unit", unit);
    }

    /**
     * 1 km/h, 2 mph.
     */
    public int getSpeedUnit(Context context) {
        // Reads 1, km/h, until the user stores a unit.
        return getInt(context, "speedunit", 1);
    }

    public void setSpeedUnit(Context context, int unit) {
        setInt(context, "speedunit", unit);
    }

    /**
     * 1 when the ongoing notification is on.
     */
    public int getNotifStatus(Context context) {
        // Reads 1 on a fresh install, so AlarmReceiver starts NotifService whenever it is not
        // running until another value is stored.
        return getInt(context, "notifstatus", 1);
    }

    public void setNotifStatus(Context context, int status) {
        setInt(context, "notifstatus", status);
    }

    public int getCurrentNotif(Context context) {
        return getInt(context, "currentnotif", 0);
    }

    public void setCurrentNotif(Context context, int nid) {
        setInt(context, "currentnotif", nid);
    }

    /**
     * What a picked city is for: 0 add it, 1 time machine, 2 market, 3 offline weather.
     */
    public int getCityAdd(Context context) {
        // Reads 0, adding the city, until a mode is stored.
        return getInt(context, "cityadd", 0);
    }

    public void setCityAdd(Context context, int mode) {
        setInt(context, "cityadd", mode);
    }

    public void setTimeCity(Context context, String city) {
        setString(context, "timecity", city);
    }

    public String getTimeCity(Context context) {
        // The time, market and offline city keys all read "" until stored.
        return getString(context, "timecity", "");
    }

    public void setTimeCityName(Context context, String name) {
        setString(context, "timecityname", name);
    }

    public String getTimeCityName(Context context) {
        return getString(context, "timecityname", "");
    }

    public String getMarketCity(Context context) {
        return getString(context, "marketcity", "");
    }

    public void setMarketCity(Context context, String city) {
        setString(context, "marketcity", city);
    }

    public String getOfflineCity(Context context) {
        return getString(context, "offlinecity", "");
    }

    public void setOfflineCity(Context context, String city) {
        setString(context, "offlinecity", city);
    }

    public int getSelectedProvince(Context context) {
        // Reads 0 until a province is stored.
        return getInt(context, "selectedprovince", 0);
    }

    public void setSelectedProvince(Context context, int province) {
        setInt(context, "selectedprovince", province);
    }

    public String getAQI(Context context) {
        return getString(context, "aqi", "");
    }

    public void setAQI(Context context, String province) {
        setString(context, "aqi", province);
    }

    public String getLink(Context context) {
        return getString(context, "link", "");
    }

    public void setLink(Context context, String link) {
        setString(context, "link", link);
    }

    // ---- account and purchases

    public String getEmail(Context context) {
        // Account values read "" until stored.
        return getString(context, "email", "");
    }

    public void setEmail(Context context, String email) {
        setString(context, "email", email);
    }

    public String getPhone(Context context) {
        return getString(context, "phone", "");
    }

    public void setPhone(Context context, String phone) {
        setString(context, "phone", phone);
    }

    public int getOfflineAccess(Context context) {
        // Reads 0 until setOfflineAccess stores a value.
        return getInt(context, "offlineaccess", 0);
    }

    public void setOfflineAccess(Context context, int access) {
        setInt(context, "offlineaccess", access);
    }

    public void setShareAccess(Context context, int access) {
        setInt(context, "shareaccess", access);
    }

    public void setShowAd(Context context, int value) {
        setInt(context, "showad", value);
    }

    // ---- first run and flags shown once (0 = not yet)

    public int getfirstrun(Context context) {
        // Like every flag below, this reads 0 until its setter runs.
        return getInt(context, "firstrun", 0);
    }

    public void setfirstrun(Context context, int value) {
        setInt(context, "firstrun", value);
    }

    public int getDatabase(Context context) {
        return getInt(context, "database", 0);
    }

    public void setDatabase(Context context, int value) {
        setInt(context, "database", value);
    }

    public int getv4Init(Context context) {
        // Each setter here overwrites the flag in "settings", so a stored value stays in place
        // until it is written again.
        return getInt(context, "v4init", 0);
    }

    public void setv4Init(Context context, int value) {
        setInt(context, "v4init", value);
    }

    public void setVersioncode(Context context, int value) {
        setInt(context, "versioncode", value);
    }

    public int getHelpMode(Context context) {
        return getInt(context, "helpmode", 0);
    }

    public void setHelpMode(Context context, int value) {
        setInt(context, "helpmode", value);
    }

    public int getHelpVersion(Context context) {
        return getInt(context, "helpversion", 0);
    }

    public void setHelpVersion(Context context, int value) {
        setInt(context, "helpversion", value);
    }

    public int getHelpOffline(Context context) {
        return getInt(context, "helpoffline", 0);
    }

    public void setHelpOffline(Context context, int value) {
        setInt(context, "helpoffline", value);
    }

    public int getHelpPlaces(Context context) {
        return getInt(context, "helpplaces", 0);
    }

    public void setHelpPlaces(Context context, int value) {
        setInt(context, "helpplaces", value);
    }

    public int getGpsNotif(Context context) {
        return getInt(context, "gpsnotif", 0);
    }

    public void setGpsNotif(Context context, int value) {
        setInt(context, "gpsnotif", value);
    }

    public int getSearchNotif(Context context) {
        return getInt(context, "searchnotif", 0);
    }

    public void setSearchNotif(Context context, int value) {
        setInt(context, "searchnotif", value);
    }

    public int getGooglePlayCheck(Context context) {
        return getInt(context, "googleplaycheck", 0);
    }

    public void setGooglePlayCheck(Context context, int value) {
        setInt(context, "googleplaycheck", value);
    }

    public int getAirMapAnim(Context context) {
        // This is a user-side flag in "settings", separate from any server int key of a similar
        // name.
        return getInt(context, "airmapanim", 0);
    }

    public void setAirMapAnim(Context context, int value) {
        setInt(context, "airmapanim", value);
    }
}
