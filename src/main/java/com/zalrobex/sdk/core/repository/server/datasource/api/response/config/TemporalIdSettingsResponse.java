/*
 * Holds temporary id settings from server JSON: a validity in days and a flag for real account
 * info. The constructor seeds both from TemporalIdSettingsDefaults, so Gson replaces only the
 * values whose keys appear in the response.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.weplansdk.TemporalIdSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TemporalIdSettingsResponse implements TemporalIdSettings {

    @SerializedName("validDays")
    @Expose
    private final int validDays;

    @SerializedName("realAccountInfoEnabled")
    @Expose
    private final boolean realAccountInfoEnabled;

    public TemporalIdSettingsResponse() {
        this.realAccountInfoEnabled = TemporalIdSettingsDefaults.INSTANCE.isRealAccountInfoEnabled();
        this.validDays = TemporalIdSettingsDefaults.INSTANCE.getValidDays();
    }


    @Override
    public boolean isRealAccountInfoEnabled() {
        return this.realAccountInfoEnabled;
    }

    @Override
    public int getValidDays() {
        return this.validDays;
    }

}
