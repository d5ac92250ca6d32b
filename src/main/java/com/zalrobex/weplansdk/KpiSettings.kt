package com.zalrobex.weplansdk

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.date.WeplanDate

/** How the rows of a KPI are uploaded: after how long on mobile data and on Wi-Fi, how many at once, in which form. */
interface SyncPolicy {
    val timeNetwork: Long
    val timeWifi: Long
    val collectionLimit: Int
    val itemLimit: Int
    val serializationMethod: SerializationMethod
}

/** The form a KPI's rows are uploaded in: an array of events, or one batch body. */
enum class SerializationMethod(val value: Int) {
    Unknown(0), AsBatch(1), AsArrayEvents(2);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/** A collected KPI event, dated. */
interface DataEvent {
    val date: WeplanDate

    val simConnectionStatus: SimConnectionStatus

    fun isGeoReferenced(): Boolean = false
}

/** Whether a KPI is generated, over which time windows, and whether only geo-referenced data counts. */
interface FilterPolicy {
    fun isEnabled(): Boolean

    fun getGranularityInMinutes(): Int

    fun applyGeoReferenceFilter(): Boolean

    /** The start of the [getGranularityInMinutes] window (counted from the local midnight) that [fromDate] falls in. */
    fun getAggregationDate(fromDate: WeplanDate): WeplanDate {
        val day = fromDate.toLocalDate().withTimeAtStartOfDay()
        val granularity = getGranularityInMinutes().coerceAtLeast(1)
        val minutes = ((fromDate.millis - day.millis) / 60_000).toInt()
        return day.plusMinutes(minutes - minutes % granularity)
    }

    fun isValidData(dataEvent: DataEvent): Boolean =
        isEnabled() && (!applyGeoReferenceFilter() || dataEvent.isGeoReferenced())
}

/** One KPI's policies as the server's KPI config gives them. */
interface KpiSetting {
    val genPolicy: FilterPolicy?
    val syncPolicy: SyncPolicy?
}

/** Names a KPI by its key in the server's KPI config. */
interface KpiSettingKey {
    val kpiName: String
}

/** The policies of every KPI, as the server's KPI config gives them. */
interface KpiGlobalSettings {
    val appCellTrafficKpiSetting: KpiSetting?
    val appStatsKpiSetting: KpiSetting?
    val appUsageKpiSetting: KpiSetting?
    val batteryKpiSetting: KpiSetting?
    val cellDataKpiSetting: KpiSetting?
    val globalThrouhputKpiSetting: KpiSetting?
    val indoorKpiSetting: KpiSetting?
    val locationGroupKpiSetting: KpiSetting?
    val locationCellKpiSetting: KpiSetting?
    val networkDevicesKpiSetting: KpiSetting?
    val phoneCallKpiSetting: KpiSetting?
    val pingKpiSetting: KpiSetting?
    val scanWifiKpiSetting: KpiSetting?
    val marketShareKpiSettings: KpiSetting?
    val videoKpiSetting: KpiSetting?
    val webKpiSetting: KpiSetting?
    val speedTestKpiSetting: KpiSetting?

    fun getSetting(kpiSettingKey: KpiSettingKey): KpiSetting? = when (kpiSettingKey.kpiName) {
        "appCellTraffic" -> appCellTrafficKpiSetting
        "appStats" -> appStatsKpiSetting
        "appUsage" -> appUsageKpiSetting
        "battery" -> batteryKpiSetting
        "cellData" -> cellDataKpiSetting
        "globalThroughput" -> globalThrouhputKpiSetting
        "indoor" -> indoorKpiSetting
        "locationGroup" -> locationGroupKpiSetting
        "locationCell" -> locationCellKpiSetting
        "networkDevices" -> networkDevicesKpiSetting
        "phoneCall" -> phoneCallKpiSetting
        "ping" -> pingKpiSetting
        "scanWifi" -> scanWifiKpiSetting
        "marketShare" -> marketShareKpiSettings
        "video" -> videoKpiSetting
        "web" -> webKpiSetting
        "speedtest" -> speedTestKpiSetting
        else -> null
    }

