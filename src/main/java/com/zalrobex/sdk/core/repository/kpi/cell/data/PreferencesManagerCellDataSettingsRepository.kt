/*
 * Keeps per-technology signal threshold ranges (NR, LTE, WCDMA RSCP and RSSI, GSM, CDMA, Wi-Fi) in
 * one string preference under "cellDataSettings", encoded as JSON by a Gson instance that routes
 * CellDataSettings to the nested serializer. Reads try an in-memory cache, then the stored JSON,
 * then the built-in defaults, and cache whichever answers. Writes replace the cache and persist at
 * once. Each range is written as its own JSON string inside the outer object.
 */
package com.zalrobex.sdk.core.repository.kpi.cell.data

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellDataSettings
import com.zalrobex.weplansdk.CellDataSettingsRepository
import com.zalrobex.weplansdk.DbmRange
import com.zalrobex.weplansdk.PreferencesManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * The cache is a plain field with no locking, so two threads reading first at the same time can
 * each load from the preferences.
 */
@Suppress("RedundantNullableReturnType")
class PreferencesManagerCellDataSettingsRepository(
    private val preferences: PreferencesManager
) : CellDataSettingsRepository {

    companion object {
        /**
         * Shared by all instances; the registered serializer makes toJson and fromJson below use
         * the one-key-per-range layout instead of reflection.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(CellDataSettings::class.java, CellDataSettingsSerializer())
            .create()
    }

    private var cachedSettings: CellDataSettings? = null

    override var settings: CellDataSettings
        get() {
            // Example: on a fresh install the preference is empty, readStoredSettings returns
            // null, and CellDataSettingsDefaults becomes both the result and the cache, so a read
            // never writes defaults to storage.
            return cachedSettings
                ?: readStoredSettings()
                    ?.apply {
                        cachedSettings = this
                    }
                ?: CellDataSettings.CellDataSettingsDefaults
                    .apply {
                        cachedSettings = this
                    }
        }
        set(value) {
            cachedSettings = value
            // Writes on every assignment; this key must match the one read in readStoredSettings.
            preferences.saveStringPreference("cellDataSettings", gson.toJson(value, CellDataSettings::class.java))
        }

    private fun readStoredSettings(): CellDataSettings? {
        val jsonString = preferences.getStringPreference("cellDataSettings", "")
        // Empty string is the absence marker because it is the default passed in; malformed
        // non-empty text makes Gson throw, and that propagates through the getter.
        return if (jsonString.isNotEmpty()) {
            gson.fromJson(jsonString, CellDataSettings::class.java)
        } else {
            null
        }
    }

    class CellDataSettingsSerializer: ItemSerializer<CellDataSettings> {

        override fun deserialize(
            json: JsonElement?,
            type: Type,
            context: JsonDeserializationContext
        ): CellDataSettings? {
            // A non-object element fails the cast and throws ClassCastException.
            return json?.run {
                JsonCellDataSettings(this as JsonObject)
            }
        }

        override fun serialize(
            src: CellDataSettings?,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement {
            // A null source yields an empty object, which deserializes to a JsonCellDataSettings
            // with every range at DbmRange().
            return JsonObject().apply {
                src?.apply {

                    // JsonCellDataSettings matches these keys literally, including the lowercase
                    // "dbm" in the GSM and CDMA keys; renaming one side makes stored values fall
                    // back to DbmRange().
                    addProperty("nrCellDbmRange", getNrDbmRangeThresholds().toJsonString())
                    addProperty("lteCellDbmRange", getLteDbmRangeThresholds().toJsonString())
                    addProperty("wcdmaCellRscpRange", getWcdmaRscpRangeThresholds().toJsonString())
                    addProperty("wcdmaCellRssiRange", getWcdmaRssiRangeThresholds().toJsonString())
                    addProperty("gsmCelldbmRange", getGsmDbmRangeThresholds().toJsonString())
                    addProperty("cdmaCelldbmRange", getCdmaDbmRangeThresholds().toJsonString())
                    addProperty("wifiRssiRange", getWifiRssiRangeThresholds().toJsonString())
                }
            }
        }

        /**
         * Parses all seven ranges in the constructor and keeps no reference to the JsonObject; the
         * getters return those fields.
         */
        class JsonCellDataSettings(json: JsonObject) : CellDataSettings {
            /**
             * A missing key, or a parse that yields null, leaves the range at DbmRange().
             */
            private val nrDbmRange: DbmRange =
                json["nrCellDbmRange"]?.asString?.let {
                    DbmRange.DbmRangeParser.parse(it)
                } ?: DbmRange()

            private val lteDbmRange: DbmRange =
                json["lteCellDbmRange"]?.asString?.let {
                    DbmRange.DbmRangeParser.parse(it)
                } ?: DbmRange()

            private val wcdmaRscpRange: DbmRange =
                json["wcdmaCellRscpRange"]?.asString?.let {
                    DbmRange.DbmRangeParser.parse(it)
                } ?: DbmRange()

            private val wcdmaRssiRange: DbmRange =
                json["wcdmaCellRssiRange"]?.asString?.let {
                    DbmRange.DbmRangeParser.parse(it)
                } ?: DbmRange()

            private val gsmDbmRange: DbmRange =
                json["gsmCelldbmRange"]?.asString?.let {
                    DbmRange.DbmRangeParser.parse(it)
                } ?: DbmRange()

            private val cdmaDbmRange: DbmRange =
                json["cdmaCelldbmRange"]?.asString?.let {
                    DbmRange.DbmRangeParser.parse(it)
                } ?: DbmRange()

            private val wifiRssiRange: DbmRange =
                json["wifiRssiRange"]?.asString?.let {
                    DbmRange.DbmRangeParser.parse(it)
                } ?: DbmRange()

            override fun getNrDbmRangeThresholds(): DbmRange {
                return nrDbmRange
            }

            override fun getLteDbmRangeThresholds(): DbmRange {
                return lteDbmRange
            }

            override fun getWcdmaRscpRangeThresholds(): DbmRange {
                return wcdmaRscpRange
            }

            override fun getWcdmaRssiRangeThresholds(): DbmRange {
                return wcdmaRssiRange
            }

            override fun getGsmDbmRangeThresholds(): DbmRange {
                return gsmDbmRange
            }

            override fun getCdmaDbmRangeThresholds(): DbmRange {
                return cdmaDbmRange
            }

            override fun getWifiRssiRangeThresholds(): DbmRange {
                return wifiRssiRange
            }
        }
    }
}
