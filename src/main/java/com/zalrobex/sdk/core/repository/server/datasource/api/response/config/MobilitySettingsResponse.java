/*
 * Groups the "sensor" and "interval" parts of the mobility section, each starting as its own
 * default instance that Gson fills over when the key is present. SdkConfigResponse reads the two
 * parts through the getters and has no getter for this wrapper itself.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.weplansdk.MobilityIntervalSettings;
import com.zalrobex.weplansdk.SensorSamplingSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MobilitySettingsResponse {

    @SerializedName("sensor")
    @Expose
    private final SensorListWindowSettingsResponse sensorListWindowSettings = new SensorListWindowSettingsResponse();

    @SerializedName("interval")
    @Expose
    private final MobilityIntervalSettingsResponse mobilityIntervalSettingsResponse = new MobilityIntervalSettingsResponse();

    public final MobilityIntervalSettings getMobilityIntervalSettings() {
        return this.mobilityIntervalSettingsResponse;
    }

    public final SensorSamplingSettings getSensorListWindowSettings() {
        return this.sensorListWindowSettings;
    }
}
