/*
 * Summarizes battery behaviour over a period for a subscription as a row of the ORMLite table
 * battery_status. The row holds the lowest and highest level, the start and end level, the time
 * spent charging, full, discharging and not charging, and cell data stored as JSON for each of
 * those states. invoke sets the key columns first, including a formatted local date. updateData is
 * then called once per snapshot: it tightens the lowest and highest level, adds the times,
 * replaces the end level and fixes the start level only while the row has no id. The getters parse
 * the stored JSON again on every call.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.utils.date.WeplanDateUtils;
import com.zalrobex.weplansdk.BatteryStatusData;
import com.zalrobex.weplansdk.BatteryStatusRepository;
import com.zalrobex.weplansdk.BatteryStatusSnapshot;
import com.zalrobex.weplansdk.CellDataModel;
import com.zalrobex.weplansdk.SimConnectionStatus;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import kotlin.jvm.functions.Function3;

/**
 * Function3 is used as a raw type, so the untyped invoke returns Object and forwards to the typed
 * overload.
 */
@DatabaseTable(tableName = "battery_status")
public final class BatteryStatusEntity implements BatteryStatusData, BatteryStatusRepository.Updatable, Function3 {

    /**
     * These constants name the columns for the annotations below and for queries.
     */
    public static final class Field {

        public static final Field INSTANCE = new Field();

        public static final String ID = "_id";
        public static final String TIMESTAMP = "timestamp";
        public static final String SUBSCRIPTION_ID = "subscription_id";
        public static final String TIMEZONE = "timezone";
        public static final String GRANULARITY = "granularity";
        public static final String DATE = "date";
        public static final String MIN_BATTERY = "min_battery";
        public static final String MAX_BATTERY = "max_battery";
        public static final String CHARGING_TIME = "charging_time";
        public static final String FULL_TIME = "full_time";
        public static final String DISCHARGING_TIME = "discharging_time";
        public static final String NOT_CHARGING_TIME = "not_charging_time";
        public static final String BATTERY_START = "battery_start";
        public static final String BATTERY_END = "battery_end";
        public static final String CELL_CHARGING = "cell_charging";
        public static final String CELL_FULL = "cell_full";
        public static final String CELL_DISCHARGING = "cell_discharging";
        public static final String CELL_NOT_CHARGING = "cell_not_charging";
        public static final String DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status";
        public static final String SDK_VERSION = "sdk_version";
        public static final String SDK_VERSION_NAME = "sdk_version_name";

