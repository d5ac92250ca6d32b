/*
 * Converts MemoryInfo to and from a flat JSON object with the keys available, total, threshold and
 * low. serialize writes each property under its own name. deserialize wraps the object in
 * JsonMemoryStatus, which reads each key once at construction and falls back to the matching
 * MemoryStatusDefaults value whenever a key is absent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.MemoryInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class MemoryStatusSerializer : ItemSerializer<MemoryInfo> {

    companion object {}

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MemoryInfo? {
        return json?.let { JsonMemoryStatus(it as JsonObject) }
    }

    override fun serialize(
        src: MemoryInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (src == null) return null

        return JsonObject().apply {
            addProperty("available", src.available)
            addProperty("total", src.total)
            addProperty("threshold", src.threshold)
            addProperty("low", src.low)
        }
    }

    class JsonMemoryStatus(json: JsonObject) : MemoryInfo {

        /**
         * An absent key makes the safe call yield null and selects the default, so {"total": 4096}
         * gives total 4096 and takes available, threshold and low from MemoryStatusDefaults.
         */
        override val available: Long = json["available"]?.asLong
            ?: MemoryInfo.MemoryStatusDefaults.instance.available
        override val total: Long = json["total"]?.asLong
            ?: MemoryInfo.MemoryStatusDefaults.instance.total
        override val threshold: Long = json["threshold"]?.asLong
            ?: MemoryInfo.MemoryStatusDefaults.instance.threshold
        override val low: Boolean = json["low"]?.asBoolean
            ?: MemoryInfo.MemoryStatusDefaults.instance.low
    }
}
