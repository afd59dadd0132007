package com.app.weatherclock;

/**
 * One attribute of a server setting object ({"type":..,"name":..,"value":..}); a list of three of these is
 * stored by PrefClass.setSettingV2.
 */
public class SettingV2Data {

    public String key;
    public String value;

    public SettingV2Data() {
    }
}
