package com.zalrobex.weplansdk

import com.google.gson.reflect.TypeToken
import com.zalrobex.utils.date.WeplanDate

/** The phone's call state (the platform's TelephonyManager.CALL_STATE_*). */
enum class CallStatus(val value: Int) {
    Unknown(-1), Idle(0), Ringing(1), Offhook(2);

    val code: Int
        get() = value

    companion object {
        fun fromValue(value: Int): CallStatus = values().firstOrNull { it.value == value } ?: Unknown

        fun from(value: Int): CallStatus = fromValue(value)
    }
}

/** The call state at a moment, with the cell the device was on. */
interface CallDimension {
    val date: WeplanDate
    val callStatus: CallStatus
    val cell: Cell<CellIdentity, CellSignalStrength>

    object Empty : CallDimension {
        override val date = WeplanDate(0L)
        override val callStatus = CallStatus.Unknown

        @Suppress("UNCHECKED_CAST")
        override val cell = Cell.unknown as Cell<CellIdentity, CellSignalStrength>
    }
}

/** A device found on the local network. */
interface ConnectedDevice {
    fun getIp(): String
    fun getMac(): String

    companion object {
        private val listType = object : TypeToken<List<ConnectedDevice>>() {}.type

        fun toJsonList(devices: List<ConnectedDevice>): String = CellJson.gson.toJson(devices, listType)

        fun fromJsonList(json: String?): List<ConnectedDevice> =
            json?.let { CellJson.gson.fromJson<List<ConnectedDevice>>(it, listType) } ?: emptyList()
    }
}

/** The video a video KPI played: its address and size. */
interface VideoInfo {
    val mediaUri: String
    val width: Int
    val height: Int
    val pixelWidthHeightRatio: Float

    class VideoInfoDefaults private constructor() : VideoInfo {
        override val mediaUri = ""
        override val width = 0
        override val height = 0
        override val pixelWidthHeightRatio = 1f

        companion object {
            val instance = VideoInfoDefaults()
        }
    }
}
