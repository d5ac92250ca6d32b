package com.zalrobex.weplansdk

import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

/** How much location the SDK asks for, kept by its value. */
enum class LocationProfile(val value: String) {
    None("none"), Low("low"), Balanced("balanced"), High("high"), Intense("intense");

    /** Which profile each situation gets. */
    interface Config : ProfileLocation.Config {
        object Default : Config, ProfileLocation.Config by ProfileLocation.Config.ConfigDefaults
    }

    companion object Factory {
        fun fromString(value: String?) = values().firstOrNull { it.value == value } ?: None
    }
}

typealias ProfileState = LocationProfile

/** How the device moves, as the mobility detector tells it. */
enum class MobilityStatus {
    UNKNOWN, STILL, ON_FOOT, WALKING, RUNNING, IN_VEHICLE, ON_BICYCLE, TILTING;

    /** The number a stored event keeps the status by. */
    val value: Int
        get() = ordinal

    fun value(): Int = value

    companion object {
        fun fromValue(value: Int): MobilityStatus = values().getOrNull(value) ?: UNKNOWN

        /** From a stored number, or a status's name. */
        fun fromValue(value: String): MobilityStatus =
            value.toIntOrNull()?.let { fromValue(it) } ?: values().firstOrNull { it.name == value } ?: UNKNOWN
    }
}

/** The network's coverage when a location profile is chosen; null when it is not known. */
interface NetworkContext {
    val coverage: Coverage?

    enum class Coverage { Off, Limited, Full }
}

/** Whether the host app is in the foreground when a location profile is chosen. */
interface SdkContext {
    val isAppForeground: Boolean
}

/** The location profile that the SDK's situation calls for, and its location settings. */
interface ProfileLocation {
    class Profile(val locationProfile: LocationProfile, val settings: WeplanLocationSettings)

    interface Config {
        val appForeground: LocationProfile
        val coverageOff: LocationProfile
        val coverageLimited: LocationProfile
        val coverageNull: LocationProfile
        val onFootProfile: LocationProfile
        val walkingProfile: LocationProfile
        val runningProfile: LocationProfile
        val inVehicleProfile: LocationProfile
        val onBicycleProfile: LocationProfile
        val stillProfile: LocationProfile
        val tiltingProfile: LocationProfile
        val unknownProfile: LocationProfile

        object ConfigDefaults : Config {
            override val appForeground = LocationProfile.Balanced
            override val coverageOff = LocationProfile.None
            override val coverageLimited = LocationProfile.Low
            override val coverageNull = LocationProfile.Low
            override val onFootProfile = LocationProfile.Balanced
            override val walkingProfile = LocationProfile.Balanced
            override val runningProfile = LocationProfile.Balanced
            override val inVehicleProfile = LocationProfile.High
            override val onBicycleProfile = LocationProfile.Balanced
            override val stillProfile = LocationProfile.Low
            override val tiltingProfile = LocationProfile.Low
            override val unknownProfile = LocationProfile.Low
        }
    }

    interface Settings {
        val config: Config
        val noneProfile: WeplanLocationSettings
        val lowProfile: WeplanLocationSettings
        val balancedProfile: WeplanLocationSettings
        val highProfile: WeplanLocationSettings
        val intenseProfile: WeplanLocationSettings

        /** The app in the foreground comes first, then the coverage, then how the device moves. */
        fun getLocationProfile(mobilityStatus: MobilityStatus, networkContext: NetworkContext, sdkContext: SdkContext) =
            when {
                sdkContext.isAppForeground -> config.appForeground
                else -> when (networkContext.coverage) {
                    NetworkContext.Coverage.Off -> config.coverageOff
                    NetworkContext.Coverage.Limited -> config.coverageLimited
                    null -> config.coverageNull
                    NetworkContext.Coverage.Full -> when (mobilityStatus) {
                        MobilityStatus.STILL -> config.stillProfile
                        MobilityStatus.ON_FOOT -> config.onFootProfile
                        MobilityStatus.WALKING -> config.walkingProfile
                        MobilityStatus.RUNNING -> config.runningProfile
                        MobilityStatus.IN_VEHICLE -> config.inVehicleProfile
                        MobilityStatus.ON_BICYCLE -> config.onBicycleProfile
                        MobilityStatus.TILTING -> config.tiltingProfile
                        MobilityStatus.UNKNOWN -> config.unknownProfile
                    }
                }
            }

        fun getProfile(mobilityStatus: MobilityStatus, networkContext: NetworkContext, sdkContext: SdkContext): Profile =
            getLocationProfile(mobilityStatus, networkContext, sdkContext).let {
                Profile(it, when (it) {
                    LocationProfile.None -> noneProfile
                    LocationProfile.Low -> lowProfile
                    LocationProfile.Balanced -> balancedProfile
                    LocationProfile.High -> highProfile
                    LocationProfile.Intense -> intenseProfile
                })
            }
    }
}

/** The SDK's settings from the server's config. */
interface SdkSettings {
    val alarmSettings: AlarmSettings
    val dataInfoSettings: DataInfoSettings
    val firehoseSettings: FirehoseSettings
    val mobilityIntervalSettings: MobilityIntervalSettings
    val profileMobilityLocationSettings: ProfileLocation.Settings
    val remoteSettings: RemoteSettings
    val sensorListWindowSettings: SensorSamplingSettings
    val temporalIdSettings: TemporalIdSettings
    val throughputSamplingSettings: ThroughputSamplingSettings
    val trigger: TriggerSettings
    val wifiProviderSettings: WifiProviderSettings
}
