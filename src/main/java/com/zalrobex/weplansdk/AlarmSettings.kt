package com.zalrobex.weplansdk

/** How the SDK's alarm fires: each interval of minutes, of its kind, and when its sync runs. */
interface AlarmSettings {
    val intervalAlarmMinutes: Int
    val intervalAlarmType: AlarmIntervalType
    val syncAlarmFirstDelayMillis: Long
    val syncAlarmDefaultDelayMillis: Long
    val syncAlarmDeadlineMillis: Long

    fun toJsonString(): String = Json.toJsonString(this)

    object Default : AlarmSettings {
        override val intervalAlarmMinutes = 15
        override val intervalAlarmType = AlarmIntervalType.Default
        override val syncAlarmFirstDelayMillis = 60_000L
        override val syncAlarmDefaultDelayMillis = 900_000L
        override val syncAlarmDeadlineMillis = 3_600_000L
    }

    object AlarmDefaults : AlarmSettings by Default

    object Json {
        private val gson by lazy { GsonFactory.create(listOf(AlarmSettings::class.java)) }

        fun toJsonString(settings: AlarmSettings): String = gson.toJson(settings, AlarmSettings::class.java)
    }
}

/** The kind of the interval alarm, kept by its value. */
enum class AlarmIntervalType(val value: Int) {
    Default(0), Exact(1), Inexact(2);

    companion object Factory {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: Default

        fun from(value: Int) = fromValue(value)
    }
}
