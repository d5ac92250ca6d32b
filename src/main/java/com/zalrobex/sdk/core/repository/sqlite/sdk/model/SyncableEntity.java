/*
 * Base ORMLite row for every synchronisable event. It holds the generated id, the subscription,
 * the event time with its timezone, the SDK version data and the SIM connection status. Subclasses
 * add their own columns and fill them in setCustomData, while setCommonInfo fills the columns here
 * from the same source event. On write the date is split into milliseconds and a timezone string,
 * and getDate rebuilds a WeplanDate from those two values.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.DataEvent;
import com.zalrobex.weplansdk.SimConnectionStatus;
import com.zalrobex.weplansdk.Syncable;
import com.zalrobex.weplansdk.SyncEventData;
import com.zalrobex.weplansdk.SyncInfo;
import com.j256.ormlite.field.DatabaseField;

public abstract class SyncableEntity<T extends DataEvent> implements Syncable, SyncEventData, SyncInfo {

    /**
     * Column names used by the annotations below; the private constructor leaves INSTANCE as the
     * only instance.
     */
    public static final class Field {

        public static final Field INSTANCE = new Field();

        public static final String ID = "_id";
        public static final String SUBSCRIPTION_ID = "subscription_id";
        public static final String TIMESTAMP = "timestamp";
        public static final String TIMEZONE = "timezone";
        public static final String SDK_VERSION = "sdk_version";
        public static final String SDK_VERSION_NAME = "sdk_version_name";
        public static final String SIM_CONNECTION_STATUS = "sim_connection_status";

        private Field() {}
    }

    public final int getRowId() {
        return id;
    }

    /**
     * With generatedId the database assigns the id on insert, and allowGeneratedIdInsert lets a
     * row keep an id that is already set on the object.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = Field.ID)
    private int id;

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    private int subscriptionId;

    @DatabaseField(columnName = Field.TIMESTAMP)
    private long timestamp;

    @DatabaseField(columnName = Field.TIMEZONE)
    private String timezone;

    /**
     * These defaults stay in place unless setSdkInfo overwrites both values.
     */
    @DatabaseField(columnName = Field.SDK_VERSION)
    private int sdkVersion = 331;

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    private String sdkVersionName = "3.0.3";

    @DatabaseField(columnName = Field.SIM_CONNECTION_STATUS)
    private String simConnectionStatus;

    public final void setSdkInfo(int sdkVersion, String sdkVersionName) {
        this.sdkVersion = sdkVersion;
        this.sdkVersionName = sdkVersionName;
    }

    public void setCommonInfo(int subscriptionId, T data) {
        this.subscriptionId = subscriptionId;
        // The event date is converted to its local form before its millis and timezone are taken.
        // getDate and getSimConnectionStatus of the source must be non-null here.
        WeplanDate date = data.getDate().toLocalDate();
        this.timestamp = date.getMillis();
        this.timezone = date.getTimezone();
        this.simConnectionStatus = data.getSimConnectionStatus().toJsonString();
    }

    public abstract void setCustomData(T data);

    @Override
    public int getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String getSdkVersionName() {
        return sdkVersionName;
    }

    @Override
    public SimConnectionStatus getSimConnectionStatus() {
        String serivceState = simConnectionStatus;
        SimConnectionStatus simConnectionStatus = (serivceState == null) ? null : SimConnectionStatus.Companion.fromJsonString(serivceState);
        // A null column, or a parse that returns null, gives SimConnectionStatus.Default.DEFAULT
        // instead of null.
        return (simConnectionStatus == null) ? SimConnectionStatus.Default.DEFAULT : simConnectionStatus;
    }

    @Override
    public WeplanDate getDate() {
        return new WeplanDate(this.timestamp, this.timezone);
    }

    @Override
    public int getSubscriptionId() {
        return subscriptionId;
    }
}
