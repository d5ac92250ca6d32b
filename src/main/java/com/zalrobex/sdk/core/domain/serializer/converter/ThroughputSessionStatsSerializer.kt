/*
 * Converts SessionStats's seven summary values to a flat JSON object and back. Unlike the other
 * converters here, the reader has no defaults, so every key must be present.
 * SpeedTestStreamStatsSerializer reuses both directions and adds its own keys to the same object.
 * Because of that, the key names written here must not collide with the stream keys.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SessionStats
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class ThroughputSessionStatsSerializer : ItemSerializer<SessionStats> {

    private class ThroughputSessionStats(obj: JsonObject) : SessionStats {
        /**
         * A missing key makes obj["sum"] null, and calling asLong on it throws at construction, so
         * deserialize fails instead of returning partial stats; the same holds for every field
         * below.
         */
        override val sum = obj["sum"].asLong
        override val avg = obj["avg"].asDouble
        override val min = obj["min"].asLong
        override val max = obj["max"].asLong
        override val sdev = obj["sdev"].asDouble
        override val median = obj["median"].asDouble
        override val count = obj["count"].asInt
    }

    override fun serialize(
        src: SessionStats?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.run {
        JsonObject().apply {
            // Key names must match those read by the private class above, or a round trip fails on
            // the missing key.
            addProperty("sum", sum)
            addProperty("avg", avg)
            addProperty("min", min)
            addProperty("max", max)
            addProperty("sdev", sdev)
            addProperty("median", median)
            addProperty("count", count)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SessionStats? = json?.run {
        // Throws ClassCastException if the element is not a JSON object.
        ThroughputSessionStats(this as JsonObject)
    }

    companion object
}
