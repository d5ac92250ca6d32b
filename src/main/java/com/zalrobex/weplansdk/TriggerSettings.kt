package com.zalrobex.weplansdk

/** Which events may trigger a measurement: a Wi-Fi scan, a location of bad accuracy. */
interface TriggerSettings {
    val isScanWifiTriggerAvailable: Boolean
    val isBadAccuracyTriggerAvailable: Boolean
}

/** Keeps the trigger settings and tells its listeners of each change. */
interface EventConfigurationRepository {
    var settings: TriggerSettings

    fun addListener(f: (TriggerSettings) -> Unit)
}
