/*
 * Converts round-trip time statistics between PingStats.RttInfo and a JsonObject that holds min,
 * max, avg and mDev as doubles.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingInfo.PingStats
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PingRttSerializer: ItemSerializer<PingStats.RttInfo> {

    override fun serialize(src: PingStats.RttInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        val rttJson = JsonObject()
        rttJson.addProperty("min", src.min)
        rttJson.addProperty("max", src.max)
        rttJson.addProperty("avg", src.avg)
        // The key is written as mDev, and RttInfoImpl reads the same spelling; changing only one
        // side breaks reading.
        rttJson.addProperty("mDev", src.mDev)
        return rttJson
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PingStats.RttInfo {
        return RttInfoImpl(json as JsonObject)
    }

    class RttInfoImpl(json: JsonObject): PingStats.RttInfo {
        /**
         * There are no defaults here: all four keys must be present, or the accessor on a null
         * element throws.
         */
        override val min: Double = json["min"].asDouble
        override val max: Double = json["max"].asDouble
        override val avg: Double = json["avg"].asDouble
        override val mDev: Double = json["mDev"].asDouble
    }
}
