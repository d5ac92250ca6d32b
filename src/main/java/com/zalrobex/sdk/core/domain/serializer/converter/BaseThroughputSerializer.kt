/*
 * Converts BaseThroughputSettings to and from a JsonObject holding its single boolean,
 * saveBytesHistogram. serialize writes that flag, and JsonBaseThroughput reads it back under the
 * same key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BaseThroughputSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class BaseThroughputSerializer : ItemSerializer<BaseThroughputSettings> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BaseThroughputSettings? {
        // Null input gives null; an element that is not an object makes the cast throw.
        return json?.run { JsonBaseThroughput(this as JsonObject) }
    }

    override fun serialize(
        src: BaseThroughputSettings?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        return src?.run {
            val jsonObject = JsonObject()
            jsonObject.addProperty("saveBytesHistogram", saveBytesHistogram())
            jsonObject as JsonElement
        }
    }

    class JsonBaseThroughput(json: JsonObject) : BaseThroughputSettings {

        /**
         * This is read eagerly with no fallback, so the key must be present and convertible to a
         * boolean, or construction fails.
         */
        private val saveBytesHistogram = json["saveBytesHistogram"].asBoolean

        override fun saveBytesHistogram(): Boolean = saveBytesHistogram

        override fun toJsonString(): String = BaseThroughputSettings.Json.toJsonString(this)
    }
}
