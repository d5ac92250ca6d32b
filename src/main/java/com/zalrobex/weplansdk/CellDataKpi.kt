package com.zalrobex.weplansdk

import android.content.Context
import com.google.gson.JsonObject
import com.zalrobex.sdk.core.repository.sqlite.sdk.SyncableEventSdkDataOrmLiteDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.utils.date.WeplanDate

/** Whether the device was roaming on mobile data. */
enum class DataRoamingEnum(val value: Int) {
    Unknown(-1), Off(0), On(1);

    val code: Int
        get() = value

    companion object {
        fun from(value: Int): DataRoamingEnum = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/** Whether a cell-data window (None) or a phone call (Call) took place during a call. */
enum class CallTypeEnum(val value: Int) {
    None(0), Call(1);

    val code: Int
        get() = value

    companion object {
        fun from(value: Int): CallTypeEnum = values().firstOrNull { it.value == value } ?: None
    }
}

/** The Wi-Fi network a window was on, with its provider and the IP range the provider holds. */
interface WifiProviderInfo {
    val rssi: Int?
    val frequency: Int?
    val wifiProviderId: Int
    val wifiProviderName: String
    val ipRangeStart: String
    val ipRangeEnd: String

    fun hasWifiProviderInfo(): Boolean = wifiProviderId > 0 || wifiProviderName.isNotEmpty()

    fun getRangeAsJsonObject(): JsonObject = JsonObject().apply {
        addProperty("start", ipRangeStart)
        addProperty("end", ipRangeEnd)
    }
}

/** The Wi-Fi link's packet counters over a window. */
interface WifiPerformanceStats {
    val txBad: Long
    val txRetries: Long
    val txSuccess: Long
    val rxSuccess: Long
}

/** The cell of a cell-data window: the cell, when the device joined it, and where the device was on it. */
interface CellDataCell : CellDataModel {
    val date: WeplanDate
    val type: CellType
    val identity: CellIdentity3?
    val signalStrength: CellSignalStrength?
    val secondaryCellSignal: CellSignalStrength?
}

/**
 * A window of time on one cell: the traffic and time spent there, the network, connection and Wi-Fi, the signal
 * ranges, the call and NR states, and the cells around.
 */
interface CellDataSyncable : DataEvent {
    fun getCellData(): CellDataCell
    val network: NetworkInfo2
    val connection: ConnectionType
    val granularityInMinutes: Int
    val durationInMillis: Long
    val bytesIn: Long
    val bytesOut: Long
    val creationDate: WeplanDate
    val cellReconnectionCounter: Int
    val dataRoamingStatus: DataRoamingEnum
    val appHostForegroundDurationInMillis: Long
    val appHostLaunches: Int
    val idleStateLightDurationMillis: Long
    val idleStateDeepDurationMillis: Long
    val wifiInfo: WifiProviderInfo?
    val wifiRssiRange: IntRange?
    val wifiPerformanceStats: WifiPerformanceStats?
    fun getCellDbmRange(): IntRange
    val callStatus: CallStatus
    val callType: CallTypeEnum
    val nrState: NrState
    val isCarrierAggregationEnabled: Boolean
    val channel: Int
    val duplexMode: DuplexMode
    val secondaryCells: List<Cell<CellIdentity3, CellSignalStrength>>
}

/** The stored cell-data windows. */
class CellDataDataSource(context: Context) :
    SyncableEventSdkDataOrmLiteDataSource<CellDataEntity, CellDataSyncable>(context, ::CellDataEntity)
