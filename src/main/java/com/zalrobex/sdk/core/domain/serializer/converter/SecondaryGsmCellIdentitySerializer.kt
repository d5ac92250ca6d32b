/*
 * Converts a secondary GSM cell identity, made of its bsic and arfcn, to and from a two-field JSON
 * object.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SecondaryGsmCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryGsmCellIdentitySerializer : ItemSerializer<SecondaryGsmCellIdentity> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SecondaryGsmCellIdentity? {
        // A null element gives null. Otherwise the wrapper keeps the JSON object and parses
        // nothing yet.
        return json?.run {
            JsonSecondaryGsmCellIdentity(this as JsonObject)
        }
    }

    override fun serialize(
        src: SecondaryGsmCellIdentity?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                addProperty("bsic", bsic)
                addProperty("arfcn", arfcn)
            }
        }
    }

    private class JsonSecondaryGsmCellIdentity(
        json: JsonObject,
    ) : SecondaryGsmCellIdentity {

        /**
         * Parsed lazily on first read. A missing key yields Int.MAX_VALUE, so serializing a
         * deserialized identity writes that value back instead of leaving the field out.
         */
        override val bsic by lazy {
            json["bsic"]?.asInt ?: Int.MAX_VALUE
        }
        /**
         * Uses the same lazy read and Int.MAX_VALUE fallback as bsic.
         */
        override val arfcn by lazy {
            json["arfcn"]?.asInt ?: Int.MAX_VALUE
        }
    }
}
