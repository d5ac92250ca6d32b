/*
 * Converts jitter statistics to and from JSON, using -1.0 as the marker for an unknown value.
 * Serialization writes rounded min, max and avg only when none of them is the marker, and
 * otherwise writes an empty object. JitterInfoImpl reads each key back and turns missing or
 * unparseable values into the marker.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingInfo.PingStats
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import java.util.Locale

internal class PingJitterSerializer : ItemSerializer<PingStats.JitterInfo> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): PingStats.JitterInfo {
        return JitterInfoImpl(json as JsonObject)
    }

    override fun serialize(src: PingStats.JitterInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jitterJson = JsonObject()
        if (src.isValid()) {
            jitterJson.addProperty("min", src.min.round())
            jitterJson.addProperty("max", src.max.round())
            jitterJson.addProperty("avg", src.avg.round())
        }
        return jitterJson
    }

    private fun PingStats.JitterInfo.isValid() = min != -1.0 && max != -1.0 && avg != -1.0

    /**
     * Rounds half-up through a US-locale string: for example, 1.23456 with 3 decimals formats as
     * "1.235" and parses back to 1.235.
     */
    private fun Double.round(decimals: Int = 3): Double {
        return try {
            String.format(Locale.US, "%.${decimals}f", this).replace(",", ".").toDouble()
        } catch (e: Exception) {
            -1.0 //Signals invalid
        }
    }

    class JitterInfoImpl(json: JsonObject): PingStats.JitterInfo {
        override val min: Double = readDouble(json, "min")
        override val max: Double = readDouble(json, "max")
        override val avg: Double = readDouble(json, "avg")

        private fun readDouble(json: JsonObject, key: String): Double {
            return try {
                // An empty object written for invalid jitter therefore reads back with all three
                // values at -1.0, and it stays invalid on the next serialize.
                if (json.has(key)) json[key].asDouble else -1.0
            } catch (e: NumberFormatException) {
                -1.0
            }
        }
    }
}
