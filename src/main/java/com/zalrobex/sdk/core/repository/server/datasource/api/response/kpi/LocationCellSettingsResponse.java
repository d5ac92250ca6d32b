/*
 * Holds location and cell settings from server JSON and exposes them through LocationCellSettings.
 * The constructor seeds all four fields from LocationCellSettingsDefaults, so Gson replaces only
 * those whose keys appear in the response. The interface getters and the getRaw getters return the
 * same fields. toJsonString passes this object to LocationCellSettingsJson.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi;

import com.zalrobex.weplansdk.LocationCellSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LocationCellSettingsResponse implements LocationCellSettings {

    @SerializedName("locationMinAccuracy")
    @Expose
    private final int rawLocationMinAccuracy;

    /**
     * The key locationMaxElapsedTime is stored as an int and returned by
     * getLocationMaxTimeElapsedMillis.
     */
    @SerializedName("locationMaxElapsedTime")
    @Expose
    private final int rawLocationMaxElapsedTime;

    /**
     * The key locationGeohashLevel is returned by getLocationGeohashLevel; of the four fields,
     * only the cell ban time is a long.
     */
    @SerializedName("locationGeohashLevel")
    @Expose
    private final int rawGeohashLevel;

    @SerializedName("cellBanTime")
    @Expose
    private final long rawCellBanTime;

    public LocationCellSettingsResponse() {
        this.rawLocationMinAccuracy = LocationCellSettingsDefaults.INSTANCE.getLocationMinAccuracy();
        this.rawLocationMaxElapsedTime = LocationCellSettingsDefaults.INSTANCE.getLocationMaxTimeElapsedMillis();
        this.rawGeohashLevel = LocationCellSettingsDefaults.INSTANCE.getLocationGeohashLevel();
        this.rawCellBanTime = LocationCellSettingsDefaults.INSTANCE.getCellBanTime();
    }

    @Override
    public int getLocationMinAccuracy() {
        return this.rawLocationMinAccuracy;
    }

    @Override
    public int getLocationMaxTimeElapsedMillis() {
        return this.rawLocationMaxElapsedTime;
    }

    @Override
    public int getLocationGeohashLevel() {
        return this.rawGeohashLevel;
    }

    @Override
    public long getCellBanTime() {
        return this.rawCellBanTime;
    }

    /**
     * These raw getters duplicate the interface getters above and read the same fields.
     */
    public final int getRawLocationMinAccuracy() {
        return this.rawLocationMinAccuracy;
    }

    public final int getRawLocationMaxElapsedTime() {
        return this.rawLocationMaxElapsedTime;
    }

    public final int getRawGeohashLevel() {
        return this.rawGeohashLevel;
    }

    public final long getRawCellBanTime() {
        return this.rawCellBanTime;
    }

    @Override
    public String toJsonString() {
        return LocationCellSettingsJson.toJson(this);
    }
}
