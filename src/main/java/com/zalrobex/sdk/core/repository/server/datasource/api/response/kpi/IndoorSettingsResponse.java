/*
 * Groups indoor settings from server JSON into two nested objects, one under the key wifi and one
 * under sensorSettings. Both nested fields are created at construction, so when a key is absent
 * Gson leaves a default-filled instance in place. getIndoorSettings keeps no state of its own. It
 * returns a view that reads the Wi-Fi scan ban time from the nested Wi-Fi object each time it is
 * asked.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi;

import com.zalrobex.weplansdk.IndoorKpiBaseSettings;
import com.zalrobex.weplansdk.IndoorSettings;
import com.zalrobex.weplansdk.SensorSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class IndoorSettingsResponse implements IndoorSettings {

    @SerializedName("wifi")
    @Expose
    private final WifiSettingsResponse wifiResponse = new WifiSettingsResponse();

    @SerializedName("sensorSettings")
    @Expose
    private final SensorSettingsResponse sensorSettings = new SensorSettingsResponse();

    public final WifiSettingsResponse getWifiResponse() {
        return this.wifiResponse;
    }

    public final SensorSettingsResponse getSensorSettings() {
        return this.sensorSettings;
    }

    @Override
    public IndoorKpiBaseSettings getIndoorSettings() {
        // A new anonymous IndoorKpiBaseSettings is created on each call. Its single value is
        // looked up through getWifiResponse at the moment getWifiScanBanTime runs.
        return new IndoorKpiBaseSettings() {
            @Override
            public long getWifiScanBanTime() {
                return IndoorSettingsResponse.this.getWifiResponse().getWifiScanBanTimeInMillis();
            }
        };
    }

    /**
     * Sensor settings kept as raw strings and millisecond values, seeded from
     * SensorSettingsDefaults. Unlike the window settings response, the sensor types stay as
     * strings and are returned exactly as stored.
     */
    public static final class SensorSettingsResponse implements SensorSettings {

        @SerializedName("sensorTypeList")
        @Expose
        private final List<String> rawSensorTypeList;

        @SerializedName("waitTime")
        @Expose
        private final long rawWaitTime;

        @SerializedName("lockTime")
        @Expose
        private final long rawLockTime;

        public SensorSettingsResponse() {
            this.rawSensorTypeList = SensorSettings.SensorSettingsDefaults.INSTANCE.getSensorTypeList();
            this.rawWaitTime = SensorSettings.SensorSettingsDefaults.INSTANCE.getWaitTimeInMillis();
            this.rawLockTime = SensorSettings.SensorSettingsDefaults.INSTANCE.getLockTimeInMillis();
        }

        @Override
        public long getLockTimeInMillis() {
            return this.rawLockTime;
        }

        /**
         * The getRaw methods return the same fields as the interface getters, under the raw names.
         */
        public final long getRawLockTime() {
            return this.rawLockTime;
        }

        public final List<String> getRawSensorTypeList() {
            return this.rawSensorTypeList;
        }

        public final long getRawWaitTime() {
            return this.rawWaitTime;
        }

        @Override
        public List<String> getSensorTypeList() {
            return this.rawSensorTypeList;
        }

        @Override
        public long getWaitTimeInMillis() {
            return this.rawWaitTime;
        }

        @Override
        public String toJsonString() {
            return SensorSettings.SensorSettingsJson.toJson(this);
        }
    }

    /**
     * Holds only the scan ban time. The field initializer takes the default from
     * IndoorKpiBaseSettingsDefaults, and Gson overwrites it when the key wifiScanBanTime is
     * present.
     */
    public static final class WifiSettingsResponse {

        @SerializedName("wifiScanBanTime")
        @Expose
        private final long wifiScanBanTimeInMillis = IndoorKpiBaseSettings.IndoorKpiBaseSettingsDefaults.INSTANCE.getWifiScanBanTime();

        public final long getWifiScanBanTimeInMillis() {
            return this.wifiScanBanTimeInMillis;
        }
    }
}