    fun toJsonString(): String =
        GsonFactory.create(listOf(KpiGlobalSettings::class.java)).toJson(this, KpiGlobalSettings::class.java)
}

/** The KPI-specific settings that come with the server's KPI config. */
interface KpiConfigSource {
    fun getAppStatsKpiSettings(): AppStatsSettings?
    fun getCellDataKpiSettings(): CellDataSettings?
    fun getIndoorKpiSettings(): IndoorSettings?
    fun getLocationCellKpiSettings(): LocationCellSettings?
    fun getLocationGroupKpiSettings(): LocationGroupSettings?
    fun getNetworkDevicesKpiSettings(): NetworkDevicesSettings?
    fun getPingKpiSettings(): PingSettings?
    fun getProfileThroughputSettings(): ProfileThroughputSettings?
    fun getScanWifiKpiSettings(): ScanWifiSettings?
    fun getSpeedTestSettings(): SpeedTestSettings?
    fun getVideoSettings(): VideoSettings?
    fun getWebSettings(): WebSettings?
}

/** How many days, weeks and months of app usage and data are read. */
interface AppStatsSettings {
    val dataMaxDays: Int
    val usageMaxDays: Int
    val usageMaxWeeks: Int
    val usageMaxMonths: Int

    fun shouldGetFineGrainData(): Boolean

    object AppStatsSettingsDefaults : AppStatsSettings {
        override val dataMaxDays = 7
        override val usageMaxDays = 7
        override val usageMaxWeeks = 4
        override val usageMaxMonths = 3

        override fun shouldGetFineGrainData() = false
    }

    companion object {
        val Default: AppStatsSettings = AppStatsSettingsDefaults
    }
}

/** Where the app-stats KPI keeps the settings and the dates up to which it has sent. */
interface UsageStorage {
    fun saveSentDates(daily: WeplanDate, usageDaily: WeplanDate, usageWeekly: WeplanDate, usageMonthly: WeplanDate)
    fun getDataDate(): WeplanDate
    fun getUsageWeeklyDate(): WeplanDate
    fun getUsageDailyDate(): WeplanDate
    fun getUsageMonthlyDate(): WeplanDate
    fun saveSettings(settings: AppStatsSettings)
    fun getSettings(): AppStatsSettings

    /** The sent dates and settings under the names the usage repository reads them. */
    fun getLastConsumptionDate(): WeplanDate = getDataDate()
    fun getLastDailyUsageDate(): WeplanDate = getUsageDailyDate()
    fun getLastWeeklyUsageDate(): WeplanDate = getUsageWeeklyDate()
    fun getLastMonthlyUsageDate(): WeplanDate = getUsageMonthlyDate()
    fun updateSettings(settings: AppStatsSettings) = saveSettings(settings)

    /** Keeps the latest date of each kind that was sent. */
    fun deleteUsage(consumption: WeplanDate, daily: WeplanDate, weekly: WeplanDate, monthly: WeplanDate) =
        saveSentDates(consumption, daily, weekly, monthly)

    /** The oldest day whose traffic is still read. */
    fun getDefaultDate(): WeplanDate = periodStarts(WeplanDate(0), getSettings().dataMaxDays, ChronoUnit.DAYS) { it }.first()

    /** The past days whose traffic was not sent yet, within the settings' days. */
    fun getDates(): List<WeplanDate> = periodStarts(getDataDate(), getSettings().dataMaxDays, ChronoUnit.DAYS) { it }

