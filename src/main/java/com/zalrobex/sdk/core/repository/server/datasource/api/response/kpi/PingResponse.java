/*
 * Holds ping settings from server JSON and exposes them through PingSettings, converting the
 * stored milliseconds into the units the interface asks for. The constructor sets an empty URL
 * list, literal values for count, interval and ban time, and a save-records flag from
 * PingSettingsDefaults. Gson then overwrites whatever keys are present. Picking a random URL is
 * left to PingSettingsHelper.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi;

import com.zalrobex.weplansdk.PingSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class PingResponse implements PingSettings {

    @SerializedName("count")
    @Expose
    private final int rawCount;

    @SerializedName("interval")
    @Expose
    private final int rawIntervalInMillis;

    @SerializedName("banTime")
    @Expose
    private final int rawBanTimeInMillis;

    @SerializedName("saveRecords")
    @Expose
    private final boolean rawSaveRecords;

    @SerializedName("urlList")
    @Expose
    private final List<String> rawUrlList;


    public PingResponse() {
        // With the default empty list, getUrlList returns an empty list until a urlList key is
        // read.
        this.rawUrlList = new ArrayList<>();
        this.rawCount = 4;
        this.rawIntervalInMillis = 400;
        this.rawBanTimeInMillis = 300000;
        this.rawSaveRecords = PingSettingsDefaults.INSTANCE.saveRecords();
    }

    @Override
    public String getRandomUrl() {
        return PingSettingsHelper.getRandomUrl(this);
    }

    @Override
    public List<String> getUrlList() {
        return this.rawUrlList;
    }

    @Override
    public int getCount() {
        return this.rawCount;
    }

    @Override
    public double getIntervalInSeconds() {
        // The value is cast to double before dividing, so the default 400 gives 0.4 rather than 0.
        return (double) this.rawIntervalInMillis / 1000;
    }

    @Override
    public int getBanTimeInMinutes() {
        // Integer division truncates twice: the default 300000 gives 300 and then 5, and 90000
        // would give 90 and then 1.
        return (this.rawBanTimeInMillis / 1000) / 60;
    }

    @Override
    public boolean saveRecords() {
        return this.rawSaveRecords;
    }

    public final int getRawCount() {
        return this.rawCount;
    }

    public final int getRawIntervalInMillis() {
        return this.rawIntervalInMillis;
    }

    public final int getRawBanTimeInMillis() {
        return this.rawBanTimeInMillis;
    }

    public final List<String> getRawUrlList() {
        return this.rawUrlList;
    }

    public final boolean getRawSaveRecords() {
        return this.rawSaveRecords;
    }
}
