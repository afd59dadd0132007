package com.selnemex.model;

/**
 * Advertising id of the user.
 */
public final class AdvertisingIdInfo {

    public String advertisingId;
    public String advertisingName;

}