    /** The past days, weeks (from Monday) and months whose usage was not sent yet, within the settings' limits. */
    fun getDailyDates(): List<WeplanDate> = periodStarts(getUsageDailyDate(), getSettings().usageMaxDays, ChronoUnit.DAYS) { it }
    fun getWeeklyDates(): List<WeplanDate> = periodStarts(getUsageWeeklyDate(), getSettings().usageMaxWeeks, ChronoUnit.WEEKS) {
        it.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    }
    fun getMonthlyDates(): List<WeplanDate> = periodStarts(getUsageMonthlyDate(), getSettings().usageMaxMonths, ChronoUnit.MONTHS) {
        it.withDayOfMonth(1)
    }
}

/** The starts of the [count] whole periods before the current one (aligned by [align]) that began after [last]. */
private fun periodStarts(last: WeplanDate, count: Int, unit: ChronoUnit, align: (LocalDate) -> LocalDate): List<WeplanDate> {
    val zone = ZoneId.of(WeplanDateUtils.getDefaultTimeZone())
    val current = align(LocalDate.now(zone))
    return (count downTo 1).map { WeplanDate(current.minus(it.toLong(), unit).atStartOfDay(zone).toInstant().toEpochMilli(), zone.id) }
        .filter { it.millis > last.millis }
}

/** Signal thresholds (dBm) that split a signal's values into ranges, kept as their list. */
class DbmRange(val thresholds: List<Int> = emptyList()) {
    fun toJsonString(): String = thresholds.joinToString(",")

    object DbmRangeParser {
        fun parse(thresholds: List<Int>) = DbmRange(thresholds.sorted())

        fun parse(json: String): DbmRange? =
            runCatching { DbmRange(json.split(",").filter { it.isNotBlank() }.map { it.trim().toInt() }) }.getOrNull()
    }
}

/** The signal ranges the cell-data KPI groups its time by, per technology. */
interface CellDataSettings {
    fun getNrDbmRangeThresholds(): DbmRange?
    fun getLteDbmRangeThresholds(): DbmRange?
    fun getWcdmaRscpRangeThresholds(): DbmRange?
    fun getWcdmaRssiRangeThresholds(): DbmRange?
    fun getGsmDbmRangeThresholds(): DbmRange?
    fun getCdmaDbmRangeThresholds(): DbmRange?
    fun getWifiRssiRangeThresholds(): DbmRange?

    /** The signal range of a cell data window before one is measured. */
    fun dbmRange(): IntRange = CellDataSettingsRepository.defaultRange()

    /** A missing range is written as an empty one. */
    fun DbmRange?.toJsonString(): String = (this ?: DbmRange()).toJsonString()

    object CellDataSettingsDefaults : CellDataSettings {
        override fun getNrDbmRangeThresholds() = DbmRange(listOf(-110, -100, -90, -80))
        override fun getLteDbmRangeThresholds() = DbmRange(listOf(-110, -100, -90, -80))
        override fun getWcdmaRscpRangeThresholds() = DbmRange(listOf(-105, -95, -85, -75))
        override fun getWcdmaRssiRangeThresholds() = DbmRange(listOf(-100, -90, -80, -70))
        override fun getGsmDbmRangeThresholds() = DbmRange(listOf(-105, -95, -85, -75))
        override fun getCdmaDbmRangeThresholds() = DbmRange(listOf(-100, -90, -80, -70))
        override fun getWifiRssiRangeThresholds() = DbmRange(listOf(-80, -70, -60, -50))
    }
}

interface CellDataSettingsRepository {
    var settings: CellDataSettings

    companion object {
        /** The range that a window without a measured signal keeps. */
        fun defaultRange(): IntRange = Int.MIN_VALUE..Int.MAX_VALUE

        /** The settings that rows stored before the ranges take. */
        val settings: CellDataSettings = CellDataSettings.CellDataSettingsDefaults
    }
}

/** How sensors are read while the indoor KPI decides. */
interface SensorSettings {
    val sensorTypeList: List<String>
    val waitTimeInMillis: Long
    val lockTimeInMillis: Long

    fun toJsonString(): String = SensorSettingsJson.toJson(this)

