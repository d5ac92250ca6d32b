/*
 * Holds an endpoint and region pair for each KPI target, bound by Gson from snake_case JSON keys.
 * The no-argument constructor fills every field with an EndpointResponse whose strings are empty.
 * When Gson builds the object through that constructor, a key absent from the JSON keeps that
 * placeholder instead of being null, and keys that are present overwrite it. Keys come in an
 * original family and a "_v2" family, plus two unversioned entries, and each getter hands back the
 * stored instance.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class KpiEndpointResponse {

    /**
     * These fields are final yet are still filled from JSON, since Gson assigns fields by
     * reflection after the constructor has run.
     */
    @SerializedName("app_cell_traffic")
    @Expose
    private final EndpointResponse appCellTraffic;

    @SerializedName("global_throughput")
    @Expose
    private final EndpointResponse globalThroughput;

    @SerializedName("app_usage")
    @Expose
    private final EndpointResponse appUsage;

    @SerializedName("battery_usage")
    @Expose
    private final EndpointResponse batteryUsage;

    @SerializedName("cell_data")
    @Expose
    private final EndpointResponse cellData;

    /**
     * "wifi_scan" binds to scanWifi and "location" below binds to locationGroup, so code must use
     * the field name, not the key.
     */
    @SerializedName("wifi_scan")
    @Expose
    private final EndpointResponse scanWifi;

    @SerializedName("location")
    @Expose
    private final EndpointResponse locationGroup;

    /**
     * "call" and "phone_call" are two separate keys with separate fields; only "phone_call" has a
     * "_v2" counterpart.
     */
    @SerializedName("call")
    @Expose
    private final EndpointResponse call;

    @SerializedName("phone_call")
    @Expose
    private final EndpointResponse phoneCall;

    /**
     * "latency" binds to ping, and the later keys "indoor_outdoor" and "video_performance" bind to
     * indoor and video.
     */
    @SerializedName("latency")
    @Expose
    private final EndpointResponse ping;

    @SerializedName("indoor_outdoor")
    @Expose
    private final EndpointResponse indoor;

    @SerializedName("network_devices")
    @Expose
    private final EndpointResponse networkDevices;

    @SerializedName("app_stats")
    @Expose
    private final EndpointResponse appStats;

    @SerializedName("location_cell")
    @Expose
    private final EndpointResponse locationCell;

    @SerializedName("video_performance")
    @Expose
    private final EndpointResponse video;

    /**
     * The "_v2" family repeats the original KPIs except "call", and adds "web_performance_v2" and
     * "speedtest_tput_v2", which have no unversioned key.
     */
    @SerializedName("app_cell_traffic_v2")
    @Expose
    private final EndpointResponse appCellTrafficV2;

    @SerializedName("global_throughput_v2")
    @Expose
    private final EndpointResponse globalThroughputV2;

    @SerializedName("app_usage_v2")
    @Expose
    private final EndpointResponse appUsageV2;

    @SerializedName("battery_usage_v2")
    @Expose
    private final EndpointResponse batteryUsageV2;

    @SerializedName("cell_data_v2")
    @Expose
    private final EndpointResponse cellDataV2;

    @SerializedName("wifi_scan_v2")
    @Expose
    private final EndpointResponse scanWifiV2;

    @SerializedName("location_v2")
    @Expose
    private final EndpointResponse locationGroupV2;

    @SerializedName("phone_call_v2")
    @Expose
    private final EndpointResponse phoneCallV2;

    @SerializedName("latency_v2")
    @Expose
    private final EndpointResponse pingV2;

    @SerializedName("indoor_outdoor_v2")
    @Expose
    private final EndpointResponse indoorV2;

    @SerializedName("network_devices_v2")
    @Expose
    private final EndpointResponse networkDevicesV2;

    @SerializedName("app_stats_v2")
    @Expose
    private final EndpointResponse appStatsV2;

    @SerializedName("location_cell_v2")
    @Expose
    private final EndpointResponse locationCellV2;

    @SerializedName("video_performance_v2")
    @Expose
    private final EndpointResponse videoV2;

    @SerializedName("web_performance_v2")
    @Expose
    private final EndpointResponse webV2;

    @SerializedName("speedtest_tput_v2")
    @Expose
    private final EndpointResponse speedTestV2;

    /**
     * These two keys have no versioned pair and sit outside both families.
     */
    @SerializedName("sensor_list_window")
    @Expose
    private final EndpointResponse sensorListWindow;

    @SerializedName("mobility_interval")
    @Expose
    private final EndpointResponse mobilityInterval;

    /**
     * Each of the thirty-three fields gets its own placeholder instance with empty endpoint and
     * region; Gson replaces only those whose keys appear in the JSON.
     */
    public KpiEndpointResponse() {
        this.appCellTraffic = new EndpointResponse();
        this.globalThroughput = new EndpointResponse();
        this.appUsage = new EndpointResponse();
        this.batteryUsage = new EndpointResponse();
        this.cellData = new EndpointResponse();
        this.scanWifi = new EndpointResponse();
        this.locationGroup = new EndpointResponse();
        this.call = new EndpointResponse();
        this.phoneCall = new EndpointResponse();
        this.ping = new EndpointResponse();
        this.indoor = new EndpointResponse();
        this.networkDevices = new EndpointResponse();
        this.appStats = new EndpointResponse();
        this.locationCell = new EndpointResponse();
        this.video = new EndpointResponse();
        this.appCellTrafficV2 = new EndpointResponse();
        this.globalThroughputV2 = new EndpointResponse();
        this.appUsageV2 = new EndpointResponse();
        this.batteryUsageV2 = new EndpointResponse();
        this.cellDataV2 = new EndpointResponse();
        this.scanWifiV2 = new EndpointResponse();
        this.locationGroupV2 = new EndpointResponse();
        this.phoneCallV2 = new EndpointResponse();
        this.pingV2 = new EndpointResponse();
        this.indoorV2 = new EndpointResponse();
        this.networkDevicesV2 = new EndpointResponse();
        this.appStatsV2 = new EndpointResponse();
        this.locationCellV2 = new EndpointResponse();
        this.videoV2 = new EndpointResponse();
        this.webV2 = new EndpointResponse();
        this.speedTestV2 = new EndpointResponse();
        this.sensorListWindow = new EndpointResponse();
        this.mobilityInterval = new EndpointResponse();
    }

    /**
     * Getters return the stored instance: the placeholder when the key was absent, or the parsed
     * object otherwise, and the same object on every call.
     */
    public final EndpointResponse getAppCellTraffic() {
        return appCellTraffic;
    }

    public final EndpointResponse getAppCellTrafficV2() {
        return appCellTrafficV2;
    }

    public final EndpointResponse getAppStats() {
        return appStats;
    }

    public final EndpointResponse getAppStatsV2() {
        return appStatsV2;
    }

    public final EndpointResponse getAppUsage() {
        return appUsage;
    }

    public final EndpointResponse getAppUsageV2() {
        return appUsageV2;
    }

    public final EndpointResponse getBatteryUsage() {
        return batteryUsage;
    }

    public final EndpointResponse getBatteryUsageV2() {
        return batteryUsageV2;
    }

    public final EndpointResponse getCall() {
        return call;
    }

    public final EndpointResponse getCellData() {
        return cellData;
    }

    public final EndpointResponse getCellDataV2() {
        return cellDataV2;
    }

    public final EndpointResponse getGlobalThroughput() {
        return globalThroughput;
    }

    public final EndpointResponse getGlobalThroughputV2() {
        return globalThroughputV2;
    }

    public final EndpointResponse getIndoor() {
        return indoor;
    }

    public final EndpointResponse getIndoorV2() {
        return indoorV2;
    }

    public final EndpointResponse getLocationCell() {
        return locationCell;
    }

    public final EndpointResponse getLocationCellV2() {
        return locationCellV2;
    }

    public final EndpointResponse getLocationGroup() {
        return locationGroup;
    }

    public final EndpointResponse getLocationGroupV2() {
        return locationGroupV2;
    }

    public final EndpointResponse getMobilityInterval() {
        return mobilityInterval;
    }

    public final EndpointResponse getNetworkDevices() {
        return networkDevices;
    }

    public final EndpointResponse getNetworkDevicesV2() {
        return networkDevicesV2;
    }

    public final EndpointResponse getPhoneCall() {
        return phoneCall;
    }

    public final EndpointResponse getPhoneCallV2() {
        return phoneCallV2;
    }

    public final EndpointResponse getPing() {
        return ping;
    }

    public final EndpointResponse getPingV2() {
        return pingV2;
    }

    public final EndpointResponse getScanWifi() {
        return scanWifi;
    }

    public final EndpointResponse getScanWifiV2() {
        return scanWifiV2;
    }

    public final EndpointResponse getSensorListWindow() {
        return sensorListWindow;
    }

    public final EndpointResponse getSpeedTestV2() {
        return speedTestV2;
    }

    public final EndpointResponse getVideo() {
        return video;
    }

    public final EndpointResponse getVideoV2() {
        return videoV2;
    }

    public final EndpointResponse getWebV2() {
        return webV2;
    }

    /**
     * One endpoint and region pair, bound from the keys "endpoint" and "region". Both strings are
     * final and start empty, so a key absent from its JSON object keeps the empty string rather
     * than null.
     */
    public static final class EndpointResponse {

        @SerializedName("endpoint")
        @Expose
        private final String endpoint;

        @SerializedName("region")
        @Expose
        private final String region;

        public EndpointResponse() {
            this.endpoint = "";
            this.region = "";
        }

        /**
         * Returns the stored string as bound, with no check on its content; it is empty when the
         * key was absent.
         */
        public final String getEndpoint() {
            return endpoint;
        }

        public final String getRegion() {
            return region;
        }
    }
}
