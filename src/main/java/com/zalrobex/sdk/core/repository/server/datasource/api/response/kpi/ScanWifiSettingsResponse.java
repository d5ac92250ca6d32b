/*
 * Carries server-supplied Wi-Fi scan limits that Gson parses, exposed through ScanWifiSettings;
 * each key absent from the payload keeps the default set in the constructor.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi;

import com.zalrobex.weplansdk.ScanWifiSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ScanWifiSettingsResponse implements ScanWifiSettings {

    @SerializedName("maxWifi")
    @Expose
    private final int rawLimit;

    @SerializedName("banTime")
    @Expose
    private final long rawBanTime;

    @SerializedName("forceScanBanTime")
    @Expose
    private final long rawForceScanBanTime;

    @SerializedName("minWifiRssi")
    @Expose
    private final int rawMinWifiRssi;

    // Assigned here rather than inline so that Gson-deserialized values are not replaced by inlined constants
    public ScanWifiSettingsResponse() {
        // Defaults are at most 5 networks from maxWifi, a 600000 ms ban time (10 minutes, the same
        // as the forced-scan ban) and a minimum RSSI of -65.
        rawLimit = 5;
        rawBanTime = 600000;
        rawForceScanBanTime = 10 * 60 * 1000; // 10 min
        rawMinWifiRssi = -65;
    }

    @Override
    public long getBanTimeInMillis() {
        return rawBanTime;
    }

    @Override
    public long getForceScanWifiBanTimeInMillis() {
        return rawForceScanBanTime;
    }

    @Override
    public int getLimit() {
        // The maxWifi key backs the interface's limit.
        return rawLimit;
    }

    @Override
    public int getMinRssi() {
        return rawMinWifiRssi;
    }

    public final long getRawBanTime() {
        return rawBanTime;
    }

    public final long getRawForceScanBanTime() {
        return rawForceScanBanTime;
    }

    public final int getRawLimit() {
        return rawLimit;
    }

    public final int getRawMinWifiRssi() {
        return rawMinWifiRssi;
    }
}