    object SensorSettingsDefaults : SensorSettings {
        override val sensorTypeList = listOf("Accelerometer", "Gyroscope", "Light", "Proximity")
        override val waitTimeInMillis = 5_000L
        override val lockTimeInMillis = 60_000L
    }

    object SensorSettingsJson {
        private val gson by lazy { GsonFactory.create(listOf(SensorSettings::class.java)) }

        @JvmStatic
        fun toJson(settings: SensorSettings): String = gson.toJson(settings, SensorSettings::class.java)

        fun fromJson(json: String): SensorSettings? = gson.fromJson(json, SensorSettings::class.java)
    }

    object SensorSettingsParser {
        fun parse(json: String): SensorSettings? = runCatching { SensorSettingsJson.fromJson(json) }.getOrNull()
    }
}

/** How long the indoor KPI waits between Wi-Fi scans. */
interface IndoorKpiBaseSettings {
    fun getWifiScanBanTime(): Long

    object IndoorKpiBaseSettingsDefaults : IndoorKpiBaseSettings {
        override fun getWifiScanBanTime() = 300_000L
    }
}

interface IndoorSettings {
    val indoorSettings: IndoorKpiBaseSettings
    val sensorSettings: SensorSettings
}

interface IndoorSettingsRepository {
    fun getSettings(): IndoorSettings

    fun saveSettings(indoorSettings: IndoorSettings)
}

/** Which location fixes and cells the location-cell KPI keeps. */
interface LocationCellSettings {
    val locationMinAccuracy: Int
    val locationMaxTimeElapsedMillis: Int
    val locationGeohashLevel: Int
    val cellBanTime: Long

    fun toJsonString(): String = LocationCellSettingsJson.toJson(this)

    object LocationCellSettingsDefaults : LocationCellSettings {
        override val locationMinAccuracy = 100
        override val locationMaxTimeElapsedMillis = 60_000
        override val locationGeohashLevel = 7
        override val cellBanTime = 3_600_000L
    }

    object LocationCellSettingsJson {
        @JvmStatic
        fun toJson(settings: LocationCellSettings): String =
            GsonFactory.create(listOf(LocationCellSettings::class.java)).toJson(settings, LocationCellSettings::class.java)
    }

    companion object {
        val Default: LocationCellSettings = LocationCellSettingsDefaults
    }
}

/** How the location-group KPI groups fixes and Wi-Fi scans. */
interface LocationGroupSettings {
    val groupDistanceLimit: Int
    val maxAccuracy: Int
    val maxTimeToGroupByWifiScan: Long
    val minTimeTriggerWifiScan: Long
    val minWifiRssi: Int
    val wifiLimit: Int
}

/** How many Wi-Fi networks a scan keeps, and how often it scans. */
interface ScanWifiSettings {
    val banTimeInMillis: Long
    val forceScanWifiBanTimeInMillis: Long
    val limit: Int
    val minRssi: Int
}

/** Which hosts the ping KPI pings, how, and how often. */
interface PingSettings {
    val urlList: List<String>
    val count: Int
    val intervalInSeconds: Double
    val banTimeInMinutes: Int

    fun getRandomUrl(): String

    fun saveRecords(): Boolean

    object PingSettingsDefaults : PingSettings {
        override val urlList = emptyList<String>()
        override val count = 4
        override val intervalInSeconds = 0.4
        override val banTimeInMinutes = 5

        override fun getRandomUrl() = PingSettingsHelper.getRandomUrl(this)

        override fun saveRecords() = false
    }

    object PingSettingsHelper {
        @JvmStatic
        fun getRandomUrl(settings: PingSettings): String = settings.urlList.randomOrNull() ?: ""
    }
}

/** When a throughput session counts and how it ends, on one kind of network. */
interface ThroughputSettings {
    fun getThresholdDownloadBytes(): Long
    fun getThresholdUploadBytes(): Long
    fun getMaxInvalidEventsPerSession(): Int
    fun getMaxSnapshotsPerSession(): Int
    fun getMinTotaDownloadBytes(): Long
    fun getMinTotaUploadBytes(): Long

