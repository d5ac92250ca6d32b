/*
 * Converts a WCDMA cell identity to and from a JSON object with "psc" and "uarfcn". serialize
 * writes both numbers as they are; deserialize returns WcdmaCellIdentityJson, which defers reading
 * each key until its property is first used and reports Int.MAX_VALUE for an absent key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WcdmaCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryWcdmaCellIdentitySerializer: ItemSerializer<WcdmaCellIdentity> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): WcdmaCellIdentity? {
        // Null in, null out; otherwise the cast requires a JsonObject.
        val jsonObj = json as JsonObject? ?: return null
        return WcdmaCellIdentityJson(jsonObj)
    }

    override fun serialize(
        src: WcdmaCellIdentity?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        src ?: return null
        return JsonObject().apply {
            addProperty("psc", src.psc)
            addProperty("uarfcn", src.uarfcn)
        }
    }

    class WcdmaCellIdentityJson(jsonObject: JsonObject): WcdmaCellIdentity {
        /**
         * An empty object {} yields both psc and uarfcn as Int.MAX_VALUE.
         */
        override val psc: Int by lazy {
            jsonObject.get("psc")?.asInt ?: Int.MAX_VALUE
        }
        override val uarfcn: Int by lazy {
            jsonObject.get("uarfcn")?.asInt ?: Int.MAX_VALUE
        }
    }

    companion object
}
