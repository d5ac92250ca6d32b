/*
 * Converts LocationCellSettings to and from a four-key Gson JSON object. Serialize returns null
 * for null input and otherwise writes all four values. Deserialize wraps the object in
 * LazyCellSettings, which parses each value on first access and uses LocationCellSettings.Default
 * for any key that is absent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.LocationCellSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class LocationCellSettingsSerializer: ItemSerializer<LocationCellSettings> {
    override fun serialize(
        src: LocationCellSettings?,
        typeOf: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("locationMinAccuracy", it.locationMinAccuracy)
                // The JSON key is locationMaxElapsedTime, not the property name. LazyCellSettings
                // reads the same key, so both sides must be renamed together.
                addProperty("locationMaxElapsedTime", it.locationMaxTimeElapsedMillis)
                // This is stored under geohashLevel, which is also the key the reader expects.
                addProperty("geohashLevel", it.locationGeohashLevel)
                addProperty("cellBanTime", it.cellBanTime)
            }
        }
    }

    override fun deserialize(
        element: JsonElement?,
        typeOf: Type?,
        context: JsonDeserializationContext?
    ): LocationCellSettings? {
        // A non-object element throws on this cast. Defaults are applied later, property by
        // property, not here.
        return element?.let { LazyCellSettings(it as JsonObject) }
    }

    class LazyCellSettings(json: JsonObject): LocationCellSettings {
        /**
         * The default only covers a missing key. A value that is present but not numeric still
         * throws on first read.
         */
        override val locationMinAccuracy: Int by lazy {
            json.get("locationMinAccuracy")?.asInt ?: LocationCellSettings.Default.locationMinAccuracy
        }

        override val locationMaxTimeElapsedMillis: Int by lazy {
            json.get("locationMaxElapsedTime")?.asInt ?: LocationCellSettings.Default.locationMaxTimeElapsedMillis
        }

        override val locationGeohashLevel: Int by lazy {
            json.get("geohashLevel")?.asInt ?: LocationCellSettings.Default.locationGeohashLevel
        }

        /**
         * Unlike the three Int fields, this is read as a Long.
         */
        override val cellBanTime: Long by lazy {
            json.get("cellBanTime")?.asLong ?: LocationCellSettings.Default.cellBanTime
        }

    }
}
