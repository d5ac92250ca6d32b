/*
 * Stores one app's data traffic, foreground time and launch counts for a subscription and a time
 * period as a row of the ORMLite table app_usage. The row is split into Wi-Fi, 2G, 3G, 4G and
 * unknown buckets. The three-argument invoke sets the subscription, period and timestamp. The
 * invoke that takes an AppUsageDetail overwrites every metric from another detail. updateData adds
 * one new sample to the bucket that matches its connection. Reads go through the AppUsageDetail
 * getters, which replace null text columns with fallbacks and rebuild the date and SIM status from
 * stored millis, zone and JSON. The class never saves itself, so callers must persist it through
 * ORMLite after changing it.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.AppInfo;
import com.zalrobex.weplansdk.AppUsageDetail;
import com.zalrobex.weplansdk.AppUsageRepository;
import com.zalrobex.weplansdk.CellSnapshot;
import com.zalrobex.weplansdk.ConnectionType;
import com.zalrobex.weplansdk.CoverageType;
import com.zalrobex.weplansdk.SimConnectionStatus;
import com.zalrobex.weplansdk.WifiInfo2;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Implementing the Kotlin function types lets an instance be passed where an initializer is
 * expected: Function1 fills it from a detail, and Function3 sets its key columns.
 */
@DatabaseTable(tableName = "app_usage")
public final class AppUsageEntity implements AppUsageDetail, AppUsageRepository.Updatable, Function1<AppUsageDetail, AppUsageEntity>, Function3<Object, Object, Object, AppUsageEntity> {

    /**
     * The column names are compile-time constants, so the annotations below can use them, and they
     * can also be used in queries. The private constructor and INSTANCE follow the shape of a
     * Kotlin object.
     */
    public static final class Field {

        public static final Field INSTANCE = new Field();

        public static final String ID = "_id";
        public static final String TIMESTAMP = "timestamp";
        public static final String TIMEZONE = "timezone";
        public static final String SUBSCRIPTION_ID = "subscription_id";
        public static final String GRANULARITY = "granularity";
        public static final String MNC = "mnc";
        public static final String HAS_USAGE_STATS = "has_usage_stats";
        public static final String APP_UID = "app_uid";
        public static final String APP_PACKAGE = "app_package";
        public static final String APP_NAME = "app_name";
        public static final String ID_IP_RANGE = "id_ip_range";
        public static final String PROVIDER_IP_RANGE = "provider_ip_range";
        public static final String PROVIDER_RANGE_START = "provider_range_start";
        public static final String PROVIDER_RANGE_END = "provider_range_end";
        public static final String BYTES_IN_2G = "bytes_in_2g";
        public static final String BYTES_OUT_2G = "bytes_out_2g";
        public static final String TIME_USAGE_2G = "time_usage_2g";
        public static final String LAUNCHES_2G = "launches_2g";
        public static final String BYTES_IN_3G = "bytes_in_3g";
        public static final String BYTES_OUT_3G = "bytes_out_3g";
        public static final String TIME_USAGE_3G = "time_usage_3g";
        public static final String LAUNCHES_3G = "launches_3g";
        public static final String BYTES_IN_4G = "bytes_in_4g";
        public static final String BYTES_OUT_4G = "bytes_out_4g";
        public static final String TIME_USAGE_4G = "time_usage_4g";
        public static final String LAUNCHES_4G = "launches_4g";
        public static final String BYTES_IN_WIFI = "bytes_in_wifi";
        public static final String BYTES_OUT_WIFI = "bytes_out_wifi";
        public static final String TIME_USAGE_WIFI = "time_usage_wifi";
        public static final String LAUNCHES_WIFI = "launches_wifi";
        public static final String BYTES_IN_UNKNOWN = "bytes_in_unknown";
        public static final String BYTES_OUT_UNKNOWN = "bytes_out_unknown";
        public static final String TIME_USAGE_UNKNOWN = "time_usage_unknown";
        public static final String LAUNCHES_UNKNOWN = "launches_unknown";
        public static final String DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status";
        public static final String SDK_VERSION = "sdk_version";
        public static final String SDK_VERSION_NAME = "sdk_version_name";

        private Field() {
        }
    }

