/*
 * Exposes two trigger flags read from server JSON through TriggerSettings. With no explicit
 * constructor both fields start false, so a missing key means the trigger is reported unavailable.
 * The interface methods forward to the plain getters.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.weplansdk.TriggerSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TriggerSettingsResponse implements TriggerSettings {

    @SerializedName("scanWifi")
    @Expose
    private boolean scanWifi;

    @SerializedName("badAccuracy")
    @Expose
    private boolean badAccuracy;

    public final boolean getBadAccuracy() {
        return this.badAccuracy;
    }

    public final boolean getScanWifi() {
        return this.scanWifi;
    }

    @Override
    public boolean isBadAccuracyTriggerAvailable() {
        return getBadAccuracy();
    }

    @Override
    public boolean isScanWifiTriggerAvailable() {
        return getScanWifi();
    }
}
