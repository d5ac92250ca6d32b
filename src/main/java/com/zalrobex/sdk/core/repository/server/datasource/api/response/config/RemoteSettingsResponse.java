/*
 * Holds two numeric settings read from server JSON and exposes them through RemoteSettings. With
 * no explicit constructor, a key missing from the JSON leaves its field at 0.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.weplansdk.RemoteSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RemoteSettingsResponse implements RemoteSettings {

    /**
     * The JSON key minSendTime is what getRemoteSettingsDelay returns.
     */
    @SerializedName("minSendTime")
    @Expose
    private long remoteSettingsDelay;

    @SerializedName("cellIdentitySampleTime")
    @Expose
    private long cellIdentitySampleTime;

    @Override
    public long getRemoteSettingsDelay() {
        return remoteSettingsDelay;
    }

    @Override
    public long getCellIdentitySampleTime() {
        return cellIdentitySampleTime;
    }
}
