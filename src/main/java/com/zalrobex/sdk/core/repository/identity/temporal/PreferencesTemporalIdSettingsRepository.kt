/*
 * Stores TemporalIdSettings as a JSON string in preferences under one key and keeps the last value
 * in memory. Saving writes through the shared Gson, whose hierarchy adapter emits two fields.
 * Reading checks the in-memory value first, then parses the stored string, and falls back to
 * TemporalIdSettings.Default when nothing is stored.
 */
package com.zalrobex.sdk.core.repository.identity.temporal

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PreferencesManager
import com.zalrobex.weplansdk.SettingsRepository
import com.zalrobex.weplansdk.TemporalIdSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class PreferencesTemporalIdSettingsRepository(
    private val preferences: PreferencesManager
) : SettingsRepository<TemporalIdSettings> {

    companion object {
        /**
         * Built once, on first use. Because the adapter is registered for the whole
         * TemporalIdSettings hierarchy, every implementation is written and read through
         * TemporalIdSettingsSerializer, whatever its own field annotations are.
         */
        private val gson: Gson by lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(TemporalIdSettings::class.java, TemporalIdSettingsSerializer())
                .create()
        }
    }

    private var settingsCache: TemporalIdSettings? = null

    override fun saveSettings(settings: TemporalIdSettings) {
        settingsCache = settings
        preferences.saveStringPreference(
            "TemporalIdSettings",
            gson.toJson(settings, TemporalIdSettings::class.java)
        )
    }

    override fun getSettings(): TemporalIdSettings {
        // A parsed value is cached but Default is not, so until settings are saved or found, each
        // call reads preferences again.
        return (settingsCache ?: readSettings()?.apply { settingsCache = this} ?: TemporalIdSettings.Default)
    }

    private fun readSettings(): TemporalIdSettings? {
        // The empty-string default marks "never saved", so an empty stored value also ends in
        // Default.
        val configSaved = preferences.getStringPreference("TemporalIdSettings", "")
        return if (configSaved.isNotEmpty()) {
            gson.fromJson(configSaved, TemporalIdSettings::class.java)
        } else {
            null
        }
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    class TemporalIdSettingsSerializer: ItemSerializer<TemporalIdSettings> {

        class DeserializedTemporalIdSettings(json: JsonObject): TemporalIdSettings {

            /**
             * Each field falls back to Default on its own, so JSON lacking "validDays" still keeps
             * a stored realAccountInfoEnabled.
             */
            override val isRealAccountInfoEnabled: Boolean = json.get("realAccountInfoEnabled")?.asBoolean
                ?: TemporalIdSettings.Default.isRealAccountInfoEnabled

            override val validDays: Int = json.get("validDays")?.asInt
                ?: TemporalIdSettings.Default.validDays

        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): TemporalIdSettings? {
            if (json == null) return null
            // Expects a JSON object; any other element kind makes the cast throw.
            return DeserializedTemporalIdSettings(json as JsonObject)
        }

        override fun serialize(
            src: TemporalIdSettings?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            if (src == null) return null
            return JsonObject().apply {
                addProperty("realAccountInfoEnabled", src.isRealAccountInfoEnabled)
                addProperty("validDays", src.validDays)
            }
        }
    }
}
