package com.zalrobex.utils.location.domain.model

import com.google.gson.JsonObject

/** How often and how precisely the SDK asks for location fixes. */
interface WeplanLocationSettings {
    val priority: LocationPriority
    val intervalInMillis: Long
    val minIntervalInMillis: Long
    val maxIntervalInMillis: Long
    val expirationDurationInMillis: Long
    val maxEvents: Int
    /** How old a fix may be and still count as current. */
    val maxElapsedTime: Long

    fun areEventsUnlimited(): Boolean = maxEvents == Int.MAX_VALUE

    fun toJsonString(): String = JsonObject().apply {
        addProperty("priority", priority.value)
        addProperty("interval", intervalInMillis)
        addProperty("minInterval", minIntervalInMillis)
        addProperty("maxInterval", maxIntervalInMillis)
        addProperty("expirationDuration", expirationDurationInMillis)
        addProperty("maxEvents", maxEvents)
        addProperty("sdkMaxElapsedTime", maxElapsedTime)
    }.toString()

    object Default : WeplanLocationSettings {
        override val priority = LocationPriority.BalancedPowerAccuracy
        override val intervalInMillis = 60_000L
        override val minIntervalInMillis = 30_000L
        override val maxIntervalInMillis = 120_000L
        override val expirationDurationInMillis = Long.MAX_VALUE
        override val maxEvents = Int.MAX_VALUE
        override val maxElapsedTime = 60_000L
    }

    /** The priorities of a location request, with the values that the location clients use. */
    enum class LocationPriority(val value: Int) {
        HighAccuracy(100),
        BalancedPowerAccuracy(102),
        LowPower(104),
        NoPower(105);

        companion object {
            fun get(value: Int): LocationPriority = values().firstOrNull { it.value == value } ?: BalancedPowerAccuracy
        }
    }
}
