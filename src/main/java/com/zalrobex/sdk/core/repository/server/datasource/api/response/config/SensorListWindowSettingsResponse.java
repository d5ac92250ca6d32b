/*
 * Carries sensor sampling window settings from server JSON and exposes them through
 * SensorSamplingSettings. The no-argument constructor first fills every field from
 * SensorSamplingSettingsDefaults. Gson calls that constructor before reading, so it overwrites
 * only the keys present in the JSON and the defaults stand for the rest. Sensor types travel as
 * name strings and are turned back into SensorType values on each read of the list. toJsonString
 * hands the whole object to a shared serializer.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.weplansdk.SensorSamplingSettings;
import com.zalrobex.weplansdk.SensorType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SensorListWindowSettingsResponse implements SensorSamplingSettings {

    @SerializedName("windowDurationSeconds")
    @Expose
    private final int windowDurationSeconds;

    /**
     * The key sensorDelay is returned by getSensorDelayInMicroSeconds.
     */
    @SerializedName("sensorDelay")
    @Expose
    private final int sensorDelayMicroSeconds;

    // Sensor types are kept by name for serialization
    @SerializedName("sensorTypeList")
    @Expose
    private final List<String> sensorTypeRawList;

    /**
     * Each of the three percentile thresholds is read from its own key and defaulted separately in
     * the constructor, so the response may supply any subset of them.
     */
    @SerializedName("percentileStrictStill")
    @Expose
    private final double percentileStrictStill;
    @SerializedName("percentileSoftStill")
    @Expose
    private final double percentileSoftStill;
    @SerializedName("percentileWalking")
    @Expose
    private final double percentileWalking;

    public SensorListWindowSettingsResponse() {
        SensorSamplingSettingsDefaults defaults = SensorSamplingSettingsDefaults.INSTANCE;
        this.windowDurationSeconds = defaults.getWindowDurationInSeconds();
        this.sensorDelayMicroSeconds = defaults.getSensorDelayInMicroSeconds();
        Iterable<SensorType> sensorTypes = defaults.getSensorTypeList();
        // collectionSizeOrDefault gives the real size when the defaults are a Collection and 10
        // otherwise; it serves only as the starting capacity, and each SensorType is stored by its
        // name.
        ArrayList<String> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sensorTypes, 10));
        for (SensorType sensorType : sensorTypes) {
            list.add(sensorType.getName());
        }
        this.sensorTypeRawList = list;
        SensorSamplingSettingsDefaults sensorSamplingSettingsDefaults = SensorSamplingSettingsDefaults.INSTANCE;
        this.percentileStrictStill = sensorSamplingSettingsDefaults.getStrictStillPercentile();
        this.percentileSoftStill = sensorSamplingSettingsDefaults.getSoftStillPercentile();
        this.percentileWalking = sensorSamplingSettingsDefaults.getWalkingPercentile();
    }

    @Override
    public List<SensorType> getSensorTypeList() {
        Iterable<String> rawList = this.sensorTypeRawList;
        // Builds a new list on every call by looking up each stored name with fromName, keeping
        // the stored order, so changing the returned list does not alter this object.
        ArrayList<SensorType> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rawList, 10));
        for (String name : rawList) {
            list.add(SensorType.Companion.fromName(name));
        }
        return list;
    }

    @Override
    public int getSensorDelayInMicroSeconds() {
        return this.sensorDelayMicroSeconds;
    }

    @Override
    public int getWindowDurationInSeconds() {
        return this.windowDurationSeconds;
    }

    @Override
    public double getSoftStillPercentile() {
        return this.percentileSoftStill;
    }

    @Override
    public double getStrictStillPercentile() {
        return this.percentileStrictStill;
    }

    @Override
    public double getWalkingPercentile() {
        return this.percentileWalking;
    }

    @Override
    public String toJsonString() {
        return SensorSamplingSettings.SensorSamplingSettingsJson.toJson(this);
    }
}
