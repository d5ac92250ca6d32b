package com.zalrobex.weplansdk

import com.google.gson.reflect.TypeToken
import com.zalrobex.utils.date.WeplanDate

/** A place where the device was on a cell: the cell it saw there, whether it was read live, and the cells around. */
interface LocationCell : EventualDatableKpi {
    val isRealTimeCellIdentity: Boolean
    val latestCarrierCell: Cell<CellIdentity3, CellSignalStrength>?
    val currentSecondaryCells: List<NeighbouringCell<SecondaryIdentity, SecondarySignal>>
}

/** A location-cell event as it is saved. */
interface LocationCellSnapshot : LocationCell, EventData

/** A stored location-cell event. */
interface LocationCellInfo : LocationCellSnapshot

/** The stored location-cell events. */
interface LocationCellRepository {
    /** The newest event of the SIM between [start] and [end] on the cell [cellId] at the place [geohash]. */
    fun getLatest(saveResult: SaveResult, start: Long, end: Long, cellId: Long, geohash: String): LocationCellInfo?
}

/** Which way a throughput measurement's traffic went. */
enum class ThroughputType(private val code: Int) {
    Unknown(0), Download(1), Upload(2);

    fun value(): Int = code

    companion object {
        fun from(value: Int): ThroughputType = values().firstOrNull { it.code == value } ?: Unknown
    }
}

/** A throughput session: its bytes and time, the samples' statistics and histogram, and the app in the foreground. */
interface GlobalThroughputEvent : EventData {
    val settings: ThroughputSettings
    val bytes: Long
    val durationInMillis: Long
    val type: ThroughputType
    val network: NetworkInfo2
    val sessionStats: SessionStats?
    val foregroundPackageName: String
    val bytesHistogram: List<Long>
}

/** A throughput session as it is saved. */
typealias GlobalThroughputSnapshot = GlobalThroughputEvent

/** The platform's AudioManager.RINGER_MODE_* values. */
enum class RingerMode(private val code: Int) {
    Unknown(-1), Silent(0), Vibrate(1), Normal(2);

    fun value(): Int = code

    companion object {
        fun from(value: Int): RingerMode = values().firstOrNull { it.code == value } ?: Unknown
    }
}

/** Cuts a list down to its first [limit] items. */
object ListLimiter {
    fun <T> limit(list: List<T>, limit: Int): List<T> = list.take(limit)
}

/**
 * What tells whether the device is indoors: the Wi-Fi networks and cells around, the sensors, the screen, the
 * battery and the ringer, with the network and the device's state.
 */
interface IndoorData : EventualDatableKpi {
    val network: NetworkInfo2
    val screenUsageInfo: ScreenUsageInfo
    val batteryInfo: BatteryInfo
    val ringerMode: RingerMode
    val scanWifiList: List<ScanWifi>
    val currentSensorStatus: List<SensorEvent>
    val neighbouringCells: List<NeighbouringCell<SecondaryIdentity, SecondarySignal>>
}

/** An indoor event as it is saved, with the device's state columns. */
interface IndoorSnapshot : IndoorData, EventData

/** A phone call as it is saved, with the device's state columns. */
interface PhoneCallSnapshot : PhoneCall, EventData {
    override val deviceSnapshot: DeviceSnapshot
}

/** A Wi-Fi scan as a KPI event. */
interface WifiScan : WifiScanSnapshot, DataEvent

/** The places the device stayed at: where, from when to when, how many events it saw there and the Wi-Fi around. */
interface LocationGroup : DataEvent {
    val dateSample: WeplanDate
    val dateEnd: WeplanDate
    val durationInMillis: Long
    val location: CellLocation?
    val eventCount: Int
    val limitInMeters: Int
    val scanWifiList: List<ScanWifi>
    val mobilityStatus: MobilityStatus
}

/** Keeps the scans of a list in a JSON column. */
internal object ScanWifiJson {
    private val listType = object : TypeToken<List<ScanWifi>>() {}.type

    @JvmStatic
    fun toJson(list: List<ScanWifi>): String = CellJson.gson.toJson(list, listType)

    @JvmStatic
    fun fromJson(json: String?): List<ScanWifi> = json?.let { CellJson.gson.fromJson<List<ScanWifi>>(it, listType) } ?: emptyList()
}
