/*
 * Converts an NR cell signal to and from a JSON object with "ssRsrp", "ssRsrq" and "ssSinr".
 * serialize drops any value equal to Int.MAX_VALUE, and NrCellSignalJson turns each missing key
 * back into Int.MAX_VALUE, so that marker survives a round trip without ever appearing in the
 * JSON.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrCellSignal
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryNrCellSignalSerializer: ItemSerializer<NrCellSignal> {
    override fun deserialize(
        json: JsonElement?,
        type: Type,
        context: JsonDeserializationContext
    ): NrCellSignal? {
        // A null element gives null; any other element must be a JsonObject.
        val jsonObj = json as JsonObject? ?: return null
        return NrCellSignalJson(jsonObj)
    }

    override fun serialize(
        src: NrCellSignal?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        src ?: return null
        return JsonObject().apply {
            // Example: ssRsrp -95, ssRsrq Int.MAX_VALUE and ssSinr 12 produce
            // {"ssRsrp":-95,"ssSinr":12}.
            src.ssRsrp.toJsonElement()?.let { add("ssRsrp", it) }
            src.ssRsrq.toJsonElement()?.let { add("ssRsrq", it) }
            src.ssSinr.toJsonElement()?.let { add("ssSinr", it) }
        }
    }

    // Int.MAX_VALUE marks an unavailable value, which is left out of the JSON
    private fun Int.toJsonElement(): JsonElement? =
        if (this != Int.MAX_VALUE) JsonPrimitive(this) else null

    /**
     * The lazy getters read the kept JsonObject on first access, so a non-numeric value fails then
     * rather than in deserialize.
     */
    class NrCellSignalJson(jsonObject: JsonObject): NrCellSignal {
        override val ssRsrp: Int by lazy {
            jsonObject.get("ssRsrp")?.asInt ?: Int.MAX_VALUE
        }
        override val ssRsrq: Int by lazy {
            jsonObject.get("ssRsrq")?.asInt ?: Int.MAX_VALUE
        }
        override val ssSinr: Int by lazy {
            jsonObject.get("ssSinr")?.asInt ?: Int.MAX_VALUE
        }
    }

    companion object
}
