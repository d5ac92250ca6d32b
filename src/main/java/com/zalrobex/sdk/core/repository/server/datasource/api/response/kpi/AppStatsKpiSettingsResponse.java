/*
 * Holds app statistics retention and granularity settings from server JSON and exposes them
 * through AppStatsSettings. The constructor seeds all five fields from AppStatsSettingsDefaults
 * before Gson reads the response, so a key absent from the JSON keeps its default. Every getter
 * returns its field unchanged.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi;

import com.zalrobex.weplansdk.AppStatsSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppStatsKpiSettingsResponse implements AppStatsSettings {

    /**
     * Retention limits are set separately for each unit, each under its own key: data in days, and
     * usage in days, weeks and months.
     */
    @SerializedName("dataMaxDays")
    @Expose
    private final int dataMaxDays;

    @SerializedName("usageMaxDays")
    @Expose
    private final int usageMaxDays;

    @SerializedName("usageMaxWeeks")
    @Expose
    private final int usageMaxWeeks;

    @SerializedName("usageMaxMonths")
    @Expose
    private final int usageMaxMonths;

    /**
     * The key fineGrain backs shouldGetFineGrainData.
     */
    @SerializedName("fineGrain")
    @Expose
    private final boolean fineGrain;

    public AppStatsKpiSettingsResponse() {
        this.fineGrain = AppStatsSettingsDefaults.INSTANCE.shouldGetFineGrainData();
        this.dataMaxDays = AppStatsSettingsDefaults.INSTANCE.getDataMaxDays();
        this.usageMaxDays = AppStatsSettingsDefaults.INSTANCE.getUsageMaxDays();
        this.usageMaxWeeks = AppStatsSettingsDefaults.INSTANCE.getUsageMaxWeeks();
        this.usageMaxMonths = AppStatsSettingsDefaults.INSTANCE.getUsageMaxMonths();
    }

    @Override
    public int getDataMaxDays() {
        return this.dataMaxDays;
    }

    @Override
    public int getUsageMaxDays() {
        return this.usageMaxDays;
    }

    @Override
    public int getUsageMaxMonths() {
        return this.usageMaxMonths;
    }

    @Override
    public int getUsageMaxWeeks() {
        return this.usageMaxWeeks;
    }

    @Override
    public boolean shouldGetFineGrainData() {
        return this.fineGrain;
    }
}
