/*
 * Persists speed-test settings as one JSON preference and a last-run timestamp per connection type
 * as long preferences, each with an in-memory cache. Saves update the cache at once and write to
 * preferences on a doAsync task, so reads in this instance see new values before the write lands.
 * SpeedTestSettingSerializer encodes each settings object field by field, delegating nested config
 * and lists to a second Gson built by GsonFactory. Decoding builds DeserializedSpeedTestSettings,
 * which fills absent keys from SpeedTestSettings.Default, so partial JSON still loads.
 */
package com.zalrobex.sdk.core.repository.kpi.throughput.speedtest

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.IcmpPingSettings
import com.zalrobex.weplansdk.PreferencesManager
import com.zalrobex.weplansdk.ServerSelectorType
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.SpeedTestSettings
import com.zalrobex.weplansdk.SpeedTestSettingsRepository
import com.zalrobex.weplansdk.TestPoint
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class PreferencesSpeedTestSettingsRepository(
    private val preferences: PreferencesManager
) : SpeedTestSettingsRepository {

    /**
     * Holds the saved or first-loaded settings; once set, preferences are not read again for
     * settings.
     */
    private var settings: SpeedTestSettings? = null
    /**
     * Entries are added on first read or on save and never removed, so each type's preference is
     * read at most once per instance.
     */
    private val timestamps = hashMapOf<ConnectionType, WeplanDate>()

    /**
     * One key per type, for example a type whose value is 2 maps to "latestSpeedtestTimestamp_2",
     * so types never overwrite each other.
     */
    private fun buildKey(connectionType: ConnectionType): String =
        "latestSpeedtestTimestamp_${connectionType.value}"

    /**
     * Returns null instead of Default so that getSettings decides the fallback.
     */
    private fun loadSettings(): SpeedTestSettings? {
        val rawString = preferences.getStringPreference(KEY_SPEEDTEST_SETTINGS, "")

        return if (rawString.isNotEmpty()) {
            gson.fromJson(rawString, SpeedTestSettings::class.java)
        } else {
            null
        }
    }

    override fun getLastTimestamp(connectionType: ConnectionType): WeplanDate {

        val storedTimestamp = timestamps.getOrPut(connectionType) {
            // With no stored value, the preference default of 0 gives a WeplanDate built from 0
            // millis, and that date is cached like a real one.
            WeplanDate(preferences.getLongPreference(buildKey(connectionType), 0))
        }

        return storedTimestamp
    }

    override fun saveLastTimestamp(connectionType: ConnectionType, date: WeplanDate) {
        // The cache is set synchronously, so getLastTimestamp returns the new date even before the
        // background write finishes.
        timestamps[connectionType] = date
        doAsync {
            preferences.saveLongPreference(buildKey(connectionType), date.millis)
        }
    }

    override fun saveSettings(settings: SpeedTestSettings) {
        this.settings = settings
        doAsync {
            // Serialization also runs on the background task, using the settings object captured
            // by this call.
            preferences.saveStringPreference(KEY_SPEEDTEST_SETTINGS, gson.toJson(settings, SpeedTestSettings::class.java))
        }
    }

    override fun getSettings(): SpeedTestSettings {
        // Unlike the network-devices repository, a Default fallback is cached too, so an empty
        // preference is read only once.
        return settings ?: (loadSettings() ?: SpeedTestSettings.Default).also {
            settings = it
        }
    }

    companion object SpeedTestCompanion {
        private const val KEY_SPEEDTEST_SETTINGS = "speedtestSettings"

        /**
         * The hierarchy adapter routes Default and DeserializedSpeedTestSettings alike through
         * SpeedTestSettingSerializer.
         */
        private val gson = GsonBuilder()
            .registerTypeHierarchyAdapter(SpeedTestSettings::class.java, SpeedTestSettingSerializer())
            .create()
    }

    class SpeedTestSettingSerializer: ItemSerializer<SpeedTestSettings> {

        override fun serialize(src: SpeedTestSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            return src?.let {
                JsonObject().apply {
                    // This gson resolves to the serializer's own companion instance from
                    // GsonFactory, not the repository's outer one.
                    add("config", gson.toJsonTree(src.config, SpeedTestConfig::class.java))
                    add("serverList", gson.toJsonTree(src.serverList, serverListType))
                    // Enum-like values are stored as their integer value and read back through the
                    // matching get function.
                    addProperty("serverSelectorType", src.serverSelectorType.value)
                    add("pingIcmpSettings", JsonObject().apply {
                        addProperty("url", src.pingIcmpSettings.url)
                        addProperty("count", src.pingIcmpSettings.count)
                        // Stored under "interval", not "intervalInSeconds"; deserialize reads the
                        // same key.
                        addProperty("interval", src.pingIcmpSettings.intervalInSeconds)
                    })
                    addProperty("autoTest", src.autoTestPeriodically())
                    add("mobileEnabledHourList", gson.toJsonTree(src.mobileEnabledHourList, hourListType))
                    // Connection and coverage types are flattened to their integer values and
                    // reuse the List<Int> type token.
                    add("connectionList", gson.toJsonTree(src.connectionList.map { it.value }, hourListType))
                    add("coverageList", gson.toJsonTree(src.coverageList.map { it.value }, hourListType))
                    addProperty("banTimeMobile", src.getBanTimeMinutesMobile())
                    addProperty("banTimeWifi", src.getBanTimeMinutesWifi())
                    addProperty("banTimeDefault", src.getBanTimeMinutesDefault())
                }
            }
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SpeedTestSettings? {
            return json?.let {
                // The element is cast to JsonObject, so stored JSON that is not an object fails
                // here.
                DeserializedSpeedTestSettings(it as JsonObject)
            }
        }

        class DeserializedSpeedTestSettings(
            json: JsonObject
        ): SpeedTestSettings {

            /**
             * Each property is read once at construction; an absent key falls back to the matching
             * Default value.
             */
            override val config: SpeedTestConfig =
                json["config"]?.asJsonObject?.let {
                    gson.fromJson(it, SpeedTestConfig::class.java)
                } ?: SpeedTestSettings.Default.config

            /**
             * Unlike the other fields, an absent serverList gives an empty list rather than the
             * Default list.
             */
            override val serverList: List<TestPoint> =
                json["serverList"]?.let {
                    gson.fromJson<List<TestPoint>>(it, serverListType)
                } ?: listOf()

            override val serverSelectorType: ServerSelectorType =
                json["serverSelectorType"]?.let { serverSelectorEl ->
                    ServerSelectorType.get(serverSelectorEl.asInt)
                } ?: SpeedTestSettings.Default.serverSelectorType

            override val pingIcmpSettings: IcmpPingSettings =
                json["pingIcmpSettings"]?.asJsonObject?.let { pingIcmpJson ->
                    PingIcmpSettings(
                        url = pingIcmpJson["url"]?.asString ?: SpeedTestSettings.Default.pingIcmpSettings.url,
                        count = pingIcmpJson["count"]?.asInt ?: SpeedTestSettings.Default.pingIcmpSettings.count,
                        intervalInSeconds =  pingIcmpJson["interval"]?.asDouble ?: SpeedTestSettings.Default.pingIcmpSettings.intervalInSeconds
                    )
                } ?: SpeedTestSettings.Default.pingIcmpSettings

            private val autoTest =
                json["autoTest"]?.asBoolean ?: SpeedTestSettings.Default.autoTestPeriodically()

            override val mobileEnabledHourList: List<Int> =
                json["mobileEnabledHourList"]?.asJsonArray?.let {
                    gson.fromJson<List<Int>>(it, hourListType)
                } ?: SpeedTestSettings.Default.mobileEnabledHourList

            override val connectionList: List<ConnectionType> =
                json["connectionList"]?.asJsonArray?.let {
                    // Gson decodes the array as integers through the List<Int> token, and each one
                    // is turned back into a ConnectionType.
                    gson.fromJson<List<Number>>(it, hourListType).map { value ->
                        ConnectionType.get(value.toInt())
                    }
                } ?: SpeedTestSettings.Default.connectionList

            override val coverageList: List<CoverageType> =
                json["coverageList"]?.asJsonArray?.let {
                    // Same decoding as connectionList, mapped through CoverageType.get.
                    gson.fromJson<List<Number>>(it, hourListType).map { value ->
                        CoverageType.get(value.toInt())
                    }
                } ?: SpeedTestSettings.Default.coverageList

            private val banTimeMobile =
                json["banTimeMobile"]?.asInt ?: SpeedTestSettings.Default.getBanTimeMinutesMobile()

            private val banTimeWifi =
                json["banTimeWifi"]?.asInt ?: SpeedTestSettings.Default.getBanTimeMinutesWifi()

            private val banTimeDefault =
                json["banTimeDefault"]?.asInt ?: SpeedTestSettings.Default.getBanTimeMinutesDefault()

            override fun autoTestPeriodically(): Boolean = autoTest

            override fun getBanTimeMinutesMobile(): Int = banTimeMobile

            override fun getBanTimeMinutesWifi(): Int =  banTimeWifi

            override fun getBanTimeMinutesDefault(): Int = banTimeDefault

            /**
             * Plain holder for the decoded ping values, used only when the JSON contains a
             * pingIcmpSettings object.
             */
            class PingIcmpSettings(
                override val url: String,
                override val count: Int,
                override val intervalInSeconds: Double
            ): IcmpPingSettings
        }

        companion object SpeedTestSerializerCompanion {
            /**
             * Built on first use with TestPoint and SpeedTestConfig passed to GsonFactory, and
             * used for nested values in both directions.
             */
            private val gson by lazy {
                GsonFactory.create(
                    listOf(
                        TestPoint::class.java,
                        SpeedTestConfig::class.java
                    )
                )
            }

            /**
             * TypeTokens keep the generic element types that erasure would drop, so lists decode
             * as TestPoint or Int elements instead of Gson's default maps and doubles.
             */
            private val serverListType =
                object : TypeToken<List<TestPoint>>() {}.type
            private val hourListType =
                object :
                    TypeToken<List<Int>>() {}.type
        }
    }
}
