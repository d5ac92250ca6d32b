/*
 * Holds the event trigger settings in memory, persists them as a JSON string preference and tells
 * registered listeners about each change. The getter prefers the cache, then the parsed stored
 * string, then DefaultTriggerSettings. Construction starts an async read so the cache fills early.
 * Setting a value caches it, queues the save through doAsync and calls every listener with it. The
 * nested serializer decides which two JSON keys are written and read.
 */
package com.zalrobex.sdk.core.repository.controller.event.settings

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.weplansdk.EventConfigurationRepository
import com.zalrobex.weplansdk.PreferencesManager
import com.zalrobex.weplansdk.TriggerSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class EventConfigurationDataRepository(
    private val preferences: PreferencesManager
) : EventConfigurationRepository {

    companion object {
        private const val TRIGGER_SETTINGS = "TriggerSettings"
    }

    private var cachedSettings: TriggerSettings? = null

    private val gson by lazy(EventConfigurationGsonFactory)

    init {
        doAsync {
            this@EventConfigurationDataRepository.settings
        }
    }

    private val listeners: MutableList<(TriggerSettings) -> Unit> = mutableListOf()

    override var settings: TriggerSettings
        /**
         * Synchronized so the read started from init and reads from addListener cannot load and
         * cache at the same moment.
         */
        @Synchronized get() {
            // Cached value, else the stored one, else the defaults (which are not cached)
            return cachedSettings ?: loadSettings(preferences)?.also { cachedSettings = it } ?: DefaultTriggerSettings
        }
        set(value) {
            cachedSettings = value
            doAsync {
                val toSave = gson.toJson(value, TriggerSettings::class.java)
                preferences.saveStringPreference(TRIGGER_SETTINGS, toSave)
            }

            // Listeners run on the thread that called the setter, in the order they were added,
            // possibly before the queued save has finished.
            listeners.forEach { it.invoke(value) }
        }


    /**
     * The current value is read inside doAsync; then, on the UI thread, the listener is added and
     * at once receives that value, so it starts from a known state.
     */
    override fun addListener(f: (TriggerSettings) -> Unit) {
        doAsync {
            val current = this@EventConfigurationDataRepository.settings
            uiThread {
                listeners.add(f)
                f.invoke(current)
            }
        }

    }

    private fun loadSettings(preferences: PreferencesManager): TriggerSettings? {
        val triggerSettings = preferences.getStringPreference(TRIGGER_SETTINGS, "")
        if (triggerSettings.isNotEmpty()) {
            return gson.fromJson(triggerSettings, TriggerSettings::class.java)
        }
        return null
    }

    class TriggerSettingsSerializer : JsonSerializer<TriggerSettings?>, JsonDeserializer<TriggerSettings?> {

        companion object {
            private const val SCAN_WIFI_ENABLED = "scanWifi"
            private const val BAD_ACCURACY_ENABLED = "badAccuracy"
        }

        override fun deserialize(jsonElement: JsonElement?, type: Type?, jsonDeserializationContext: JsonDeserializationContext?): TriggerSettings {
            // The element must be a JSON object; the wrapper reads both keys as soon as it is
            // built.
            return JsonTriggerSettings(jsonElement as JsonObject)
        }

        override fun serialize(caEventSettings: TriggerSettings?, type: Type?, jsonSerializationContext: JsonSerializationContext?): JsonElement {
            // A null argument yields an empty object; otherwise both flags are written, for
            // example {"scanWifi":true,"badAccuracy":false}.
            return JsonObject().apply {
                caEventSettings?.let {
                    addProperty(SCAN_WIFI_ENABLED, caEventSettings.isScanWifiTriggerAvailable)
                    addProperty(BAD_ACCURACY_ENABLED, caEventSettings.isBadAccuracyTriggerAvailable)
                }
            }
        }

        class JsonTriggerSettings(obj: JsonObject): TriggerSettings {
            override val isScanWifiTriggerAvailable = obj[SCAN_WIFI_ENABLED].asBoolean
            override val isBadAccuracyTriggerAvailable = obj[BAD_ACCURACY_ENABLED].asBoolean
        }
    }

    /**
     * Returned when nothing is stored; both triggers are enabled.
     */
    object DefaultTriggerSettings: TriggerSettings {
        override val isBadAccuracyTriggerAvailable: Boolean = true
        override val isScanWifiTriggerAvailable: Boolean = true
    }
}
