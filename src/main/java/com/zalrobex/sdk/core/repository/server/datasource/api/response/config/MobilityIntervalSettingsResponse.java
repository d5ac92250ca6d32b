/*
 * Holds the interval-based mobility tuning from the "interval" part of the mobility section. Every
 * field is seeded from MobilityIntervalDefaults in the constructor, which Gson runs before
 * applying the JSON, so any key left out keeps its default. Each getter returns its field
 * unchanged, and toJsonString hands this object to the shared MobilityIntervalSettings
 * implementation.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.weplansdk.MobilityIntervalSettings;
import com.zalrobex.weplansdk.MobilityIntervalSettings.MobilityIntervalDefaults;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MobilityIntervalSettingsResponse implements MobilityIntervalSettings {

    @SerializedName("enabled")
    @Expose
    private final boolean isEnabled;

    @SerializedName("minWindowMobilityChange")
    @Expose
    private final int minWindowMobilityChange;

    /**
     * The five hint fields are ints read straight from keys of the same names; no value is
     * range-checked here, so a negative or zero count from the server reaches callers as is.
     */
    @SerializedName("hintMaxTimeCellMinutes")
    @Expose
    private final int hintMaxTimeCellMinutes;

    @SerializedName("hintNeighboringCellsMin")
    @Expose
    private final int hintNeighboringCellsMin;

    @SerializedName("hintCellsMinForInVehicle")
    @Expose
    private final int hintCellsMinForInVehicle;

    @SerializedName("hintCellsMaxForStill")
    @Expose
    private final int hintCellsMaxForStill;

    @SerializedName("hintConcentratedCellsMinForInVehicle")
    @Expose
    private final int hintConcentratedCellsMinForInVehicle;

    /**
     * The only floating-point field; a JSON integer such as 5 is read into it as 5.0.
     */
    @SerializedName("triggerLockGpsSpeed")
    @Expose
    private final double triggerLockGpsSpeed;

    @SerializedName("unlockStillLocationDistance")
    @Expose
    private final int unlockStillLocationDistance;

    /**
     * Every assignment reads the same MobilityIntervalDefaults singleton, so a fresh instance with
     * no JSON applied reports exactly the default values.
     */
    public MobilityIntervalSettingsResponse() {
        this.isEnabled = MobilityIntervalDefaults.INSTANCE.isEnabled();
        this.minWindowMobilityChange = MobilityIntervalDefaults.INSTANCE.getMinWindowsForMobilityChange();
        this.hintMaxTimeCellMinutes = MobilityIntervalDefaults.INSTANCE.getHintMaxTimeCellMinutes();
        this.hintNeighboringCellsMin = MobilityIntervalDefaults.INSTANCE.getHintNeighboringCellsMin();
        this.hintCellsMinForInVehicle = MobilityIntervalDefaults.INSTANCE.getHintCellsMinForInVehicle();
        this.hintCellsMaxForStill = MobilityIntervalDefaults.INSTANCE.getHintCellsMaxForStill();
        this.hintConcentratedCellsMinForInVehicle = MobilityIntervalDefaults.INSTANCE.getHintConcentratedCellsMinForInVehicle();
        this.triggerLockGpsSpeed = MobilityIntervalDefaults.INSTANCE.getTriggerLockGpsSpeed();
        this.unlockStillLocationDistance = MobilityIntervalDefaults.INSTANCE.getUnlockStillLocationDistance();
    }

    @Override
    public int getHintCellsMaxForStill() {
        return this.hintCellsMaxForStill;
    }

    @Override
    public int getHintCellsMinForInVehicle() {
        return this.hintCellsMinForInVehicle;
    }

    @Override
    public int getHintConcentratedCellsMinForInVehicle() {
        return this.hintConcentratedCellsMinForInVehicle;
    }

    @Override
    public int getHintMaxTimeCellMinutes() {
        return this.hintMaxTimeCellMinutes;
    }

    @Override
    public int getHintNeighboringCellsMin() {
        return this.hintNeighboringCellsMin;
    }

    @Override
    public int getMinWindowsForMobilityChange() {
        return this.minWindowMobilityChange;
    }

    @Override
    public double getTriggerLockGpsSpeed() {
        return this.triggerLockGpsSpeed;
    }

    @Override
    public int getUnlockStillLocationDistance() {
        return this.unlockStillLocationDistance;
    }

    @Override
    public boolean isEnabled() {
        return this.isEnabled;
    }

    @Override
    public String toJsonString() {
        return MobilityIntervalSettings.DefaultImpls.toJsonString(this);
    }

}
