/*
 * Carries the alarm and sync timing section of the SDK configuration. The constructor seeds every
 * field from AlarmDefaults, and Gson, which builds the object through that constructor, then
 * overwrites only the keys present in the JSON, so a partial object mixes server values with
 * defaults. The interval type travels as an int and is turned back into an AlarmIntervalType on
 * each read.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.weplansdk.AlarmIntervalType;
import com.zalrobex.weplansdk.AlarmSettings;
import com.zalrobex.weplansdk.AlarmSettings.AlarmDefaults;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AlarmSettingsResponse implements AlarmSettings {

    @SerializedName("intervalMinutes")
    @Expose
    private final int alarmIntervalMinutes;

    /**
     * Stored as the enum's int value rather than the enum itself, so the JSON carries a plain
     * number and the default is written through getValue.
     */
    @SerializedName("intervalType")
    @Expose
    private final int alarmIntervalTypeValue;

    @SerializedName("syncFirstDelayMillis")
    @Expose
    private final long alarmSyncFirstDelayMillis;

    @SerializedName("syncDefaultDelayMillis")
    @Expose
    private final long alarmSyncDefaultDelayMillis;

    @SerializedName("syncDeadlineMillis")
    @Expose
    private final long alarmSyncDeadlineMillis;

    public AlarmSettingsResponse() {
        this.alarmIntervalMinutes = AlarmDefaults.INSTANCE.getIntervalAlarmMinutes();
        this.alarmIntervalTypeValue = AlarmDefaults.INSTANCE.getIntervalAlarmType().getValue();
        this.alarmSyncFirstDelayMillis = AlarmDefaults.INSTANCE.getSyncAlarmFirstDelayMillis();
        this.alarmSyncDefaultDelayMillis = AlarmDefaults.INSTANCE.getSyncAlarmDefaultDelayMillis();
        this.alarmSyncDeadlineMillis = AlarmDefaults.INSTANCE.getSyncAlarmDeadlineMillis();
    }

    @Override
    public int getIntervalAlarmMinutes() {
        return this.alarmIntervalMinutes;
    }

    @Override
    public AlarmIntervalType getIntervalAlarmType() {
        // Converts on every call through AlarmIntervalType.Factory.fromValue; what an unrecognized
        // number yields is decided there, not here.
        return AlarmIntervalType.Factory.fromValue(this.alarmIntervalTypeValue);
    }

    @Override
    public long getSyncAlarmDeadlineMillis() {
        return this.alarmSyncDeadlineMillis;
    }

    @Override
    public long getSyncAlarmDefaultDelayMillis() {
        return this.alarmSyncDefaultDelayMillis;
    }

    @Override
    public long getSyncAlarmFirstDelayMillis() {
        return this.alarmSyncFirstDelayMillis;
    }

    @Override
    public String toJsonString() {
        return AlarmSettings.DefaultImpls.toJsonString(this);
    }

}
