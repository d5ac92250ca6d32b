/*
 * Converts screen usage info to and from a flat JSON object that holds the screen state value and
 * the on and off elapsed times. Deserialization wraps the object in an implementation whose fields
 * are read once, at construction.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.ScreenUsageInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class ScreenUsageInfoSerializer: ItemSerializer<ScreenUsageInfo> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ScreenUsageInfo? {
        // A null element gives null, and any other element is expected to be a JSON object.
        return json?.run {
            JsonScreenUsageInfo(this as JsonObject)
        }
    }

    override fun serialize(
        src: ScreenUsageInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                addProperty("screenState", screenState.value)
                // Both elapsed times are optional, and the reader treats a missing key as null.
                addProperty("screenOnElapsedTime", screenOnElapsedTime())
                addProperty("screenOffElapsedTime", screenOffElapsedTime())
            }
        }
    }

    private class JsonScreenUsageInfo(json: JsonObject): ScreenUsageInfo {
        /**
         * This field is required: a missing screenState key makes construction throw.
         */
        override val screenState: ScreenState =
            ScreenState.fromValue(json["screenState"].asInt)

        override fun screenOnElapsedTime(): Long? {
            return screenOnElapsedTime
        }

        override fun screenOffElapsedTime(): Long? {
            return screenOffElapsedTime
        }

        override fun toJsonString(): String {
            return super.toJsonString()
        }

        /**
         * Declared after the methods that read it. This is fine because those methods can only run
         * after construction has finished initializing every property.
         */
        private val screenOnElapsedTime =
            if (json.has("screenOnElapsedTime")) {
                json["screenOnElapsedTime"].asLong
            } else null

        private val screenOffElapsedTime =
            if (json.has("screenOffElapsedTime")) {
                json["screenOffElapsedTime"].asLong
            } else null
    }

}
