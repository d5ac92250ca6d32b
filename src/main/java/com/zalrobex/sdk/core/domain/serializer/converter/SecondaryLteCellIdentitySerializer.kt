/*
 * Converts an LTE cell identity to and from a JSON object holding only "pci" and "earfcn".
 * Serializing writes both numbers as they are; deserializing wraps the object in
 * LteCellIdentityJson, whose properties read their key on first access and fall back to
 * Int.MAX_VALUE when it is absent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.LteCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryLteCellIdentitySerializer: ItemSerializer<LteCellIdentity> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LteCellIdentity? {
        // A null element yields null; any other element must be a JsonObject for the cast to
        // succeed.
        val jsonObj = json as JsonObject? ?: return null
        return LteCellIdentityJson(jsonObj)
    }

    override fun serialize(
        src: LteCellIdentity?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        src ?: return null
        return JsonObject().apply {
            addProperty("pci", src.pci)
            addProperty("earfcn", src.earfcn)
        }
    }

    class LteCellIdentityJson(jsonObject: JsonObject): LteCellIdentity {
        /**
         * Read once and then cached; a non-numeric value throws here on first access, not during
         * deserialize.
         */
        override val pci: Int by lazy {
            jsonObject.get("pci")?.asInt ?: Int.MAX_VALUE
        }
        override val earfcn: Int by lazy {
            jsonObject.get("earfcn")?.asInt ?: Int.MAX_VALUE
        }
    }

    companion object
}
