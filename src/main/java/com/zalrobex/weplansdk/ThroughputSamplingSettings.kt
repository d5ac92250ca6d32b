package com.zalrobex.weplansdk

/** How throughput is sampled: how many samples, how far apart, on which connections. */
interface ThroughputSamplingInfo {
    val sampleCounter: Int
    val sampleMillis: Long
    val connectionValues: List<ConnectionType>

    companion object {
        /** No sampling at all. */
        val empty: ThroughputSamplingInfo = object : ThroughputSamplingInfo {
            override val sampleCounter = 0
            override val sampleMillis = 0L
            override val connectionValues = emptyList<ConnectionType>()
        }
    }
}

interface ThroughputSamplingSettings : ThroughputSamplingInfo {
    fun isValid(connectionType: ConnectionType): Boolean

    fun toJsonString(): String

    object ThroughputSamplingSettingsDefaults : ThroughputSamplingSettings {
        override val sampleCounter = 10
        override val sampleMillis = 1_000L
        override val connectionValues = listOf(ConnectionType.Wifi, ConnectionType.Mobile)

        override fun isValid(connectionType: ConnectionType) = ThroughputSamplingSettingsHelper.isValid(this, connectionType)

        override fun toJsonString() = ThroughputSamplingSettingsHelper.toJson(this)
    }

    object ThroughputSamplingSettingsHelper {
        private val gson by lazy { GsonFactory.create(listOf(ThroughputSamplingInfo::class.java)) }

        /** Throughput is sampled only on the listed connections. */
        @JvmStatic
        fun isValid(settings: ThroughputSamplingSettings, connectionType: ConnectionType) =
            connectionType in settings.connectionValues

        @JvmStatic
        fun toJson(settings: ThroughputSamplingSettings): String = gson.toJson(settings, ThroughputSamplingInfo::class.java)
    }
}
