package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** A motion sensor as the platform describes it. */
interface SensorInfo {
    val name: String
    val vendor: String
    val version: Int
    val type: SensorType
    val typeName: String
    val reportingMode: SensorReportingMode
    val power: Float
    val resolution: Float
    val maximumRange: Float
    val minDelay: Int
    val maxDelay: Int
    val fifoMaxEventCount: Int
    val fifoReservedEventCount: Int
}

/** The platform's Sensor.REPORTING_MODE_* values. */
enum class SensorReportingMode(val value: Int) {
    Unknown(-1), Continuous(0), OnChange(1), OneShot(2), SpecialTrigger(3);

    companion object {
        fun fromValue(value: Int): SensorReportingMode = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/** One reading of a sensor: when it came (the date, and the elapsed time since boot), its accuracy and its values. */
interface SensorEvent {
    val sensor: SensorInfo
    val date: WeplanDate
    val elapsedTimeMillis: Long
    val accuracy: Int
    val values: List<Float>

    /** Whether the times are kept in milliseconds (the event's timestampMillis/elapsedTimeMillis keys). */
    val hasMillisTimestamp: Boolean
        get() = true
}

/**
 * A single reading as SingleSensorEventSerializer keeps it: its accuracy, its time as one number and its values, with no
 * sensor. The serializer imports it under the name SensorEvent: the SensorEvent above can't be its type, as its
 * accuracy and values properties clash with the serializer's own private fields of those names.
 */
interface SingleSensorEvent {
    fun accuracy(): Int
    fun timestamp(): Long
    fun values(): FloatArray
}
