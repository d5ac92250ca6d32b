/*
 * Holds the switch for deleting old data and the number of days data counts as valid, each keeping
 * its DataInfoDefaults value when its key is absent, since Gson only overwrites what the JSON
 * names.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.weplansdk.DataInfoSettings;
import com.zalrobex.weplansdk.DataInfoSettings.DataInfoDefaults;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DataInfoSettingsResponse implements DataInfoSettings {

    @SerializedName("deleteOld")
    @Expose
    private final boolean deleteOldDataEnabled;

    @SerializedName("validDays")
    @Expose
    private final int validDays;

    /**
     * Both fields are final yet still written by Gson through reflection after this constructor
     * runs.
     */
    public DataInfoSettingsResponse() {
        this.deleteOldDataEnabled = DataInfoDefaults.INSTANCE.canDeleteOldData();
        this.validDays = DataInfoDefaults.INSTANCE.getDaysToConsiderDataValid();
    }


    @Override
    public boolean canDeleteOldData() {
        return this.deleteOldDataEnabled;
    }

    @Override
    public int getDaysToConsiderDataValid() {
        return this.validDays;
    }
}
