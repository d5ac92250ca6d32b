/*
 * Converts an LTE cell signal to and from a JSON object with "rssi", "rsrp" and "rsrq". serialize
 * writes all three even when one is Int.MAX_VALUE, and LteCellSignalJson reads a missing key as
 * that same value, so {"rssi": -70} deserializes to rssi -70 with rsrp and rsrq both
 * Int.MAX_VALUE.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.LteCellSignal
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryLteCellSignalSerializer: ItemSerializer<LteCellSignal> {
    override fun deserialize(
        json: JsonElement?,
        type: Type,
        context: JsonDeserializationContext
    ): LteCellSignal? {
        // Null input gives null rather than an empty signal.
        val jsonObj = json as JsonObject? ?: return null
        return LteCellSignalJson(jsonObj)
    }

    override fun serialize(
        src: LteCellSignal?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        src ?: return null
        return JsonObject().apply {
            addProperty("rssi", src.rssi)
            addProperty("rsrp", src.rsrp)
            addProperty("rsrq", src.rsrq)
        }
    }

    /**
     * Holds a reference to the given JsonObject; each property is looked up lazily on first read
     * and cached afterwards.
     */
    class LteCellSignalJson(jsonObject: JsonObject): LteCellSignal {
        override val rssi: Int by lazy {
            jsonObject.get("rssi")?.asInt ?: Int.MAX_VALUE
        }
        override val rsrp: Int by lazy {
            jsonObject.get("rsrp")?.asInt ?: Int.MAX_VALUE
        }
        override val rsrq: Int by lazy {
            jsonObject.get("rsrq")?.asInt ?: Int.MAX_VALUE
        }

    }

    companion object
}
