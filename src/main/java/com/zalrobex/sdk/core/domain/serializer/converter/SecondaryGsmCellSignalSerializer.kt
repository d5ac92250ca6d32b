/*
 * Converts the signal of a secondary GSM cell, which is only its rssi, to and from a one-field
 * JSON object.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SecondaryGsmCellSignal
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryGsmCellSignalSerializer : ItemSerializer<SecondaryGsmCellSignal> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SecondaryGsmCellSignal? {
        // A null element gives null. Other elements must be JSON objects, and they are wrapped
        // without being parsed.
        return json?.run {
            JsonSecondaryGsmCellSignal(this as JsonObject)
        }
    }

    override fun serialize(
        src: SecondaryGsmCellSignal?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                addProperty("rssi", rssi)
            }
        }
    }

    private class JsonSecondaryGsmCellSignal(
        json: JsonObject,
    ) : SecondaryGsmCellSignal {

        /**
         * Read from the JSON on first access and cached after that. A missing rssi key yields
         * Int.MAX_VALUE rather than an exception.
         */
        override val rssi by lazy {
            json["rssi"]?.asInt ?: Int.MAX_VALUE
        }
    }
}
