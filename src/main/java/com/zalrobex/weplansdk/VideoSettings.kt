package com.zalrobex.weplansdk

/** The battery's state, kept by the platform's BatteryManager status value. */
enum class BatteryStatus(private val code: Int) {
    UNKNOWN(1), CHARGING(2), DISCHARGING(3), NOT_CHARGING(4), FULL(5);

    fun value() = code

    fun getValue() = code

    companion object BatteryStatusCompanion {
        fun fromValue(value: Int) = values().firstOrNull { it.code == value } ?: UNKNOWN

        fun fromInt(value: Int) = fromValue(value)
    }
}

/** Which media the video KPI plays on each network, on which operators and battery states, and how often. */
interface VideoSettings {
    val mediaUriList2G: List<String>
    val mediaUriList3G: List<String>
    val mediaUriList4G: List<String>
    val mediaUriList5G: List<String>
    val mediaUriListWifi: List<String>
    val networkOperatorList: List<String>
    val batteryStatusList: List<BatteryStatus>

    fun getDelayTimeMinutes(): Int

    fun finishOnBufferLoad(): Boolean

    fun toJsonString(): String = VideoSettingsHelper.toJsonString(this)

    object VideoSettingsDefaults : VideoSettings {
        val instance get() = this
        override val mediaUriList2G = emptyList<String>()
        override val mediaUriList3G = emptyList<String>()
        override val mediaUriList4G = emptyList<String>()
        override val mediaUriList5G = emptyList<String>()
        override val mediaUriListWifi = emptyList<String>()
        override val networkOperatorList = emptyList<String>()
        override val batteryStatusList = listOf(BatteryStatus.CHARGING, BatteryStatus.FULL)

        override fun getDelayTimeMinutes() = 60

        override fun finishOnBufferLoad() = true
    }

    object VideoSettingsHelper {
        private val gson by lazy { GsonFactory.create(listOf(VideoSettings::class.java)) }

        @JvmStatic
        fun toJsonString(settings: VideoSettings): String = gson.toJson(settings, VideoSettings::class.java)

        /** Every medium of every network, each once. */
        @JvmStatic
        fun getCombinedUriList(settings: VideoSettings) = with(settings) {
            (mediaUriList2G + mediaUriList3G + mediaUriList4G + mediaUriList5G + mediaUriListWifi).distinct()
        }
    }
}