        private Field() {
        }
    }

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = Field.ID)
    private int id;
    @DatabaseField(columnName = Field.TIMESTAMP)
    private long timestamp;
    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    private int subscriptionId;
    @DatabaseField(columnName = Field.TIMEZONE)
    private String timeZone;
    @DatabaseField(columnName = Field.GRANULARITY)
    private int granularity;
    /**
     * The local date is stored as formatted text next to the timestamp, and only invoke writes it.
     */
    @DatabaseField(columnName = Field.DATE)
    private String date;
    /**
     * The lowest level starts at 100 and the highest at 0, so the first update takes the
     * snapshot's own values. For example, a first snapshot with lowest 40 and highest 80 gives 40
     * and 80, and a second with 35 and 60 gives 35 and 80.
     */
    @DatabaseField(columnName = Field.MIN_BATTERY)
    private int minBattery = 100;
    @DatabaseField(columnName = Field.MAX_BATTERY)
    private int maxBattery;
    /**
     * The four state durations are added on every update and never replaced.
     */
    @DatabaseField(columnName = Field.CHARGING_TIME)
    private long chargingTime;
    @DatabaseField(columnName = Field.FULL_TIME)
    private long fullTime;
    @DatabaseField(columnName = Field.DISCHARGING_TIME)
    private long dischargingTime;
    @DatabaseField(columnName = Field.NOT_CHARGING_TIME)
    private long notChargingTime;
    /**
     * The start level is written only while the entity is new, and the end level is replaced by
     * each snapshot.
     */
    @DatabaseField(columnName = Field.BATTERY_START)
    private int batteryStart;
    @DatabaseField(columnName = Field.BATTERY_END)
    private int batteryEnd;
    /**
     * These four JSON columns keep their last value when a snapshot has no cell data for that
     * state.
     */
    @DatabaseField(columnName = Field.CELL_CHARGING)
    private String cellCharging;
    @DatabaseField(columnName = Field.CELL_FULL)
    private String cellFull;
    @DatabaseField(columnName = Field.CELL_DISCHARGING)
    private String cellDischarging;
    @DatabaseField(columnName = Field.CELL_NOT_CHARGING)
    private String cellNotCharging;
    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private String dataSimConnectionStatus;
    /**
     * These defaults are field initializers that no method here changes, so a loaded row shows its
     * stored values instead.
     */
    @DatabaseField(columnName = Field.SDK_VERSION)
    private int sdkVersion = 331;
    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    private String sdkVersionName = "3.0.3";

    // An entity without a generated id has not been stored yet
    private boolean isNew() {
        // This relies on the generated id. Once ORMLite creates the row, or an id is preset for
        // allowGeneratedIdInsert, the start level stops being updated.
        return id == 0;
    }

    @Override
    public CellDataModel getCellCharging() {
        // Each call parses the stored text into a new object, and what happens with a null column
        // depends on CellDataModel.Factory.
        return CellDataModel.Factory.fromJson(cellCharging);
    }

    @Override
    public CellDataModel getCellDischarging() {
        return CellDataModel.Factory.fromJson(cellDischarging);
    }

    @Override
    public CellDataModel getCellFull() {
        return CellDataModel.Factory.fromJson(cellFull);
    }

    @Override
    public CellDataModel getCellNotCharging() {
        return CellDataModel.Factory.fromJson(cellNotCharging);
    }

    @Override
    public int getBatteryStartPercentageLevel() {
        return batteryStart;
    }

    @Override
    public int getBatteryEndPercentageLevel() {
        return batteryEnd;
    }

    public int getBatteryConsumptionPercentage() {
        // The consumption and the helpers below are computed by the interface default bodies and
        // have no columns.
        return BatteryStatusData.DefaultImpls.getBatteryConsumptionPercentage(this);
    }

    @Override
    public WeplanDate getDate() {
        // This is rebuilt from the millis and zone, not from the formatted date column.
        return new WeplanDate(timestamp, timeZone);
    }

    @Override
    public int getMinBatteryPercentageLevel() {
        return minBattery;
    }

    @Override
    public int getMaxBatteryPercentageLevel() {
        return maxBattery;
    }

    @Override
    public long getChargingTimeInMillis() {
        return chargingTime;
    }

    @Override
    public long getFullTimeInMillis() {
        return fullTime;
    }

    @Override
    public long getDischargingTimeInMillis() {
        return dischargingTime;
    }

    @Override
    public long getNotChargingTimeInMillis() {
        return notChargingTime;
    }

    public long getTotalTimeSpentInMillis() {
        return BatteryStatusData.DefaultImpls.getTotalTimeSpentInMillis(this);
    }

    public boolean hasBeenCharging() {
        return BatteryStatusData.DefaultImpls.hasBeenCharging(this);
    }

    @Override
    public boolean isGeoReferenced() {
        return BatteryStatusData.DefaultImpls.isGeoReferenced(this);
    }

    @Override
    public void updateData(BatteryStatusSnapshot snapshotData) {
        minBattery = Math.min(minBattery, snapshotData.getMinBatteryPercentageLevel());
        maxBattery = Math.max(maxBattery, snapshotData.getMaxBatteryPercentageLevel());
        chargingTime += snapshotData.getChargingTimeInMillis();
        fullTime += snapshotData.getFullTimeInMillis();
        dischargingTime += snapshotData.getDischargingTimeInMillis();
        notChargingTime += snapshotData.getNotChargingTimeInMillis();
        // The latest snapshot's end level always wins, so after several updates it reflects only
        // the last one.
        batteryEnd = snapshotData.getBatteryEndPercentageLevel();
        if (isNew()) {
            batteryStart = snapshotData.getBatteryStartPercentageLevel();
        }

        // Each state's cell data is overwritten only when the snapshot supplies it, so earlier
        // states survive a snapshot that lacks them.
        CellDataModel charging = snapshotData.getCellCharging();
        if (charging != null) {
            cellCharging = charging.toJsonString();
        }
        CellDataModel full = snapshotData.getCellFull();
        if (full != null) {
            cellFull = full.toJsonString();
        }
        CellDataModel discharging = snapshotData.getCellDischarging();
        if (discharging != null) {
            cellDischarging = discharging.toJsonString();
        }
        CellDataModel notCharging = snapshotData.getCellNotCharging();
        if (notCharging != null) {
            cellNotCharging = notCharging.toJsonString();
        }
        // The snapshot's status is dereferenced directly, so it must not be null.
        dataSimConnectionStatus = snapshotData.getSimConnectionStatus().toJsonString();
    }

    public BatteryStatusEntity invoke(WeplanDate weplanDate, int subscriptionId, int granularity) {
        this.subscriptionId = subscriptionId;
        this.granularity = granularity;
        this.timestamp = weplanDate.getMillis();
        this.timeZone = weplanDate.getTimezone();
        // The timestamp and zone are kept for getDate, while this text holds the local calendar
        // date.
        this.date = WeplanDateUtils.Companion.formatDateTime(weplanDate.toLocalDate());

        return this;
    }

    // Untyped Function3 entry point
    @Override
    public Object invoke(Object weplanDate, Object subscriptionId, Object granularity) {
        // The order here is date first, then subscription id and granularity, which differs from
        // AppUsageEntity. A wrong order throws ClassCastException.
        return invoke((WeplanDate) weplanDate, ((Number) subscriptionId).intValue(), ((Number) granularity).intValue());
    }

    @Override
    public int getSubscriptionId() {
        return subscriptionId;
    }

    @Override
    public int getGranularity() {
        return granularity;
    }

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
        SimConnectionStatus status = dataSimConnectionStatus == null ?
                null :
                SimConnectionStatus.Factory.fromJson(dataSimConnectionStatus);
        // If the column is null or parsing yields null, the result falls back to the None
        // singleton.
        return status == null ? SimConnectionStatus.None.INSTANCE : status;
    }

    public int getId() {
        // Zero means not yet stored, which isNew depends on.
        return id;
    }
}
