/*
 * Keeps the web-analysis settings and the date of the latest web analysis in memory, backed by
 * preferences. Writes update the in-memory field at once and save to preferences on a background
 * task. Reads use the in-memory value, then the stored value, then a default. Settings are stored
 * as JSON through a shared Gson instance that has custom adapters for WebSettings and
 * WebAnalysisSettings. Reading JSON back builds a WebSettingsData, which uses the default for each
 * field that is missing.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WebAnalysisSettingsSerializer
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.PreferencesManager
import com.zalrobex.weplansdk.WebAnalysisSettings
import com.zalrobex.weplansdk.WebSettings
import com.zalrobex.weplansdk.WebSettingsRepository
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class PreferencesWebSettingsRepository(private val preferences: PreferencesManager) :
    WebSettingsRepository {

    /**
     * Null until setAnalysisDate runs or getAnalysisDate first reads preferences; after that it
     * answers every read without touching storage.
     */
    private var analysisDate: WeplanDate? = null

    /**
     * Null until setSettings runs or a stored JSON loads; defaults are never put here.
     */
    private var settingsCache: WebSettings? = null

    /**
     * Returns null when nothing is stored under WEB_SETTINGS, which lets getSettings fall back to
     * the defaults.
     */
    private fun loadSettings(): WebSettings? {
        val settingsString = preferences.getStringPreference(WEB_SETTINGS)
        return if (settingsString.isNotEmpty()) {
            gson.fromJson(settingsString, WebSettings::class.java)
        } else null
    }

    override fun setAnalysisDate(date: WeplanDate) {
        analysisDate = date

        // The field is set before this background write, so a read made before the save lands
        // still sees the new date.
        doAsync {
            preferences.saveLongPreference(LATEST_WEB_ANALYSIS_TIMESTAMP, date.millis)
        }
    }

    override fun setSettings(settings: WebSettings) {
        settingsCache = settings

        // The cache is updated synchronously, so getSettings returns the new settings even while
        // this JSON write is still pending.
        doAsync {
            preferences.saveStringPreference(WEB_SETTINGS, gson.toJson(settings, WebSettings::class.java))
        }
    }

    override fun getAnalysisDate(): WeplanDate {
        // If nothing was ever saved, the stored long falls back to 0, so the result is
        // WeplanDate(0), and that value is then cached.
        return analysisDate ?: WeplanDate(
            preferences.getLongPreference(
                LATEST_WEB_ANALYSIS_TIMESTAMP,
                0
            )
        ).apply {
            analysisDate = this
        }
    }

    override fun getSettings(): WebSettings {
        // Lookup order is cache, then stored JSON, then defaults. Because defaults are not cached,
        // every call re-reads preferences until settings are stored.
        return settingsCache ?: loadSettings()?.also {
            settingsCache = it
        } ?: WebSettings.WebSettingsDefaults
    }

    companion object {
        /**
         * Both adapters are registered for the type hierarchy, so every implementation of each
         * interface goes through them, including WebSettingsData and the defaults objects.
         */
        private val gsonLazy = lazy { GsonBuilder().registerTypeHierarchyAdapter(WebSettings::class.java, WebSettingsSerializer()).registerTypeHierarchyAdapter(
                WebAnalysisSettings::class.java,
                WebAnalysisSettingsSerializer()
        ).create() }
        /**
         * The nested serializer also uses this instance, so nested WebAnalysisSettings profiles
         * are written and read through WebAnalysisSettingsSerializer.
         */
        private val gson: Gson by gsonLazy

        private const val LATEST_WEB_ANALYSIS_TIMESTAMP = "LatestWebAnalysisTimestamp"
        private const val WEB_SETTINGS = "WebSettings"
        /**
         * These three keys, plus the profile keys written as literals below, are the JSON field
         * names shared by serialize and WebSettingsData; they must stay identical in both places.
         */
        private const val URL_LIST_KEY = "urlList"
        private const val BAN_DURATION_KEY = "banDuration"
        private const val SAVE_RAW_INFO_KEY = "saveRawTiming"
    }

    internal class WebSettingsSerializer : ItemSerializer<WebSettings> {

        companion object {
            /**
             * A TypeToken keeps the element type of List<String>, which erasure would otherwise
             * drop, for both writing and reading the URL list.
             */
            private val listType: Type = object : TypeToken<List<String>>(){}.type
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): WebSettings? {
            // A null element gives null. Any element that is not a JSON object fails the cast with
            // ClassCastException.
            return json?.let {
                WebSettingsData(it as JsonObject)
            }
        }

        override fun serialize(
            src: WebSettings?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement {

            // A null source produces an empty object, which WebSettingsData later reads back as
            // all default values.
            return JsonObject().apply {
                if (src != null) {
                    add(URL_LIST_KEY, gson.toJsonTree(src.getUrlList(), listType))
                    addProperty(BAN_DURATION_KEY, src.getBanTimeInMinutes())
                    addProperty(SAVE_RAW_INFO_KEY, src.saveRawTimingInfo())
                    add("profile2g", gson.toJsonTree(src.get2gWebAnalysisSettings(), WebAnalysisSettings::class.java))
                    add("profile3g", gson.toJsonTree(src.get3gWebAnalysisSettings(), WebAnalysisSettings::class.java))
                    add("profile4g", gson.toJsonTree(src.get4gWebAnalysisSettings(), WebAnalysisSettings::class.java))
                    add("profile5g", gson.toJsonTree(src.get5gWebAnalysisSettings(), WebAnalysisSettings::class.java))
                    add("profileWifi", gson.toJsonTree(src.getWifiWebAnalysisSettings(), WebAnalysisSettings::class.java))
                }
            }
        }

        /**
         * Reads every field once, in the constructor. Any key that is missing takes its value from
         * WebSettingsDefaults, or from WebAnalysisSettingsDefaults for the profiles.
         */
        class WebSettingsData(json: JsonObject): WebSettings {

            /**
             * getAsJsonArray returns null for a missing key, and Gson.fromJson returns null for a
             * null element, so the elvis operator supplies the default list.
             */
            private final val urlList: List<String> = with(json.getAsJsonArray(URL_LIST_KEY)) {
                gson.fromJson<List<String>>(this, listType)
            } ?: WebSettings.WebSettingsDefaults.getUrlList()

            /**
             * A missing key gives a null element, so the default ban duration is used.
             */
            private final val banTimeInMinutes: Int = with(json[BAN_DURATION_KEY]) {
                this?.asInt
            } ?: WebSettings.WebSettingsDefaults.getBanTimeInMinutes()

            private final val saveRawTiming: Boolean = with(json[SAVE_RAW_INFO_KEY]) {
                this?.asBoolean
            } ?: WebSettings.WebSettingsDefaults.saveRawTimingInfo()

            /**
             * For a missing "profile2g" key, the null element skips parsing and the profile falls
             * back to the defaults object; the four blocks below follow the same pattern.
             */
            private final val profile2g: WebAnalysisSettings = with(json["profile2g"]) {
                val asJsonObject = this?.asJsonObject
                if (this == null || asJsonObject == null) {
                    null
                } else {
                    gson.fromJson(asJsonObject, WebAnalysisSettings::class.java)
                }
            } ?: WebAnalysisSettings.WebAnalysisSettingsDefaults

            private final val profile3g: WebAnalysisSettings = with(json["profile3g"]) {
                val asJsonObject = this?.asJsonObject
                if (this == null || asJsonObject == null) {
                    null
                } else {
                    gson.fromJson(asJsonObject, WebAnalysisSettings::class.java)
                }
            } ?: WebAnalysisSettings.WebAnalysisSettingsDefaults

            private final val profile4g: WebAnalysisSettings = with(json["profile4g"]) {
                val asJsonObject = this?.asJsonObject
                if (this == null || asJsonObject == null) {
                    null
                } else {
                    gson.fromJson(asJsonObject, WebAnalysisSettings::class.java)
                }
            } ?: WebAnalysisSettings.WebAnalysisSettingsDefaults

            private final val profile5g: WebAnalysisSettings = with(json["profile5g"]) {
                val asJsonObject = this?.asJsonObject
                if (this == null || asJsonObject == null) {
                    null
                } else {
                    gson.fromJson(asJsonObject, WebAnalysisSettings::class.java)
                }
            } ?: WebAnalysisSettings.WebAnalysisSettingsDefaults


            private final val profileWifi: WebAnalysisSettings = with(json["profileWifi"]) {
                val asJsonObject = this?.asJsonObject
                if (this == null || asJsonObject == null) {
                    null
                } else {
                    gson.fromJson(asJsonObject, WebAnalysisSettings::class.java)
                }
            } ?: WebAnalysisSettings.WebAnalysisSettingsDefaults

            override fun getUrlList(): List<String> = urlList

            override fun getBanTimeInMinutes(): Int = banTimeInMinutes

            override fun saveRawTimingInfo(): Boolean = saveRawTiming

            override fun get2gWebAnalysisSettings(): WebAnalysisSettings = profile2g

            override fun get3gWebAnalysisSettings(): WebAnalysisSettings = profile3g

            override fun get4gWebAnalysisSettings(): WebAnalysisSettings = profile4g

            override fun get5gWebAnalysisSettings(): WebAnalysisSettings = profile5g

            override fun getWifiWebAnalysisSettings(): WebAnalysisSettings = profileWifi
        }
    }
}
