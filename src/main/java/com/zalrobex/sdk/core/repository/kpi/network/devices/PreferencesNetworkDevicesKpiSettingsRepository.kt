/*
 * Keeps network-device settings as a JSON string preference holding only delay and timeout, with
 * the last saved or loaded value held in memory. saveSettings serializes through the shared Gson
 * and then caches, while getSettings returns the cache or decodes the stored string into a
 * SerializedSettings. When nothing is stored, Default is returned without being cached, so every
 * call reads the preference again until something is saved.
 */
package com.zalrobex.sdk.core.repository.kpi.network.devices

import com.zalrobex.weplansdk.NetworkDevicesKpiSettingsRepository
import com.zalrobex.weplansdk.NetworkDevicesSettings
import com.zalrobex.weplansdk.PreferencesManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PreferencesNetworkDevicesKpiSettingsRepository(private val preferences: PreferencesManager) : NetworkDevicesKpiSettingsRepository {

    /**
     * In-memory copy filled by saveSettings or by a successful load; while null, each read goes
     * back to preferences.
     */
    private var settings: NetworkDevicesSettings? = null

    override fun saveSettings(settings: NetworkDevicesSettings) {
        // The preference is written before the cache, so if the write throws, the cache keeps its
        // previous value.
        preferences.saveStringPreference(KEY_NETWORK_DEVICES_SETTINGS, gson.toJson(settings, NetworkDevicesSettings::class.java))
        this.settings = settings
    }

    override fun getSettings(): NetworkDevicesSettings {
        return settings ?: loadSettings()
    }

    private fun loadSettings(): NetworkDevicesSettings {

        val rawSettings = preferences.getStringPreference(KEY_NETWORK_DEVICES_SETTINGS, "")

        // An empty string is the "nothing saved yet" marker given as the preference default above.
        return if (rawSettings.isEmpty()) {
            NetworkDevicesSettings.Default
        } else {
            gson.fromJson(rawSettings, NetworkDevicesSettings::class.java).apply {
                settings = this
            }
        }
    }

    companion object {
        private const val KEY_NETWORK_DEVICES_SETTINGS = "NetworkDevicesSettings"
        /**
         * registerTypeHierarchyAdapter makes the serializer handle every implementation of
         * NetworkDevicesSettings, including Default and SerializedSettings, rather than only the
         * exact interface type.
         */
        private val gson by lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(
                    NetworkDevicesSettings::class.java,
                    NetworkDevicesSettingsSerializer()
                ).create()
        }
    }

    class NetworkDevicesSettingsSerializer: JsonSerializer<NetworkDevicesSettings>, JsonDeserializer<NetworkDevicesSettings> {

        override fun serialize(src: NetworkDevicesSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            // A null source yields a null element instead of an empty object.
            return src?.let {
                return JsonObject().apply {
                    // Output shape, for example {"delay":2000,"timeout":15}, is the exact layout
                    // SerializedSettings reads back.
                    addProperty("delay", it.getDelay())
                    addProperty("timeout", it.getTimeout())
                }
            }
        }

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): NetworkDevicesSettings? {
            return json?.let {
                SerializedSettings(it as JsonObject)
            }
        }

        /**
         * Keeps the parsed object and reads each value only when its getter is first called.
         */
        class SerializedSettings(json: JsonObject): NetworkDevicesSettings {

            /**
             * A missing key makes json["timeout"] null, and the failure appears on the first
             * getTimeout call rather than during loading.
             */
            private val timeoutValue by lazy { json["timeout"].asInt }
            private val delayValue by lazy { json["delay"].asLong }

            override fun getDelay(): Long = delayValue

            override fun getTimeout(): Int = timeoutValue
        }

        companion object NetworkSerializerCompanion
    }
}