    /** Whether these are the thresholds of no session at all (the defaults). */
    fun isDefaultSetting(): Boolean = getThresholdDownloadBytes() == Default.getThresholdDownloadBytes() &&
        getThresholdUploadBytes() == Default.getThresholdUploadBytes()

    fun toJsonString(): String =
        GsonFactory.create(listOf(ThroughputSettings::class.java)).toJson(this, ThroughputSettings::class.java)

    object Default : ThroughputSettings {
        override fun getThresholdDownloadBytes() = Long.MAX_VALUE
        override fun getThresholdUploadBytes() = Long.MAX_VALUE
        override fun getMaxInvalidEventsPerSession() = 0
        override fun getMaxSnapshotsPerSession() = Int.MAX_VALUE
        override fun getMinTotaDownloadBytes() = Long.MAX_VALUE
        override fun getMinTotaUploadBytes() = Long.MAX_VALUE
    }
}

/** Whether a throughput session keeps its bytes histogram. */
interface BaseThroughputSettings {
    fun saveBytesHistogram(): Boolean

    fun toJsonString(): String = Json.toJsonString(this)

    object Default : BaseThroughputSettings {
        override fun saveBytesHistogram() = false
    }

    object Json {
        @JvmStatic
        fun toJsonString(settings: BaseThroughputSettings): String =
            GsonFactory.create(listOf(BaseThroughputSettings::class.java)).toJson(settings, BaseThroughputSettings::class.java)
    }
}

/** The network a device is on, as far as the throughput profiles tell them apart. */
interface NetworkInfo {
    /** The mobile generation (2 to 5), 0 when unknown. */
    val generation: Int
}

/** The throughput settings per kind of network. */
interface ProfileThroughputSettings {
    val baseSettings: BaseThroughputSettings
    val profile2G: ThroughputSettings?
    val profile3G: ThroughputSettings?
    val profile4G: ThroughputSettings?
    val profile5G: ThroughputSettings?
    val profileWifi: ThroughputSettings?

    /** The profile of [connection] (on mobile data, of the network's generation); the defaults where none is set. */
    fun get(connection: ConnectionType, networkInfo: NetworkInfo): ThroughputSettings = when {
        connection == ConnectionType.Wifi -> profileWifi
        connection != ConnectionType.Mobile -> null
        else -> when (networkInfo.generation) {
            2 -> profile2G
            3 -> profile3G
            4 -> profile4G
            5 -> profile5G
            else -> null
        }
    } ?: ThroughputSettings.Default
}

/** The app states and install kinds the market-share KPI counts. */
enum class AppState(val value: Int) {
    Unknown(0), Foreground(1), Background(2), Stopped(3);

    fun value() = value

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/** An installed app as the market-share KPI counts it. */
interface AppInfo2 {
    val packageName: String
    val appName: String
    val installType: InstallType

    enum class InstallType(val value: Int) {
        Unknown(0), User(1), System(2), Preinstalled(3);

        fun value() = value

        companion object {
            fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: Unknown
        }
    }
}

/** An app's change of state, with the connection and network it happened on. */
interface AppEvent {
    val packageName: String
    val state: AppState
    val connection: ConnectionType
    val network: NetworkInfo2
}

/** The market-share KPI's record: the installed apps and their events at a date. */
interface MarketShare {
    val date: WeplanDate
    val includeAppName: Boolean
    val apps: List<AppInfo2>
    val events: List<AppEvent>
}

interface MarketShareSettings {
    val maxDays: Int
    val installTypes: List<AppInfo2.InstallType>
    val appStates: List<AppState>
    val sendAppName: Boolean
}

interface NetworkDevicesKpiSettingsRepository {
    fun getSettings(): NetworkDevicesSettings

    fun saveSettings(settings: NetworkDevicesSettings)
}
