/*
 * Root object of the SDK configuration response, which Gson fills from a JSON object whose keys
 * each name one settings section. Every section field starts as a fresh instance carrying that
 * section's own defaults, so a section absent from the JSON stays at its defaults while a present
 * one is filled over them. The getters hand those section objects out typed as the SdkSettings and
 * SdkConfig interfaces, and the mobility section is split into its interval and sensor parts on
 * the way out.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response;

import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.AlarmSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.DataInfoSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.FirehoseSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.MobilitySettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.ProfileLocationSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.RemoteSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.TemporalIdSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.ThroughputSamplingSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.TriggerSettingsResponse;
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.WifiProviderSettingsResponse;
import com.zalrobex.weplansdk.AlarmSettings;
import com.zalrobex.weplansdk.DataInfoSettings;
import com.zalrobex.weplansdk.FirehoseSettings;
import com.zalrobex.weplansdk.MobilityIntervalSettings;
import com.zalrobex.weplansdk.ProfileLocation;
import com.zalrobex.weplansdk.RemoteSettings;
import com.zalrobex.weplansdk.SdkConfig;
import com.zalrobex.weplansdk.SdkSettings;
import com.zalrobex.weplansdk.SensorSamplingSettings;
import com.zalrobex.weplansdk.TemporalIdSettings;
import com.zalrobex.weplansdk.ThroughputSamplingSettings;
import com.zalrobex.weplansdk.TriggerSettings;
import com.zalrobex.weplansdk.WifiProviderSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One set of getters satisfies both SdkSettings and SdkConfig, so the same parsed object can serve
 * either role.
 */
public final class SdkConfigResponse implements SdkSettings, SdkConfig {

    /**
     * Field initializers run in the implicit no-argument constructor, which Gson uses when it
     * creates this object, so the defaults exist before any JSON key is applied.
     */
    @SerializedName("firehose")
    @Expose
    private final FirehoseSettingsResponse firehose = new FirehoseSettingsResponse();

    @SerializedName("profileMobilityLocation")
    @Expose
    private final ProfileLocationSettingsResponse profileMobilityLocation = new ProfileLocationSettingsResponse();

    @SerializedName("trigger")
    @Expose
    private final TriggerSettingsResponse trigger = new TriggerSettingsResponse();

    @SerializedName("settings")
    @Expose
    private final RemoteSettingsResponse settings = new RemoteSettingsResponse();

    @SerializedName("wifiProvider")
    @Expose
    private final WifiProviderSettingsResponse wifiProvider = new WifiProviderSettingsResponse();

    @SerializedName("alarm")
    @Expose
    private final AlarmSettingsResponse alarmSettingsResponse = new AlarmSettingsResponse();

    /**
     * The "mobility" key holds a nested object with two parts; this class never returns it
     * directly, only the pieces taken from it by getMobilityIntervalSettings and
     * getSensorListWindowSettings.
     */
    @SerializedName("mobility")
    @Expose
    private final MobilitySettingsResponse mobilityResponse = new MobilitySettingsResponse();

    @SerializedName("throughputSampling")
    @Expose
    private final ThroughputSamplingSettingsResponse throughputSamplingResponse = new ThroughputSamplingSettingsResponse();

    /**
     * The short key "data" maps to the section returned by getDataInfoSettings.
     */
    @SerializedName("data")
    @Expose
    private final DataInfoSettingsResponse dataInfoSettingsResponse = new DataInfoSettingsResponse();

    @SerializedName("temporalId")
    @Expose
    private final TemporalIdSettingsResponse temporalIdResponse = new TemporalIdSettingsResponse();

    /**
     * Returns the stored instance itself rather than a copy, so every caller sees the same object;
     * the same holds for the getters below.
     */
    @Override
    public AlarmSettings getAlarmSettings() {
        return this.alarmSettingsResponse;
    }

    @Override
    public DataInfoSettings getDataInfoSettings() {
        return this.dataInfoSettingsResponse;
    }

    @Override
    public FirehoseSettings getFirehoseSettings() {
        return this.firehose;
    }

    @Override
    public MobilityIntervalSettings getMobilityIntervalSettings() {
        // Delegates to the nested mobility object, which returns its "interval" part.
        return this.mobilityResponse.getMobilityIntervalSettings();
    }

    @Override
    public ProfileLocation.Settings getProfileMobilityLocationSettings() {
        return this.profileMobilityLocation;
    }

    @Override
    public RemoteSettings getRemoteSettings() {
        return this.settings;
    }

    @Override
    public SensorSamplingSettings getSensorListWindowSettings() {
        // Delegates to the nested mobility object, which returns its "sensor" part.
        return this.mobilityResponse.getSensorListWindowSettings();
    }

    @Override
    public TemporalIdSettings getTemporalIdSettings() {
        return this.temporalIdResponse;
    }

    @Override
    public ThroughputSamplingSettings getThroughputSamplingSettings() {
        return this.throughputSamplingResponse;
    }

    @Override
    public TriggerSettings getTrigger() {
        return this.trigger;
    }

    @Override
    public WifiProviderSettings getWifiProviderSettings() {
        return this.wifiProvider;
    }

}
