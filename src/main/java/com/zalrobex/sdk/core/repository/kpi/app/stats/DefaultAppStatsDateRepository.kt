/*
 * Persists two independent values in preferences as JSON: the four dates on which app statistics
 * were last sent, and the remote AppStatsSettings. Each value has its own key and an in-memory
 * cache, filled on save or on the first successful read. Each also has a fallback, EmptySentDates
 * or AppStatsSettings.Default, which is returned uncached when nothing is stored. Both values go
 * through the shared Gson, whose hierarchy adapters map the interfaces to explicit JSON fields.
 * All four date getters read one cached SentDates, so saving replaces all four together.
 */
package com.zalrobex.sdk.core.repository.kpi.app.stats

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppStatsSettings
import com.zalrobex.weplansdk.PreferencesManager
import com.zalrobex.weplansdk.UsageStorage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class DefaultAppStatsDateRepository(
    private val preferences: PreferencesManager,
) : UsageStorage {

    /**
     * Written to JSON as the millis of each date, under keys that differ from these property
     * names; for example, dataDate is stored as "dataDaily".
     */
    interface SentDates {
        val dataDate: WeplanDate
        val usageWeeklyDate: WeplanDate
        val usageDailyDate: WeplanDate
        val usageMonthlyDate: WeplanDate
    }

    companion object {
        private val gson: Gson by lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(AppStatsSettings::class.java, AppStatsSettingsSerializer())
                .registerTypeHierarchyAdapter(SentDates::class.java, AppStatsDateSerializer())
                .create()
        }
    }

    /**
     * Fallback when nothing is stored: every date is built from 0, and a new WeplanDate is created
     * on each read.
     */
    object EmptySentDates : SentDates {
        override val dataDate: WeplanDate get() = WeplanDate(0)
        override val usageWeeklyDate: WeplanDate get() = WeplanDate(0)
        override val usageDailyDate: WeplanDate get() = WeplanDate(0)
        override val usageMonthlyDate: WeplanDate get() = WeplanDate(0)
    }

    private var sentDatesCache: SentDates? = null
    override fun saveSentDates(
        daily: WeplanDate,
        usageDaily: WeplanDate,
        usageWeekly: WeplanDate,
        usageMonthly: WeplanDate
    ) {
        // The daily argument becomes dataDate; the other three map to the usage dates by name.
        val sentDates = object : SentDates {
            override val dataDate: WeplanDate = daily
            override val usageDailyDate: WeplanDate = usageDaily
            override val usageWeeklyDate: WeplanDate = usageWeekly
            override val usageMonthlyDate: WeplanDate = usageMonthly
        }
        gson.toJson(sentDates, SentDates::class.java)?.let {
            preferences.saveStringPreference("AppStatsSentDates", it)
        }
        // The cache is set after the preference write, so later getters return these dates without
        // parsing the stored JSON again.
        sentDatesCache = sentDates
    }

    /**
     * Lookup order is cache, then the parsed preference (which is then cached), then
     * EmptySentDates. The empty fallback is not cached, so until dates are saved, each getter call
     * reads preferences again.
     */
    private val sentDates: SentDates get() = sentDatesCache ?: readSentDates()?.apply { sentDatesCache = this} ?: EmptySentDates

    private fun readSentDates(): SentDates? {
        val configSaved = preferences.getStringPreference("AppStatsSentDates", "")
        return if (configSaved.isNotEmpty()) {
            gson.fromJson(configSaved, SentDates::class.java)
        } else {
            null
        }
    }

    override fun getDataDate(): WeplanDate {
        return sentDates.dataDate
    }

    override fun getUsageWeeklyDate(): WeplanDate {
        return sentDates.usageWeeklyDate
    }

    override fun getUsageDailyDate(): WeplanDate {
        return sentDates.usageDailyDate
    }

    override fun getUsageMonthlyDate(): WeplanDate {
        return sentDates.usageMonthlyDate
    }

    private var settingsCache: AppStatsSettings? = null

    override fun saveSettings(settings: AppStatsSettings) {
        gson.toJson(settings, AppStatsSettings::class.java)?.let {
            preferences.saveStringPreference("AppStatsRemoteSettings", it)
        }
        settingsCache = settings
    }

    override fun getSettings(): AppStatsSettings {
        // Same order as sentDates: cache, then stored JSON, then AppStatsSettings.Default, which
        // is not cached.
        return (settingsCache ?: readSettings()?.apply { settingsCache = this} ?: AppStatsSettings.Default)
    }

    private fun readSettings(): AppStatsSettings? {
        val configSaved = preferences.getStringPreference("AppStatsRemoteSettings", "")
        return if (configSaved.isNotEmpty()) {
            gson.fromJson(configSaved, AppStatsSettings::class.java)
        } else {
            null
        }
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    class AppStatsSettingsSerializer: JsonSerializer<AppStatsSettings>, JsonDeserializer<AppStatsSettings> {

        class DeserializedAppStatsSettings(json: JsonObject): AppStatsSettings {
            /**
             * Each value is read from the JSON object on first access, so a missing or non-numeric
             * key throws at that access rather than during fromJson.
             */
            override val dataMaxDays: Int by lazy { json.get("dataMaxDays").asInt }
            override val usageMaxDays: Int by lazy { json.get("usageMaxDays").asInt }
            override val usageMaxWeeks: Int by lazy { json.get("usageMaxWeeks").asInt }
            override val usageMaxMonths: Int by lazy { json.get("usageMaxMonths").asInt }
            private val fineGrained: Boolean by lazy { json.get("fineGrained").asBoolean }

            /**
             * fineGrained is private and exposed only through this method; serialize writes it
             * back under the same "fineGrained" key.
             */
            override fun shouldGetFineGrainData(): Boolean = fineGrained
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): AppStatsSettings? {
            if (json == null) return null
            // Expects a JSON object; any other element kind makes the cast throw.
            return DeserializedAppStatsSettings(json as JsonObject)
        }

        override fun serialize(
            src: AppStatsSettings?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            if (src == null) return null
            return JsonObject().apply {
                addProperty("fineGrained", src.shouldGetFineGrainData())
                addProperty("dataMaxDays", src.dataMaxDays)
                addProperty("usageMaxDays", src.usageMaxDays)
                addProperty("usageMaxWeeks", src.usageMaxWeeks)
                addProperty("usageMaxMonths", src.usageMaxMonths)
            }
        }
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    class AppStatsDateSerializer: JsonSerializer<SentDates>, JsonDeserializer<SentDates> {

        class DeserializedSentDates(json: JsonObject): SentDates {
            /**
             * Stored millis become WeplanDate lazily; for example, {"dataDaily":5} yields a
             * dataDate built from 5 on first read.
             */
            override val dataDate: WeplanDate by lazy { WeplanDate(json.get("dataDaily").asLong) }
            override val usageDailyDate: WeplanDate by lazy { WeplanDate(json.get("usageDaily").asLong) }
            override val usageWeeklyDate: WeplanDate by lazy { WeplanDate(json.get("usageWeekly").asLong) }
            override val usageMonthlyDate: WeplanDate by lazy { WeplanDate(json.get("usageMonthly").asLong) }
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SentDates? {
            if (json == null) return null
            return DeserializedSentDates(json as JsonObject)
        }

        override fun serialize(
            src: SentDates?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            if (src == null) return null
            return JsonObject().apply {
                // These key names must match the ones DeserializedSentDates reads; renaming either
                // side leaves stored dates unreadable.
                addProperty("dataDaily", src.dataDate.millis)
                addProperty("usageDaily", src.usageDailyDate.millis)
                addProperty("usageWeekly", src.usageWeeklyDate.millis)
                addProperty("usageMonthly", src.usageMonthlyDate.millis)
            }
        }
    }
}
