/*
 * Holds network device settings from server JSON, a timeout and a ban time, and exposes them
 * through NetworkDevicesSettings. The constructor seeds both from NetworkDevicesSettingsDefaults,
 * so absent keys keep their defaults after Gson reads the rest.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi;

import com.zalrobex.weplansdk.NetworkDevicesSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class NetworkDevicesSettingsResponse implements NetworkDevicesSettings {

    @SerializedName("timeout")
    @Expose
    private final int rawTimeout;

    /**
     * The key banTime is what getDelay returns; its default comes from the defaults object's
     * getDelay.
     */
    @SerializedName("banTime")
    @Expose
    private final long rawBanTime;

    public NetworkDevicesSettingsResponse() {
        this.rawTimeout = NetworkDevicesSettingsDefaults.INSTANCE.getTimeout();
        this.rawBanTime = NetworkDevicesSettingsDefaults.INSTANCE.getDelay();
    }

    @Override
    public int getTimeout() {
        return this.rawTimeout;
    }

    @Override
    public long getDelay() {
        return this.rawBanTime;
    }

    @Override
    public String toJsonString() {
        return NetworkDevicesSettingsJson.toJson(this);
    }

    public final int getRawTimeout() {
        return this.rawTimeout;
    }

    public final long getRawBanTime() {
        return this.rawBanTime;
    }
}
