package com.zalrobex.weplansdk

import android.hardware.Sensor

/** The cell and GPS hints by which the SDK tells stillness from movement. */
interface MobilityIntervalSettings {
    val isEnabled: Boolean
    val minWindowsForMobilityChange: Int
    val hintMaxTimeCellMinutes: Int
    val hintNeighboringCellsMin: Int
    val hintCellsMinForInVehicle: Int
    val hintCellsMaxForStill: Int
    val hintConcentratedCellsMinForInVehicle: Int
    val triggerLockGpsSpeed: Double
    val unlockStillLocationDistance: Int

    fun toJsonString(): String = gson.toJson(this, MobilityIntervalSettings::class.java)

    object MobilityIntervalDefaults : MobilityIntervalSettings {
        val instance get() = this
        override val isEnabled = true
        override val minWindowsForMobilityChange = 3
        override val hintMaxTimeCellMinutes = 10
        override val hintNeighboringCellsMin = 3
        override val hintCellsMinForInVehicle = 4
        override val hintCellsMaxForStill = 1
        override val hintConcentratedCellsMinForInVehicle = 3
        override val triggerLockGpsSpeed = 5.0
        override val unlockStillLocationDistance = 100
    }

    private companion object {
        val gson by lazy { GsonFactory.create(listOf(MobilityIntervalSettings::class.java)) }
    }
}

/** The motion sensors the SDK listens to, known by name. */
enum class SensorType(val type: Int) {
    Unknown(0), Accelerometer(Sensor.TYPE_ACCELEROMETER), Gyroscope(Sensor.TYPE_GYROSCOPE),
    LinearAcceleration(Sensor.TYPE_LINEAR_ACCELERATION);

    fun getName() = name

    fun getValue() = name

    companion object {
        fun fromName(name: String) = values().firstOrNull { it.name == name } ?: Unknown

        fun fromValue(value: String) = fromName(value)

        /** From the platform's Sensor.TYPE_* number. */
        fun fromValue(value: Int) = values().firstOrNull { it.type == value } ?: Unknown
    }
}

/** The windows of sensor readings, and the percentiles that tell still, softly still and walking apart. */
interface SensorSamplingSettings {
    val windowDurationInSeconds: Int
    val sensorDelayInMicroSeconds: Int
    val sensorTypeList: List<SensorType>
    val strictStillPercentile: Double
    val softStillPercentile: Double
    val walkingPercentile: Double

    fun toJsonString(): String

    object Default : SensorSamplingSettings {
        override val windowDurationInSeconds = 10
        override val sensorDelayInMicroSeconds = 200_000
        override val sensorTypeList = listOf(SensorType.Accelerometer)
        override val strictStillPercentile = 0.05
        override val softStillPercentile = 0.2
        override val walkingPercentile = 1.5

        override fun toJsonString() = JsonConverter.toJsonString(this)
    }

    object SensorSamplingSettingsDefaults : SensorSamplingSettings by Default

    object JsonConverter {
        private val gson by lazy { GsonFactory.create(listOf(SensorSamplingSettings::class.java)) }

        fun toJsonString(settings: SensorSamplingSettings): String = gson.toJson(settings, SensorSamplingSettings::class.java)
    }

    object SensorSamplingSettingsJson {
        @JvmStatic
        fun toJson(settings: SensorSamplingSettings) = JsonConverter.toJsonString(settings)
    }
}
