/*
 * Converts an NR cell identity to and from a JSON object with "nrArfcn" and "pci". Both values are
 * written unconditionally, and NrCellIdentityJson maps an absent key to Int.MAX_VALUE, so
 * serializing a parsed identity that had no "pci" writes "pci": 2147483647.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryNrCellIdentitySerializer: ItemSerializer<NrCellIdentity> {
    override fun deserialize(
        json: JsonElement?,
        type: Type,
        context: JsonDeserializationContext
    ): NrCellIdentity? {
        // Returns null for a null element; a non-object element fails the cast.
        val jsonObj = json as JsonObject? ?: return null
        return NrCellIdentityJson(jsonObj)
    }

    override fun serialize(
        src: NrCellIdentity?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        src ?: return null
        return JsonObject().apply {
            addProperty("nrArfcn", src.nrArfcn)
            addProperty("pci", src.pci)
        }
    }

    class NrCellIdentityJson(jsonObject: JsonObject): NrCellIdentity {
        /**
         * Evaluated on first access only, then cached for later reads.
         */
        override val nrArfcn: Int by lazy {
            jsonObject.get("nrArfcn")?.asInt ?: Int.MAX_VALUE
        }
        override val pci: Int by lazy {
            jsonObject.get("pci")?.asInt ?: Int.MAX_VALUE
        }
    }

    companion object
}
