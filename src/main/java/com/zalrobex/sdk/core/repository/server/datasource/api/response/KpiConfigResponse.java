/*
 * Holds the per-KPI configuration blocks that Gson binds from a server response, one nullable
 * field per JSON key, sixteen in all. Each block is offered in two ways: as a generic KpiSetting,
 * returned as is, and for some KPIs as a typed settings object made by casting the block's
 * getCustomKpiConfig() result to a response class. A key missing from the JSON leaves its field
 * null, and then both views for that KPI return null. The setters replace blocks after parsing,
 * and getSetting and toJsonString hand this object to the KpiGlobalSettings default
 * implementations.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response;

import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.AppStatsKpiSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.BaseKpiConfig;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.CellDataSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.IndoorSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.KpiConfig;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.LocationCellSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.LocationGroupSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.NetworkDevicesSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.PingResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.ProfileThroughputSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.ScanWifiSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.SpeedTestSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.VideoSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.WebSettingsResponse;
import com.zalrobex.weplansdk.KpiConfigSource;
import com.zalrobex.weplansdk.ScanWifiSettings;
import com.zalrobex.weplansdk.LocationGroupSettings;
import com.zalrobex.weplansdk.WebSettings;
import com.zalrobex.weplansdk.IndoorSettings;
import com.zalrobex.weplansdk.PingSettings;
import com.zalrobex.weplansdk.KpiGlobalSettings;
import com.zalrobex.weplansdk.CellDataSettings;
import com.zalrobex.weplansdk.NetworkDevicesSettings;
import com.zalrobex.weplansdk.AppStatsSettings;
import com.zalrobex.weplansdk.LocationCellSettings;
import com.zalrobex.weplansdk.VideoSettings;
import com.zalrobex.weplansdk.SpeedTestSettings;
import com.zalrobex.weplansdk.KpiSetting;
import com.zalrobex.weplansdk.ProfileThroughputSettings;
import com.zalrobex.weplansdk.KpiSettingKey;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class KpiConfigResponse implements KpiGlobalSettings, KpiConfigSource {

    /**
     * Each field binds to the JSON key in its SerializedName rather than to its own name, and
     * Expose keeps it in play when Gson is set to skip unexposed fields.
     */
    @Expose
    @SerializedName("appCellTraffic")
    private KpiConfig.AppCellTraffic configAppCellTraffic;

    @Expose
    @SerializedName("appStats")
    private KpiConfig.AppStats configAppStats;

    @Expose
    @SerializedName("appUsage")
    private KpiConfig.AppUsage configAppUsage;

    @Expose
    @SerializedName("battery")
    private KpiConfig.Battery configBattery;

    @Expose
    @SerializedName("cellData")
    private KpiConfig.CellData configCellData;

    @Expose
    @SerializedName("globalThroughput")
    private KpiConfig.GlobalThroughput configGlobalThroughput;

    @Expose
    @SerializedName("indoor")
    private KpiConfig.Indoor configIndoor;

    @Expose
    @SerializedName("locationCell")
    private KpiConfig.LocationCell configLocationCell;

    @Expose
    @SerializedName("locationGroup")
    private KpiConfig.LocationGroup configLocationGroup;

    @Expose
    @SerializedName("networkDevices")
    private KpiConfig.NetworkDevices configNetworkDevices;

    @Expose
    @SerializedName("phoneCall")
    private KpiConfig.PhoneCall configPhoneCall;

    @Expose
    @SerializedName("ping")
    private KpiConfig.Ping configPing;

    @Expose
    @SerializedName("scanWifi")
    private KpiConfig.ScanWifi configScanWifi;

    /**
     * The key is "speedtest" with a lower-case t, so a "speedTest" key in the JSON is not bound
     * here.
     */
    @Expose
    @SerializedName("speedtest")
    private KpiConfig.SpeedTest configSpeedTest;

    @Expose
    @SerializedName("video")
    private KpiConfig.Video configVideo;

    @Expose
    @SerializedName("web")
    private KpiConfig.Web configWeb;

    /**
     * The stored block itself is returned; a null field, left by an absent key or a null setter
     * call, gives null.
     */
    @Override
    public KpiSetting getAppCellTrafficKpiSetting() {
        return configAppCellTraffic;
    }

    @Override
    public KpiSetting getAppStatsKpiSetting() {
        return configAppStats;
    }

    @Override
    public AppStatsSettings getAppStatsKpiSettings() {
        // The block is read into a local BaseKpiConfig once. If it is null the result is null;
        // otherwise getCustomKpiConfig() is cast to AppStatsKpiSettingsResponse. A null custom
        // config passes the cast and comes back as null, while a custom config of any other class
        // throws ClassCastException.
        BaseKpiConfig config = configAppStats;
        return (config == null) ? null : (AppStatsKpiSettingsResponse) config.getCustomKpiConfig();
    }

    @Override
    public KpiSetting getAppUsageKpiSetting() {
        return configAppUsage;
    }

    @Override
    public KpiSetting getBatteryKpiSetting() {
        return configBattery;
    }

    @Override
    public KpiSetting getCellDataKpiSetting() {
        return configCellData;
    }

    @Override
    public CellDataSettings getCellDataKpiSettings() {
        BaseKpiConfig config = configCellData;
        // Follows the same null-then-cast rule as the app stats view, with the custom config
        // expected to be a CellDataSettingsResponse or null.
        return (config == null) ? null : (CellDataSettingsResponse) config.getCustomKpiConfig();
    }

    /**
     * These accessors return the concrete KpiConfig subtype for callers that need more than the
     * KpiSetting view; they read the same fields as the interface getters.
     */
    public final KpiConfig.AppCellTraffic getConfigAppCellTraffic() {
        return configAppCellTraffic;
    }

    public final KpiConfig.AppStats getConfigAppStats() {
        return configAppStats;
    }

    public final KpiConfig.AppUsage getConfigAppUsage() {
        return configAppUsage;
    }

    public final KpiConfig.Battery getConfigBattery() {
        return configBattery;
    }

    public final KpiConfig.CellData getConfigCellData() {
        return configCellData;
    }

    public final KpiConfig.GlobalThroughput getConfigGlobalThroughput() {
        return configGlobalThroughput;
    }

    public final KpiConfig.Indoor getConfigIndoor() {
        return configIndoor;
    }

    public final KpiConfig.LocationCell getConfigLocationCell() {
        return configLocationCell;
    }

    public final KpiConfig.LocationGroup getConfigLocationGroup() {
        return configLocationGroup;
    }

    public final KpiConfig.NetworkDevices getConfigNetworkDevices() {
        return configNetworkDevices;
    }

    public final KpiConfig.PhoneCall getConfigPhoneCall() {
        return configPhoneCall;
    }

    public final KpiConfig.Ping getConfigPing() {
        return configPing;
    }

    public final KpiConfig.ScanWifi getConfigScanWifi() {
        return configScanWifi;
    }

    public final KpiConfig.SpeedTest getConfigSpeedTest() {
        return configSpeedTest;
    }

    public final KpiConfig.Video getConfigVideo() {
        return configVideo;
    }

    public final KpiConfig.Web getConfigWeb() {
        return configWeb;
    }

    /**
     * The generic global throughput view comes from configGlobalThroughput, the same field that
     * getProfileThroughputSettings casts into a typed view.
     */
    @Override
    public KpiSetting getGlobalThrouhputKpiSetting() {
        return configGlobalThroughput;
    }

    @Override
    public KpiSetting getIndoorKpiSetting() {
        return configIndoor;
    }

    @Override
    public IndoorSettings getIndoorKpiSettings() {
        BaseKpiConfig config = configIndoor;
        // A null block gives null; otherwise the custom config must be an IndoorSettingsResponse
        // or null.
        return (config == null) ? null : (IndoorSettingsResponse) config.getCustomKpiConfig();
    }

    @Override
    public KpiSetting getLocationCellKpiSetting() {
        return configLocationCell;
    }

    @Override
    public LocationCellSettings getLocationCellKpiSettings() {
        BaseKpiConfig config = configLocationCell;
        // A null block gives null; otherwise the custom config must be a
        // LocationCellSettingsResponse or null.
        return (config == null) ? null : (LocationCellSettingsResponse) config.getCustomKpiConfig();
    }

    @Override
    public KpiSetting getLocationGroupKpiSetting() {
        return configLocationGroup;
    }

    @Override
    public LocationGroupSettings getLocationGroupKpiSettings() {
        BaseKpiConfig config = configLocationGroup;
        return (config == null) ? null : (LocationGroupSettingsResponse) config.getCustomKpiConfig();
    }

    /**
     * No field holds a block for this KPI, so the result is null every time, whatever was parsed
     * or set.
     */
    @Override
    public KpiSetting getMarketShareKpiSettings() {
        return null;
    }

    @Override
    public KpiSetting getNetworkDevicesKpiSetting() {
        return configNetworkDevices;
    }

    @Override
    public NetworkDevicesSettings getNetworkDevicesKpiSettings() {
        BaseKpiConfig config = configNetworkDevices;
        return (config == null) ? null : (NetworkDevicesSettingsResponse) config.getCustomKpiConfig();
    }

    @Override
    public KpiSetting getPhoneCallKpiSetting() {
        // phoneCall, appUsage, battery and appCellTraffic have only the generic view; no typed
        // getter in this class reads their custom config.
        return configPhoneCall;
    }

    @Override
    public KpiSetting getPingKpiSetting() {
        return configPing;
    }

    @Override
    public PingSettings getPingKpiSettings() {
        BaseKpiConfig config = configPing;
        // The ping block's custom config is cast to PingResponse; a null block gives null before
        // any cast is tried.
        return (config == null) ? null : (PingResponse) config.getCustomKpiConfig();
    }

    @Override
    public ProfileThroughputSettings getProfileThroughputSettings() {
        BaseKpiConfig config = configGlobalThroughput;
        // Typed throughput settings come from the global throughput block, cast to
        // ProfileThroughputSettingsResponse. As a result, setConfigGlobalThroughput(null) empties
        // both this view and getGlobalThrouhputKpiSetting.
        return (config == null) ? null : (ProfileThroughputSettingsResponse) config.getCustomKpiConfig();
    }

    @Override
    public KpiSetting getScanWifiKpiSetting() {
        return configScanWifi;
    }

    @Override
    public ScanWifiSettings getScanWifiKpiSettings() {
        BaseKpiConfig config = configScanWifi;
        return (config == null) ? null : (ScanWifiSettingsResponse) config.getCustomKpiConfig();
    }

    @Override
    public KpiSetting getSetting(KpiSettingKey kpiSettingKey) {
        // Key lookup is done by the interface default implementation, which gets this object as
        // its receiver.
        return KpiGlobalSettings.DefaultImpls.getSetting(this, kpiSettingKey);
    }

    @Override
    public KpiSetting getSpeedTestKpiSetting() {
        return configSpeedTest;
    }

    @Override
    public SpeedTestSettings getSpeedTestSettings() {
        BaseKpiConfig config = configSpeedTest;
        // A null block gives null; otherwise the cast to SpeedTestSettingsResponse applies to
        // whatever getCustomKpiConfig() holds.
        return (config == null) ? null : (SpeedTestSettingsResponse) config.getCustomKpiConfig();
    }

    @Override
    public KpiSetting getVideoKpiSetting() {
        return configVideo;
    }

    @Override
    public VideoSettings getVideoSettings() {
        BaseKpiConfig config = configVideo;
        // Follows the same rule for the video block, cast to VideoSettingsResponse.
        return (config == null) ? null : (VideoSettingsResponse) config.getCustomKpiConfig();
    }

    @Override
    public KpiSetting getWebKpiSetting() {
        return configWeb;
    }

    @Override
    public WebSettings getWebSettings() {
        BaseKpiConfig config = configWeb;
        // Follows the same rule for the web block, cast to WebSettingsResponse.
        return (config == null) ? null : (WebSettingsResponse) config.getCustomKpiConfig();
    }

    /**
     * Setters overwrite the parsed block without checks. Passing null makes the generic view of
     * that KPI return null, and also its typed view where one exists.
     */
    public final void setConfigAppCellTraffic(KpiConfig.AppCellTraffic appCellTraffic) {
        this.configAppCellTraffic = appCellTraffic;
    }

    public final void setConfigAppStats(KpiConfig.AppStats appStats) {
        this.configAppStats = appStats;
    }

    public final void setConfigAppUsage(KpiConfig.AppUsage appUsage) {
        this.configAppUsage = appUsage;
    }

    public final void setConfigBattery(KpiConfig.Battery battery) {
        this.configBattery = battery;
    }

    public final void setConfigCellData(KpiConfig.CellData cellData) {
        this.configCellData = cellData;
    }

    public final void setConfigGlobalThroughput(KpiConfig.GlobalThroughput globalThroughput) {
        this.configGlobalThroughput = globalThroughput;
    }

    public final void setConfigIndoor(KpiConfig.Indoor indoor) {
        this.configIndoor = indoor;
    }

    public final void setConfigLocationCell(KpiConfig.LocationCell locationCell) {
        this.configLocationCell = locationCell;
    }

    public final void setConfigLocationGroup(KpiConfig.LocationGroup locationGroup) {
        this.configLocationGroup = locationGroup;
    }

    public final void setConfigNetworkDevices(KpiConfig.NetworkDevices networkDevices) {
        this.configNetworkDevices = networkDevices;
    }

    public final void setConfigPhoneCall(KpiConfig.PhoneCall phoneCall) {
        this.configPhoneCall = phoneCall;
    }

    public final void setConfigPing(KpiConfig.Ping ping) {
        this.configPing = ping;
    }

    public final void setConfigScanWifi(KpiConfig.ScanWifi scanWifi) {
        this.configScanWifi = scanWifi;
    }

    public final void setConfigSpeedTest(KpiConfig.SpeedTest speedTest) {
        this.configSpeedTest = speedTest;
    }

    public final void setConfigVideo(KpiConfig.Video video) {
        this.configVideo = video;
    }

    public final void setConfigWeb(KpiConfig.Web web) {
        this.configWeb = web;
    }

    @Override
    public String toJsonString() {
        // The JSON text is produced by the KpiGlobalSettings default implementation, which is
        // given this object.
        return KpiGlobalSettings.DefaultImpls.toJsonString(this);
    }
}
