/*
 * Maps one row of per-app, per-cell traffic to the app_cell_traffic table through OrmLite and
 * serves it back as an AppCellTraffic. The entity is also callable in two forms: one fills it from
 * an app, a cell snapshot, a date and byte counts, and the other copies another AppCellTraffic.
 * Both forms overwrite this same instance and return it. Enum-like values are kept as Int codes,
 * and the cell identity and SIM status as JSON text, which the getters turn back into typed
 * values. update then adds later traffic onto the stored totals.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppCellTraffic
import com.zalrobex.weplansdk.AppInfo
import com.zalrobex.weplansdk.CellIdentity3
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.NetworkInfo2
import com.zalrobex.weplansdk.SimConnectionStatus
import com.zalrobex.weplansdk.WifiProviderInfo
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Each call mutates and returns the receiver, so filling one instance twice leaves both returned
 * references holding the last values.
 */
@DatabaseTable(tableName = "app_cell_traffic")
class AppCellTrafficEntity : AppCellTraffic,
    (AppCellTraffic) -> AppCellTrafficEntity,
    (Int, CellSnapshot, WeplanDate, AppInfo, Long, Long, Int) -> AppCellTrafficEntity {

    /**
     * OrmLite assigns the id on insert while it is 0; allowGeneratedIdInsert lets an id that is
     * already set be inserted as given.
     */
    @DatabaseField(columnName = Field.ID, generatedId = true, allowGeneratedIdInsert = true)
    var id: Int = 0

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    private var subscriptionId: Int = 0

    @DatabaseField(columnName = Field.APP_UID)
    private var appUid: Int = 0

    @DatabaseField(columnName = Field.APP_PACKAGE)
    private var appPackage: String? = null

    @DatabaseField(columnName = Field.APP_NAME)
    private var appName: String? = null

    @DatabaseField(columnName = Field.CELL_ID)
    private var cellId: Long = 0

    @DatabaseField(columnName = Field.CELL_IDENTITY)
    private var cellIdentity: String? = null

    @DatabaseField(columnName = Field.CELL_TYPE)
    private var cellType: Int = 0

    @DatabaseField(columnName = Field.NETWORK_TYPE)
    private var networkType: Int = 0

    @DatabaseField(columnName = Field.COVERAGE_TYPE)
    private var coverageType: Int = 0

    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var dataSimConnectionStatus: String? = null

    @DatabaseField(columnName = Field.ID_IP_RANGE)
    private var idIpRange: Int = 0

    @DatabaseField(columnName = Field.PROVIDER_IP_RANGE)
    private var providerIpRange: String? = null

    @DatabaseField(columnName = Field.PROVIDER_RANGE_START)
    private var providerRangeStart: String? = null

    @DatabaseField(columnName = Field.PROVIDER_RANGE_END)
    private var providerRangeEnd: String? = null

    @DatabaseField(columnName = Field.CONNECTION_TYPE)
    private var connectionType: Int = 0

    @DatabaseField(columnName = Field.BYTES_IN)
    private var bytesIn: Long = 0

    @DatabaseField(columnName = Field.BYTES_OUT)
    private var bytesOut: Long = 0

    @DatabaseField(columnName = Field.DURATION)
    private var duration: Long = 0

    @DatabaseField(columnName = Field.GRANULARITY)
    private var granularity: Int = 0

    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timeZone: String? = null

    /**
     * Defaults for new entities. Neither invoke form nor update writes these two fields, so a copy
     * made from another AppCellTraffic keeps these values, not the source's.
     */
    @DatabaseField(columnName = Field.SDK_VERSION)
    private var sdkVersion: Int = 331

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    private var sdkVersionName: String? = "3.0.3"

    /**
     * Built from cellType on first read and then kept. If invoke changes cellType after
     * getCellType or getCellIdentity has run, both still use the earlier type, so fill the entity
     * before reading it.
     */
    private val _cellTypeEnum: CellType by lazy { CellType.from(cellType) }

    override fun getSubscriptionId(): Int = subscriptionId
    override fun getAppUid(): Int = appUid
    override fun getAppPackage(): String? = appPackage
    override fun getAppName(): String? = appName

    override fun getCellId(): Long = cellId
    override fun getCellType(): CellType = _cellTypeEnum
    /**
     * The stored JSON is parsed against the cached cell type on every call; the result is
     * nullable.
     */
    override fun getCellIdentity(): CellIdentity3? = CellIdentity3.from(_cellTypeEnum, cellIdentity)

    override fun getIdIpRange(): Int = idIpRange
    /**
     * Null provider columns read as empty text, which is what a new entity shows after the copy
     * form for a non-WiFi row.
     */
    override fun getProviderIpRange(): String = providerIpRange.orEmpty()
    override fun getIpRangeStart(): String = providerRangeStart.orEmpty()
    override fun getIpRangeEnd(): String = providerRangeEnd.orEmpty()

    /**
     * Network and coverage live in two Int columns and are combined here into one NetworkInfo2.
     */
    override fun getNetworkType(): NetworkInfo2 = NetworkInfo2.from(networkType, coverageType)
    override fun getConnectionType(): ConnectionType = ConnectionType.from(connectionType)
    /**
     * A null status column reads as Unknown; otherwise the stored JSON text is parsed.
     */
    override fun getSimConnectionStatus(): SimConnectionStatus = dataSimConnectionStatus?.let {SimConnectionStatus.from(it)} ?: SimConnectionStatus.Unknown

    override fun getBytesIn(): Long = bytesIn
    override fun getBytesOut(): Long = bytesOut
    override fun getDuration(): Long = duration
    override fun getGranularity(): Int = granularity
    override fun getDateTime(): WeplanDate = WeplanDate(timestamp, timeZone)
    override fun getSdkVersion(): Int = sdkVersion
    override fun getSdkVersionName(): String? = sdkVersionName

    /**
     * Duration is not a parameter: it comes from the cell snapshot, while granularity and both
     * byte counts are stored as given.
     */
    override fun invoke(subscriptionId: Int,
                        cellSnapshot: CellSnapshot,
                        date: WeplanDate,
                        appInfo: AppInfo,
                        bytesIn: Long,
                        bytesOut: Long,
                        granularity: Int): AppCellTrafficEntity {
        this.subscriptionId = subscriptionId
        this.appUid = appInfo.uid
        this.appPackage = appInfo.packageName
        this.appName = appInfo.appName
        // Cell id, type code and identity JSON all come from the snapshot's cell data, and a null
        // identity stores a null column.
        this.cellId = cellSnapshot.getCellData().getCellId()
        this.cellType = cellSnapshot.getCellData().getType().value
        this.cellIdentity = cellSnapshot.getCellData().getIdentity()?.toJsonString()
        // Without WiFi info the id falls back to 0 and the three provider strings to empty text,
        // so this form never leaves those columns null.
        this.idIpRange = cellSnapshot.getWifiInfo()?.wifiProviderId ?: 0
        this.providerIpRange = cellSnapshot.getWifiInfo()?.wifiProviderName ?: ""
        this.providerRangeStart = cellSnapshot.getWifiInfo()?.getIpRangeStart() ?: ""
        this.providerRangeEnd = cellSnapshot.getWifiInfo()?.getIpRangeEnd() ?: ""
        this.bytesIn = bytesIn
        this.bytesOut = bytesOut
        this.networkType = cellSnapshot.getNetwork().value
        this.coverageType = cellSnapshot.getNetwork().getCoverage().value
        this.connectionType = cellSnapshot.getConnection().value
        this.duration = cellSnapshot.getDurationInMillis()
        this.granularity = granularity
        this.timestamp = date.millis
        this.timeZone = date.timezone
        this.dataSimConnectionStatus = cellSnapshot.getSimConnectionStatus().toJsonString()
        return this
    }

    /**
     * Copies every field of the source except id, both SDK version fields and, for non-WiFi rows,
     * the three provider text fields; idIpRange is copied whatever the connection type.
     */
    override fun invoke(appCellTraffic: AppCellTraffic): AppCellTrafficEntity {
        this.subscriptionId = appCellTraffic.getSubscriptionId()
        this.appUid = appCellTraffic.getAppUid()
        this.appPackage = appCellTraffic.getAppPackage()
        this.appName = appCellTraffic.getAppName()
        this.cellId = appCellTraffic.getCellId()
        this.cellType = appCellTraffic.getCellType().value
        this.cellIdentity = appCellTraffic.getCellIdentity()?.toJsonString()
        this.idIpRange = appCellTraffic.getIdIpRange()
        this.bytesIn = appCellTraffic.getBytesIn()
        this.bytesOut = appCellTraffic.getBytesOut()
        this.networkType = appCellTraffic.getNetworkType().value
        this.coverageType = appCellTraffic.getNetworkType().getCoverage().value
        this.connectionType = appCellTraffic.getConnectionType().value
        this.duration = appCellTraffic.getDuration()
        this.granularity = appCellTraffic.getGranularity()
        this.timestamp = appCellTraffic.getDateTime().millis
        this.timeZone = appCellTraffic.getDateTime().timezone
        this.dataSimConnectionStatus = appCellTraffic.getSimConnectionStatus().toJsonString()

        // Only WiFi rows take the provider name and range. For other connection types these fields
        // keep what this instance already held, null on a new entity.
        if (this.connectionType == ConnectionType.WIFI.value) {
            this.providerIpRange = appCellTraffic.getProviderIpRange()
            this.providerRangeStart = appCellTraffic.getIpRangeStart()
            this.providerRangeEnd = appCellTraffic.getIpRangeEnd()
        }

        return this
    }

    /**
     * Adds rather than replaces: with bytesIn at 1000, update(500, 0, 0, null) leaves 1500 and the
     * provider fields unchanged. Only the in-memory fields change here.
     */
    fun update(bytesIn: Long, bytesOut: Long, duration: Long, wifiInfo: WifiProviderInfo?) {
        // Long addition wraps on overflow without an error.
        this.bytesIn += bytesIn
        this.bytesOut += bytesOut
        this.duration += duration

        // Provider data is replaced only when info is present and reports provider details;
        // otherwise the stored provider stays.
        if (wifiInfo != null && wifiInfo.hasWifiProviderInfo()) {
            idIpRange = wifiInfo.wifiProviderId
            providerIpRange = wifiInfo.wifiProviderName
            providerRangeStart = wifiInfo.ipRangeStart
            providerRangeEnd = wifiInfo.ipRangeEnd
        }
    }

    /**
     * Column names used by the annotations above; changing one changes which column is read and
     * written.
     */
    object Field {
        const val ID = "_id"
        const val SUBSCRIPTION_ID = "subscription_id"
        const val APP_UID = "app_uid"
        const val APP_PACKAGE = "app_package"
        const val APP_NAME = "app_name"
        const val CELL_ID = "cell_id"
        const val CELL_TYPE = "cell_type"
        const val CELL_IDENTITY = "cell_identity"
        const val NETWORK_TYPE = "network_type"
        const val COVERAGE_TYPE = "coverage_type"
        const val DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status"
        const val ID_IP_RANGE = "id_ip_range"
        const val PROVIDER_IP_RANGE = "provider_ip_range"
        const val PROVIDER_RANGE_START = "provider_range_start"
        const val PROVIDER_RANGE_END = "provider_range_end"
        const val CONNECTION_TYPE = "connection_type"
        const val BYTES_IN = "bytes_in"
        const val BYTES_OUT = "bytes_out"
        const val DURATION = "duration"
        const val GRANULARITY = "granularity"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val SDK_VERSION = "sdk_version"
        const val SDK_VERSION_NAME = "sdk_version_name"
    }
}
