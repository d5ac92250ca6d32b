package com.zalrobex.weplansdk

import com.google.gson.JsonObject
import com.zalrobex.utils.date.WeplanDate

/** Adds values to a JSON object, leaving out the ones that are not known. */
object JsonHelper {
    @JvmStatic
    fun addNumberProperty(json: JsonObject, key: String, value: Number?) {
        value?.let { json.addProperty(key, it) }
    }

    @JvmStatic
    fun addProperty(json: JsonObject, key: String, value: Number?) = addNumberProperty(json, key, value)

    @JvmStatic
    fun addProperty(json: JsonObject, key: String, value: String?) {
        value?.let { json.addProperty(key, it) }
    }
}

/** Which way a phone call went. */
enum class PhoneCallType(val value: Int) {
    Unknown(0), Incoming(1), Outgoing(2), Missed(3);

    companion object {
        fun from(value: Int): PhoneCallType = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/**
 * A phone call: its direction and kind, the network, connection, cell and mobility at its start and end, the time
 * spent on each network generation, the signal averages, handovers, CS fallback and VoLTE/VoWiFi availability.
 */
interface PhoneCall : DataEvent {
    val type: PhoneCallType
    val callType: CallTypeEnum
    val endDate: WeplanDate
    val networkAtStart: NetworkInfo2
    val networkAtEnd: NetworkInfo2
    val connectionAtStart: ConnectionType
    val connectionAtEnd: ConnectionType
    val averageDbm: Double?
    val cdmaAverageDbm: Double?
    val gsmAverageDbm: Double?
    val wcdmAverageDbm: Double?
    val lteAverageDbm: Double?
    fun get2gDurationInMillis(): Long
    fun get3gDurationInMillis(): Long
    fun get4gDurationInMillis(): Long
    val wifiDurationInMillis: Long
    val unknownDurationInMillis: Long
    val hashedPhoneNumber: String
    val handOverCount: Int
    val callStartCellData: CellDataModel?
    val callEndCellData: CellDataModel?
    val voWifiAvailableStart: Boolean
    val voWifiAvailableEnd: Boolean
    val volteAvailableStart: Boolean
    val volteAvailableEnd: Boolean
    val isDualSim: Boolean
    val csfbTimeInMillis: Long
    val offhookTimeInMillis: Long
    val mobilityStart: MobilityStatus
    val mobilityEnd: MobilityStatus
    val deviceSnapshot: DeviceSnapshot?

    fun hasCsFallback(): Boolean = csfbTimeInMillis > 0
}