    // Common fields
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = Field.ID)
    private int id;
    /**
     * The epoch millis and the zone text are stored as two columns and joined again by
     * getDatetime. Both invoke forms always write them as a pair.
     */
    @DatabaseField(columnName = Field.TIMESTAMP)
    private long timestamp;
    @DatabaseField(columnName = Field.TIMEZONE)
    private String timeZone;
    /**
     * Only the three-argument invoke writes this column. The detail-copying invoke and updateData
     * leave it as it was.
     */
    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    private int subscriptionId;
    @DatabaseField(columnName = Field.GRANULARITY)
    private int granularity;
    @DatabaseField(columnName = Field.MNC)
    private int mnc;
    /**
     * updateData can only switch this flag on, so once any sample reports usage stats the row
     * keeps true. Only the detail-copying invoke can set it back to false.
     */
    @DatabaseField(columnName = Field.HAS_USAGE_STATS)
    private boolean hasUsageStats;
    @DatabaseField(columnName = Field.APP_UID)
    private int appUid;
    @DatabaseField(columnName = Field.APP_PACKAGE)
    private String appPackage;
    @DatabaseField(columnName = Field.APP_NAME)
    private String appName;

    // Wifi info fields
    @DatabaseField(columnName = Field.ID_IP_RANGE)
    private int idIpRange;
    /**
     * These columns change only for a Wi-Fi sample that carries provider info. Otherwise they keep
     * earlier values, and their getters turn null into an empty string.
     */
    @DatabaseField(columnName = Field.PROVIDER_IP_RANGE)
    private String providerIpRange;
    @DatabaseField(columnName = Field.PROVIDER_RANGE_START)
    private String providerRangeStart;
    @DatabaseField(columnName = Field.PROVIDER_RANGE_END)
    private String providerRangeEnd;

    // 2G metrics
    @DatabaseField(columnName = Field.BYTES_IN_2G)
    private long bytesIn2G;
    @DatabaseField(columnName = Field.BYTES_OUT_2G)
    private long bytesOut2G;
    @DatabaseField(columnName = Field.TIME_USAGE_2G)
    private long timeUsage2G;
    @DatabaseField(columnName = Field.LAUNCHES_2G)
    private int launches2G;

    // 3G metrics
    @DatabaseField(columnName = Field.BYTES_IN_3G)
    private long bytesIn3G;
    @DatabaseField(columnName = Field.BYTES_OUT_3G)
    private long bytesOut3G;
    @DatabaseField(columnName = Field.TIME_USAGE_3G)
    private long timeUsage3G;
    @DatabaseField(columnName = Field.LAUNCHES_3G)
    private int launches3G;

    // 4G metrics
    @DatabaseField(columnName = Field.BYTES_IN_4G)
    private long bytesIn4G;
    @DatabaseField(columnName = Field.BYTES_OUT_4G)
    private long bytesOut4G;
    @DatabaseField(columnName = Field.TIME_USAGE_4G)
    private long timeUsage4G;
    @DatabaseField(columnName = Field.LAUNCHES_4G)
    private int launches4G;

    // WIFI metrics
    @DatabaseField(columnName = Field.BYTES_IN_WIFI)
    private long bytesInWifi;
    @DatabaseField(columnName = Field.BYTES_OUT_WIFI)
    private long bytesOutWifi;
    @DatabaseField(columnName = Field.TIME_USAGE_WIFI)
    private long timeUsageWifi;
    @DatabaseField(columnName = Field.LAUNCHES_WIFI)
    private int launchesWifi;

    // UNKNOWN metrics
    @DatabaseField(columnName = Field.BYTES_IN_UNKNOWN)
    private long bytesInUnknown;
    @DatabaseField(columnName = Field.BYTES_OUT_UNKNOWN)
    private long bytesOutUnknown;
    @DatabaseField(columnName = Field.TIME_USAGE_UNKNOWN)
    private long timeUsageUnknown;
    @DatabaseField(columnName = Field.LAUNCHES_UNKNOWN)
    private int launchesUnknown;

    /**
     * Stored as JSON text, replaced on every update, and parsed again each time
     * getSimConnectionStatus is called.
     */
    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private String dataSimConnectionStatus;
    /**
     * These are field initializers and no method here changes them. A new row therefore records
     * the defaults built into this class, while a loaded row holds whatever ORMLite reads back.
     */
    @DatabaseField(columnName = Field.SDK_VERSION)
    private int sdkVersion = 331;
    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    private String sdkVersionName = "3.0.3";

    /**
     * @param subscriptionId Sim Subscription ID.
     * @param date           Weplan Date.
     * @param granularity    Period that this entity represents.
     */
    public AppUsageEntity invoke(int subscriptionId, WeplanDate date, int granularity) {
        // Only the key columns are written and the metric counters are left alone, so calling this
        // on a filled entity re-keys it without clearing its totals.
        this.subscriptionId = subscriptionId;
        this.granularity = granularity;
        this.timestamp = date.getMillis();
        this.timeZone = date.getTimezone();

        return this;
    }

    // Untyped Function3 entry point
    @Override
    public AppUsageEntity invoke(Object subscriptionId, Object date, Object granularity) {
        // The arguments must come in the order subscription id, date, granularity. A wrong type
        // throws ClassCastException, and a null subscription id or granularity throws
        // NullPointerException when unboxed.
        return invoke(((Number) subscriptionId).intValue(), (WeplanDate) date, ((Number) granularity).intValue());
    }

    /**
     * Prepares this model with given detail
     * @param appUsageDetail must not be null
     * @return this
     */
    public AppUsageEntity invoke(AppUsageDetail appUsageDetail) {
        // Each metric is overwritten rather than added. The id, subscriptionId and sdk columns are
        // not copied. getDatetime and getSimConnectionStatus of the detail are dereferenced, so a
        // null from either throws NullPointerException.
        appUid = appUsageDetail.getUid();
        mnc = appUsageDetail.getMnc();
        hasUsageStats = appUsageDetail.hasUsageStatsPermission();
        appPackage = appUsageDetail.getPackageName();
        appName = appUsageDetail.getAppName();
        idIpRange = appUsageDetail.getIdIpRange();
        providerIpRange = appUsageDetail.getProviderIpRange();
        providerRangeStart = appUsageDetail.getIpRangeStart();
        providerRangeEnd = appUsageDetail.getIpRangeEnd();
        bytesInWifi = appUsageDetail.getBytesInWifi();
        bytesOutWifi = appUsageDetail.getBytesOutWifi();
        timeUsageWifi = appUsageDetail.getTimeUsageWifiInMillis();
        launchesWifi = appUsageDetail.getLaunchesWifi();
        bytesIn2G = appUsageDetail.getBytesIn2G();
        bytesOut2G = appUsageDetail.getBytesOut2G();
        timeUsage2G = appUsageDetail.getTimeUsage2GInMillis();
        launches2G = appUsageDetail.getLaunches2G();
        bytesIn3G = appUsageDetail.getBytesIn3G();
        bytesOut3G = appUsageDetail.getBytesOut3G();
        timeUsage3G = appUsageDetail.getTimeUsage3GInMillis();
        launches3G = appUsageDetail.getLaunches3G();
        bytesIn4G = appUsageDetail.getBytesIn4G();
        bytesOut4G = appUsageDetail.getBytesOut4G();
        timeUsage4G = appUsageDetail.getTimeUsage4GInMillis();
        launches4G = appUsageDetail.getLaunches4G();
        bytesInUnknown = appUsageDetail.getBytesInUnknown();
        bytesOutUnknown = appUsageDetail.getBytesOutUnknown();
        timeUsageUnknown = appUsageDetail.getTimeUsageUnknownInMillis();
        launchesUnknown = appUsageDetail.getLaunchesUnknown();
        // Granularity and time from the detail replace any set by the three-argument invoke. Call
        // that invoke afterwards if other key values are wanted.
        granularity = appUsageDetail.getGranularity();
        timestamp = appUsageDetail.getDatetime().getMillis();
        timeZone = appUsageDetail.getDatetime().getTimezone();
        dataSimConnectionStatus = appUsageDetail.getSimConnectionStatus().toJsonString();
        return this;
    }

    /**
     * ORMLite inserts a non-zero id set here as it is, because allowGeneratedIdInsert is on. An id
     * of zero leaves the database to generate one.
     */
    public final void setId(int id) {
        this.id = id;
    }

    /**
     * Updates data according to cell snapshot connection status.
     */
    @Override
    public void updateData(CellSnapshot cellSnapshot, AppInfo appInfo, int mnc) {
        // Identity, mnc and SIM status are replaced with the latest sample on each call, while the
        // counters further down are added to.
        appUid = appInfo.getUid();
        appName = appInfo.getAppName();
        appPackage = appInfo.getPackageName();
        this.mnc = mnc;
        dataSimConnectionStatus = cellSnapshot.getSimConnectionStatus().toJsonString();
        if (appInfo.hasUsageStats()) {
            hasUsageStats = true;
        }
        // The bucket is chosen once per sample. Under WIFI, the Wi-Fi byte counts go into the
        // Wi-Fi bucket. Otherwise the coverage picks a mobile bucket and the mobile byte counts
        // are used. For example, a 3G sample with 500 mobile bytes in, 1200 ms and 1 launch adds
        // 500, 1200 and 1 to bytesIn3G, timeUsage3G and launches3G, and its Wi-Fi bytes are
        // ignored.
        ConnectionType connectionType = cellSnapshot.getConnection();
        if (connectionType == ConnectionType.WIFI) {
            WifiInfo2 wifiInfo = cellSnapshot.getWifiInfo();
            // A missing wifiInfo or provider info skips only the provider columns. The traffic
            // below is still counted.
            if (wifiInfo != null && wifiInfo.hasWifiProviderInfo()) {
                idIpRange = wifiInfo.getWifiProviderId();
                providerIpRange = wifiInfo.getWifiProviderName();
                providerRangeStart = wifiInfo.getIpRangeStart();
                providerRangeEnd = wifiInfo.getIpRangeEnd();
            }
            bytesInWifi += appInfo.getWifiBytesIn();
            bytesOutWifi += appInfo.getWifiBytesOut();
            timeUsageWifi += appInfo.getTimeUsageInMillis();
            launchesWifi += appInfo.getLaunches();
        } else {
            // getNetwork() is dereferenced, and a switch on a null coverage value throws
            // NullPointerException.
            CoverageType coverageType = cellSnapshot.getNetwork().getCoverage();
            switch (coverageType) {
                case COVERAGE_2G:
                    bytesIn2G += appInfo.getMobileBytesIn();
                    bytesOut2G += appInfo.getMobileBytesOut();
                    timeUsage2G += appInfo.getTimeUsageInMillis();
                    launches2G += appInfo.getLaunches();
                    break;
                case COVERAGE_3G:
                    bytesIn3G += appInfo.getMobileBytesIn();
                    bytesOut3G += appInfo.getMobileBytesOut();
                    timeUsage3G += appInfo.getTimeUsageInMillis();
                    launches3G += appInfo.getLaunches();
                    break;
                case COVERAGE_4G:
                    bytesIn4G += appInfo.getMobileBytesIn();
                    bytesOut4G += appInfo.getMobileBytesOut();
                    timeUsage4G += appInfo.getTimeUsageInMillis();
                    launches4G += appInfo.getLaunches();
                    break;
                // 5G, limited, off, no SIM and the other listed states all go into the unknown
                // bucket, so its totals mix these states.
                case COVERAGE_UNKNOWN:
                case COVERAGE_5G:
                case COVERAGE_LIMITED:
                case COVERAGE_NULL:
                case COVERAGE_OFF:
                case COVERAGE_SIM_UNAVAILABLE:
                case COVERAGE_ON_UNKNOWN: {
                    bytesInUnknown += appInfo.getMobileBytesIn();
                    bytesOutUnknown += appInfo.getMobileBytesOut();
                    timeUsageUnknown += appInfo.getTimeUsageInMillis();
                    launchesUnknown += appInfo.getLaunches();
                    break;
                }
            }
        }
    }

    @Override
    public WeplanDate getDatetime() {
        // A new WeplanDate is built on each call from the stored millis and zone.
        return new WeplanDate(timestamp, timeZone);
    }

    @Override
    public WeplanDate getDate() {
        // Kotlin puts interface default bodies in DefaultImpls for Java implementers, so this and
        // the helpers below pass this entity to them.
        return AppUsageDetail.DefaultImpls.getDate(this);
    }

    @Override
    public String getPackageName() {
        // A null package, for example on a row that no sample or detail has filled yet, is
        // reported as "com.unknown".
        return appPackage == null ? "com.unknown" : appPackage;
    }

    @Override
    public String getAppName() {
        // A null app name is reported as "Unknown".
        return appName == null ? "Unknown" : appName;
    }

    @Override
    public String getProviderIpRange() {
        return providerIpRange == null ? "" : providerIpRange;
    }

    @Override
    public int getIdIpRange() {
        return idIpRange;
    }

    @Override
    public String getIpRangeStart() {
        return providerRangeStart == null ? "" : providerRangeStart;
    }

    @Override
    public String getIpRangeEnd() {
        return providerRangeEnd == null ? "" : providerRangeEnd;
    }

    @Override
    public int getUid() {
        return appUid;
    }

    @Override
    public int getMnc() {
        return mnc;
    }

    @Override
    public int getSubscriptionId() {
        return subscriptionId;
    }

    @Override
    public boolean hasUsageStatsPermission() {
        return hasUsageStats;
    }

    @Override
    public long getBytesIn2G() {
        return bytesIn2G;
    }

    @Override
    public long getBytesOut2G() {
        return bytesOut2G;
    }

    @Override
    public long getTimeUsage2GInMillis() {
        return timeUsage2G;
    }

    @Override
    public int getLaunches2G() {
        return launches2G;
    }

    @Override
    public long getBytesIn3G() {
        return bytesIn3G;
    }

    @Override
    public long getBytesOut3G() {
        return bytesOut3G;
    }

    @Override
    public long getTimeUsage3GInMillis() {
        return timeUsage3G;
    }

    @Override
    public int getLaunches3G() {
        return launches3G;
    }

    @Override
    public long getBytesIn4G() {
        return bytesIn4G;
    }

    @Override
    public long getBytesOut4G() {
        return bytesOut4G;
    }

    @Override
    public long getTimeUsage4GInMillis() {
        return timeUsage4G;
    }

    @Override
    public int getLaunches4G() {
        return launches4G;
    }

    @Override
    public long getBytesInWifi() {
        return bytesInWifi;
    }

    @Override
    public long getBytesOutWifi() {
        return bytesOutWifi;
    }

    @Override
    public long getTimeUsageWifiInMillis() {
        return timeUsageWifi;
    }

    @Override
    public int getLaunchesWifi() {
        return launchesWifi;
    }

    @Override
    public long getBytesInUnknown() {
        return bytesInUnknown;
    }

    @Override
    public long getBytesOutUnknown() {
        return bytesOutUnknown;
    }

    @Override
    public long getTimeUsageUnknownInMillis() {
        return timeUsageUnknown;
    }

    @Override
    public int getLaunchesUnknown() {
        return launchesUnknown;
    }

    /**
     * No column stores totals across buckets. These values are computed on each call by the
     * interface default bodies.
     */
    public int getLaunches() {
        return AppUsageDetail.DefaultImpls.getLaunches(this);
    }

    public long getTimeUsageInMillis() {
        return AppUsageDetail.DefaultImpls.getTimeUsageInMillis(this);
    }

    public boolean hasConsumption() {
        return AppUsageDetail.DefaultImpls.hasConsumption(this);
    }

    @Override
    public boolean hasMobileConsumption() {
        return AppUsageDetail.DefaultImpls.hasMobileConsumption(this);
    }

    public boolean hasUnknownConsumption() {
        return AppUsageDetail.DefaultImpls.hasUnknownConsumption(this);
    }

    @Override
    public boolean hasWifiConsumption() {
        return AppUsageDetail.DefaultImpls.hasWifiConsumption(this);
    }

    @Override
    public boolean isGeoReferenced() {
        return AppUsageDetail.DefaultImpls.isGeoReferenced(this);
    }

    @Override
    public SimConnectionStatus getSimConnectionStatus() {
        // A null column skips parsing altogether.
        SimConnectionStatus status = dataSimConnectionStatus == null ?
                null :
                SimConnectionStatus.Factory.fromJson(dataSimConnectionStatus);
        // If the column is null or fromJson yields null, the result falls back to the None
        // singleton, so callers never receive null.
        return status == null ? SimConnectionStatus.None.INSTANCE : status;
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

    /**
     * This stays 0 until ORMLite assigns a generated id on create, or until setId sets one.
     */
    public final int getId() {
        return id;
    }
}
