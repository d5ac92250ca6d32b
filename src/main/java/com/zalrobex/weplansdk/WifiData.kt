package com.zalrobex.weplansdk

/** The transfer counters and their averages of the Wi-Fi link, when the platform gives them. */
interface WifiDataPerformance {
    val counters: WifiCounters?
    val averages: WifiAverages?
}

interface WifiCounters {
    val rxSuccess: Long
    val txSuccess: Long
    val txBad: Long
    val txRetries: Long
}

interface WifiAverages {
    val rxSuccessfulAvg: Double
    val txSuccessfulAvg: Double
    val txLostAvg: Double
    val txRetriedAvg: Double
}

/** The Wi-Fi network the device is on, with the provider that serves its public IP when known. */
interface WifiData : WifiDataPerformance {
    val wifiSsid: String
    val wifiBssid: String
    val frequency: Int
    val wifiLinkSpeed: Int
    val rssi: Int
    val wifiProviderId: Int
    val wifiProviderName: String
    val ipRangeStart: String
    val ipRangeEnd: String
    val privateIp: String

    /** The band of [frequency] (MHz). */
    val band: Band
        get() = Band.of(frequency)

    /** The channel number of [frequency] (MHz) in its band. */
    val channel: Int
        get() = when (band) {
            Band.Band2GHz -> if (frequency == 2484) 14 else (frequency - 2407) / 5
            Band.Band5GHz -> (frequency - 5000) / 5
            Band.Band6GHz -> (frequency - 5950) / 5
            Band.Unknown -> -1
        }

    fun hasWifiProviderInfo(): Boolean = wifiProviderId > 0 || wifiProviderName.isNotEmpty()

    fun isEmpty(): Boolean = wifiBssid.isEmpty() && wifiSsid.isEmpty()

    fun toJsonString(): String = CellJson.toJson(this, WifiData::class.java)

    enum class Band(val value: Int) {
        Unknown(0), Band2GHz(1), Band5GHz(2), Band6GHz(3);

        companion object {
            fun of(frequency: Int): Band = when (frequency) {
                in 2400..2500 -> Band2GHz
                in 4900..5900 -> Band5GHz
                in 5925..7125 -> Band6GHz
                else -> Unknown
            }
        }
    }

    companion object {
        fun fromJsonString(json: String?): WifiData? = json?.let { CellJson.gson.fromJson(it, WifiData::class.java) }
    }

    object Default {
        /** No Wi-Fi network. */
        @JvmField
        val DEFAULT: WifiData = object : WifiData {
            override val wifiSsid = ""
            override val wifiBssid = ""
            override val frequency = 0
            override val wifiLinkSpeed = 0
            override val rssi = 0
            override val wifiProviderId = 0
            override val wifiProviderName = ""
            override val ipRangeStart = ""
            override val ipRangeEnd = ""
            override val privateIp = ""
            override val counters: WifiCounters? = null
            override val averages: WifiAverages? = null
        }
    }
}
