/*
 * Converts device idle state to and from a JSON object holding two booleans, light and deep.
 * Deserializing wraps the object in JsonIdleState, which reads both flags once at construction.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.IdleInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class DeviceIdleStateSerializer: ItemSerializer<IdleInfo> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): IdleInfo? {
        val data = json ?: return null
        // A non-object element makes the cast throw ClassCastException. Only null input returns
        // null.
        return JsonIdleState(data as JsonObject)
    }

    override fun serialize(
        src: IdleInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        val data = src ?: return null
        return JsonObject().apply {
            addProperty("light", data.isLightIdle())
            addProperty("deep", data.isDeepIdle())
        }
    }

    internal class JsonIdleState(json: JsonObject): IdleInfo {
        /**
         * Each flag absent from the JSON takes the value IdleInfo.Unknown reports, so partial
         * objects still deserialize.
         */
        private val light = json.get("light")?.asBoolean ?: IdleInfo.Unknown.isLightIdle()
        private val deep = json.get("deep")?.asBoolean ?: IdleInfo.Unknown.isDeepIdle()

        override fun isDeepIdle(): Boolean = deep

        override fun isLightIdle(): Boolean = light

    }

    companion object
}
