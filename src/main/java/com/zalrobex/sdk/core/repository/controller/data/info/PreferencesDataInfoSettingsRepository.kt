/*
 * Keeps data info settings in memory and persists them as one JSON string preference. Reads go
 * first to the cache, then to the stored string parsed by the lazily built Gson, then to the
 * defaults. Writes update the cache at once and save in the background. The nested serializer
 * fixes the JSON shape, and its deserializer returns a wrapper that fills any missing key from the
 * defaults.
 */
package com.zalrobex.sdk.core.repository.controller.data.info

import com.zalrobex.utils.async.doAsync
import com.zalrobex.weplansdk.DataInfoSettings
import com.zalrobex.weplansdk.DataInfoSettingsRepository
import com.zalrobex.weplansdk.PreferencesManager
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PreferencesDataInfoSettingsRepository(
    private val preferences: PreferencesManager
): DataInfoSettingsRepository {

    companion object {
        private const val DATA_INFO_SETTINGS = "DataInfoSettings"
    }

    /**
     * The factory object is itself the initializer, so its invoke runs once, on first use of gson.
     */
    private val gson by lazy(DataInfoSettingsGsonFactory)

    private var cachedSettings: DataInfoSettings? = null

    override var settings: DataInfoSettings
        get() {
            // Cached value, else the stored one, else the defaults (which are not cached)
            return cachedSettings ?: loadSettings(preferences)?.also { cachedSettings = it } ?: DataInfoSettings.Default
        }
        set(value) {
            // Caching before the async save lets a get made right after this call see the new
            // value even before it is stored.
            cachedSettings = value
            doAsync {
                val toSave = gson.toJson(value, DataInfoSettings::class.java)
                preferences.saveStringPreference(DATA_INFO_SETTINGS, toSave)
            }
        }

    /**
     * An empty string, which is also the fallback given to getStringPreference, counts as nothing
     * stored and yields null, so the getter falls back to the defaults.
     */
    private fun loadSettings(preferences: PreferencesManager): DataInfoSettings? {
        val dataInfoSettings = preferences.getStringPreference(DATA_INFO_SETTINGS, "")
        if (dataInfoSettings.isNotEmpty()) {
            return gson.fromJson(dataInfoSettings, DataInfoSettings::class.java)
        }
        return null
    }

    class DataInfoSettingsSerializer : JsonSerializer<DataInfoSettings?>, JsonDeserializer<DataInfoSettings?> {

        companion object {
            private const val DELETE_ENABLED = "deleteEnabled"
            private const val DATA_VALID_DAYS = "validDays"
        }

        override fun deserialize(jsonElement: JsonElement?, type: Type?, jsonDeserializationContext: JsonDeserializationContext?): DataInfoSettings? {
            jsonElement ?: return null
            return JsonDataInfoSettings(jsonElement as JsonObject)
        }

        override fun serialize(dataInfoSettings: DataInfoSettings?, type: Type?, jsonSerializationContext: JsonSerializationContext?): JsonElement? {
            dataInfoSettings ?: return null

            // For example, deletion enabled with 30 valid days becomes
            // {"deleteEnabled":true,"validDays":30}.
            return JsonObject().apply {
                addProperty(DELETE_ENABLED, dataInfoSettings.canDeleteOldData())
                addProperty(DATA_VALID_DAYS, dataInfoSettings.getDaysToConsiderDataValid())
            }
        }

        class JsonDataInfoSettings(obj: JsonObject): DataInfoSettings {
            /**
             * Each missing key falls back on its own: {"validDays":7} gives 7 days together with
             * the default deletion flag.
             */
            private val deleteEnabled = obj[DELETE_ENABLED]?.asBoolean ?: DataInfoSettings.Default.canDeleteOldData()
            private val validDays = obj[DATA_VALID_DAYS]?.asInt ?: DataInfoSettings.Default.getDaysToConsiderDataValid()

            override fun canDeleteOldData(): Boolean {
                return deleteEnabled
            }

            override fun getDaysToConsiderDataValid(): Int {
                return validDays
            }
        }
    }

}
