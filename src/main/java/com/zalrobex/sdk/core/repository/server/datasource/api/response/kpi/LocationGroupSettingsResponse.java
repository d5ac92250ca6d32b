/*
 * Holds location grouping settings from server JSON and exposes them through
 * LocationGroupSettings. The defaults are literal values set in the constructor rather than read
 * from a defaults object. Gson runs that constructor first, so a key missing from the response
 * keeps its literal. Several JSON keys map to getters with different names, and the getRaw getters
 * return the same fields again.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi;

import com.zalrobex.weplansdk.LocationGroupSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LocationGroupSettingsResponse implements LocationGroupSettings {

    /**
     * The key maxAccuracy is returned by both getMaxAccuracy and getRawAccuracy.
     */
    @SerializedName("maxAccuracy")
    @Expose
    private final int rawAccuracy;

    /**
     * The key maxDistance backs getGroupDistanceLimit as well as getMaxDistance.
     */
    @SerializedName("maxDistance")
    @Expose
    private final int maxDistance;

    @SerializedName("minWifiRssi")
    @Expose
    private final int rawMinWifiRssi;

    /**
     * The key maxWifi backs getWifiLimit and getRawWifi.
     */
    @SerializedName("maxWifi")
    @Expose
    private final int rawWifi;

    /**
     * The two scan times are longs, and each is read from its own key and returned by both an
     * interface getter and a raw getter.
     */
    @SerializedName("minTimeTriggerWifiScan")
    @Expose
    private final long rawMinTimeTriggerWifiScan;

    @SerializedName("maxTimeGroupByWifiScan")
    @Expose
    private final long rawMaxTimeGroupByWifiScan;

    // Defaults are assigned here so that values read by Gson are not replaced by inlined constants
    public LocationGroupSettingsResponse() {
        this.maxDistance = 20;
        this.rawAccuracy = 100;
        this.rawMinWifiRssi = -65;
        this.rawWifi = 5;
        this.rawMinTimeTriggerWifiScan = 180000L;
        this.rawMaxTimeGroupByWifiScan = 30000L;
    }

    @Override
    public int getGroupDistanceLimit() {
        return this.maxDistance;
    }

    @Override
    public int getMaxAccuracy() {
        return this.rawAccuracy;
    }

    @Override
    public long getMaxTimeToGroupByWifiScan() {
        return this.rawMaxTimeGroupByWifiScan;
    }

    @Override
    public long getMinTimeTriggerWifiScan() {
        return this.rawMinTimeTriggerWifiScan;
    }

    @Override
    public int getMinWifiRssi() {
        return this.rawMinWifiRssi;
    }

    @Override
    public int getWifiLimit() {
        return this.rawWifi;
    }

    public final int getRawAccuracy() {
        return this.rawAccuracy;
    }

    public final int getMaxDistance() {
        return this.maxDistance;
    }

    public final int getRawMinWifiRssi() {
        return this.rawMinWifiRssi;
    }

    public final int getRawWifi() {
        return this.rawWifi;
    }

    public final long getRawMinTimeTriggerWifiScan() {
        return this.rawMinTimeTriggerWifiScan;
    }

    public final long getRawMaxTimeGroupByWifiScan() {
        return this.rawMaxTimeGroupByWifiScan;
    }
}
