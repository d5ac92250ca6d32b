/*
 * Holds two switches from the "firehose" section: "mobileSync" feeds
 * canSyncToFirehoseWithMobileData and "loginTrigger" feeds canStreamTriggerLogin. Both start true
 * and stay true unless the JSON sets them.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.weplansdk.FirehoseSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FirehoseSettingsResponse implements FirehoseSettings {

    @SerializedName("mobileSync")
    @Expose
    private final boolean mobileSync;

    @SerializedName("loginTrigger")
    @Expose
    private final boolean firehoseLoginTrigger;

    // Assigned in the constructor so the getters read the fields Gson fills in
    public FirehoseSettingsResponse() {
        this.mobileSync = true;
        this.firehoseLoginTrigger = true;
    }

    @Override
    public boolean canSyncToFirehoseWithMobileData() {
        return this.mobileSync;
    }

    @Override
    public boolean canStreamTriggerLogin() {
        return this.firehoseLoginTrigger;
    }

}
