package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** A Wi-Fi network a scan found: its signal, frequencies (MHz), channel width and age (ms since boot at the scan). */
interface ScanWifi {
    val rssi: Int
    val frequency: Int
    val centerFrequency: Int?
    val channelWidth: ChannelWidth
    val elapsedTime: Long

    /** The platform's ScanResult.CHANNEL_WIDTH_* values. */
    enum class ChannelWidth(val value: Int) {
        Unknown(-1), Width20MHz(0), Width40MHz(1), Width80MHz(2), Width160MHz(3), Width80Plus80MHz(4), Width320MHz(5);

        companion object {
            fun fromValue(value: Int): ChannelWidth = values().firstOrNull { it.value == value } ?: Unknown
        }
    }
}

/** A Wi-Fi scan with the state it was taken in. */
interface WifiScanSnapshot {
    val date: WeplanDate
    val scanWifiList: List<ScanWifi>
    val totalWifiCount: Int
    val wifiData: WifiData?
    val location: CellLocation?
    val mobilityStatus: MobilityStatus
    val simConnectionStatus: SimConnectionStatus
}
