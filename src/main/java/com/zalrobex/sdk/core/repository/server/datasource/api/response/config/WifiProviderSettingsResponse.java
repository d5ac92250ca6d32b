/*
 * Carries Wi-Fi provider settings from server JSON and exposes them through WifiProviderSettings.
 * The constructor seeds every field from DefaultWifiProviderSettings, so Gson overwrites only the
 * keys found in the response. The remote database date is kept as the millisecond count from
 * getMillis and rebuilt as a WeplanDate whenever it is asked for. Whether Wi-Fi identity info may
 * be used is decided by WifiProviderSettingsHelper.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.WifiProviderSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class WifiProviderSettingsResponse implements WifiProviderSettings {

    @SerializedName("ssidInfoEnabled")
    @Expose
    private final boolean ssidInfoEnabled;

    @SerializedName("databaseUpdateMillis")
    @Expose
    private final long databaseUpdateMillis;

    /**
     * The key serviceList is what getIpProviderUrlList returns, as the same list reference this
     * field holds.
     */
    @SerializedName("serviceList")
    @Expose
    private final List<String> serviceList;

    @SerializedName("unknownWifiValidDays")
    @Expose
    private final int unknownValidDays;

    public WifiProviderSettingsResponse() {
        this.ssidInfoEnabled = DefaultWifiProviderSettings.INSTANCE.isSsidInfoEnabled();
        this.serviceList = DefaultWifiProviderSettings.INSTANCE.getIpProviderUrlList();
        this.databaseUpdateMillis = DefaultWifiProviderSettings.INSTANCE.getRemoteDatabaseDate().getMillis();
        this.unknownValidDays = DefaultWifiProviderSettings.INSTANCE.getValidDaysForUnknownWifi();
    }

    @Override
    public boolean canUseWifiIdentityInfo() {
        return WifiProviderSettingsHelper.canUseWifiIdentityInfo(this);
    }

    @Override
    public List<String> getIpProviderUrlList() {
        return this.serviceList;
    }

    @Override
    public WeplanDate getRemoteDatabaseDate() {
        // Each call builds a new WeplanDate from the stored millis, so the date is never held as
        // an object in this class.
        return new WeplanDate(Long.valueOf(this.databaseUpdateMillis), null, 2, null);
    }

    @Override
    public int getValidDaysForUnknownWifi() {
        return this.unknownValidDays;
    }

    @Override
    public boolean isSsidInfoEnabled() {
        return this.ssidInfoEnabled;
    }
}
