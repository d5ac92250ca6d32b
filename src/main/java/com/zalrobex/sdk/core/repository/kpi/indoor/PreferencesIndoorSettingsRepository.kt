/*
 * Stores indoor KPI settings as two string preferences: the base settings, whose only persisted
 * value is the Wi-Fi scan ban time, written by a custom Gson serializer under
 * "IndoorKpiBaseSettings", and the sensor settings, written with their own toJsonString under
 * "IndoorSensorSettings". getSettings combines both into a CombinedSettings and caches it;
 * saveSettings writes both keys and replaces the cache. An empty preference falls back to the
 * matching defaults object.
 */
package com.zalrobex.sdk.core.repository.kpi.indoor

import com.zalrobex.weplansdk.IndoorKpiBaseSettings
import com.zalrobex.weplansdk.IndoorSettings
import com.zalrobex.weplansdk.IndoorSettingsRepository
import com.zalrobex.weplansdk.PreferencesManager
import com.zalrobex.weplansdk.SensorSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PreferencesIndoorSettingsRepository(
    private val preferences: PreferencesManager
) : IndoorSettingsRepository {

    companion object GsonProvider {

        /**
         * Built on first use; registerTypeHierarchyAdapter sends every IndoorKpiBaseSettings
         * implementation, including JsonIndoorKpiBaseSettings and the defaults object, through
         * IndoorKpiBaseSerializer.
         */
        private val gson: Gson by lazy {
            GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(IndoorKpiBaseSettings::class.java, IndoorKpiBaseSerializer())
                .create()
        }
    }

    class CombinedSettings(override val indoorSettings: IndoorKpiBaseSettings,
                           override val sensorSettings: SensorSettings) : IndoorSettings

    private var settingsCache: IndoorSettings? = null
    override fun getSettings(): IndoorSettings {
        // The return inside run exits getSettings directly with the new CombinedSettings after
        // caching it, so both preferences are read only on the first call per instance.
        return this.settingsCache
            ?: kotlin.run {
                return CombinedSettings(indoorSettings = loadIndoorSettings(),
                    sensorSettings = loadSensorSettings()).apply {
                    this@PreferencesIndoorSettingsRepository.settingsCache = this
                }
            }
    }

    override fun saveSettings(indoorSettings: IndoorSettings) {
        saveIndoorSettings(indoorSettings.indoorSettings)
        saveSensorSettings(indoorSettings.sensorSettings)

        // The cache holds the caller's object itself, so later getSettings calls return that same
        // instance without reading storage back.
        this.settingsCache = indoorSettings
    }

    private fun saveSensorSettings(settings: SensorSettings) {
        preferences.saveStringPreference("IndoorSensorSettings", settings.toJsonString())
    }

    private fun saveIndoorSettings(settings: IndoorKpiBaseSettings) {
        val json = gson.toJson(settings, IndoorKpiBaseSettings::class.java)
        preferences.saveStringPreference("IndoorKpiBaseSettings", json)
    }

    private fun loadIndoorSettings(): IndoorKpiBaseSettings {
        val jsonString = preferences.getStringPreference("IndoorKpiBaseSettings", "")
        return if (jsonString.isNotEmpty()) {
            gson.fromJson(jsonString, IndoorKpiBaseSettings::class.java)
        } else {
            IndoorKpiBaseSettings.IndoorKpiBaseSettingsDefaults
        }
    }

    private fun loadSensorSettings(): SensorSettings {
        val jsonString = preferences.getStringPreference("IndoorSensorSettings", "")
        // A null parser result, not only an empty preference, also falls back to
        // SensorSettingsDefaults.
        return if (jsonString.isNotEmpty()) {
            SensorSettings.SensorSettingsParser.parse(jsonString)
                ?: SensorSettings.SensorSettingsDefaults
        } else {
            SensorSettings.SensorSettingsDefaults
        }
    }

    class IndoorKpiBaseSerializer: JsonSerializer<IndoorKpiBaseSettings>,
        JsonDeserializer<IndoorKpiBaseSettings> {
        override fun deserialize(json: JsonElement?,
                                 typeOfT: Type,
                                 context: JsonDeserializationContext): IndoorKpiBaseSettings? {
            return json?.run {
                JsonIndoorKpiBaseSettings(this as JsonObject)
            }
        }

        override fun serialize(src: IndoorKpiBaseSettings?,
                               typeOfSrc: Type,
                               context: JsonSerializationContext): JsonElement? {
            // Only wifiScanBanTime is written; a null source returns null instead of an empty
            // object.
            return src?.let {
                JsonObject().apply {
                    addProperty("wifiScanBanTime", it.getWifiScanBanTime())
                }
            }
        }

        class JsonIndoorKpiBaseSettings constructor(json: JsonObject) : IndoorKpiBaseSettings {

            /**
             * Read on first call and kept; a missing key yields the default object's ban time, so
             * stored JSON without it behaves like the defaults.
             */
            private val scanBanTime: Long by lazy {
                json["wifiScanBanTime"]?.asLong
                    ?: IndoorKpiBaseSettings.IndoorKpiBaseSettingsDefaults.getWifiScanBanTime()
            }

            override fun getWifiScanBanTime(): Long = scanBanTime
        }
    }
}
