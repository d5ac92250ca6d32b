/*
 * Converts NR availability flags to a JSON object of three booleans and back. Serialization writes
 * every flag unconditionally. Deserialization reads each flag once, at construction, and uses the
 * matching NrInfo.Unknown value for any key that is missing, so a partial object still yields a
 * complete NrInfo.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class NrInfoSerializer : ItemSerializer<NrInfo> {

    override fun serialize(
        src: NrInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (src == null) return null

        val obj = JsonObject()
        obj.addProperty("nrAvailable", src.isNrAvailable)
        obj.addProperty("enDcAvailable", src.isEnDcAvailable)
        obj.addProperty("dcNrRestricted", src.isDcNrRestricted)

        return obj
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NrInfo? {
        // A non-object element makes the cast throw, and only a null element returns null.
        return if (json == null) null else JsonNrInfo(json as JsonObject)
    }

    private class JsonNrInfo(json: JsonObject) : NrInfo {

        /**
         * Flags are read eagerly, so a value that cannot be read as a boolean fails inside
         * deserialize itself.
         */
        override val isNrAvailable: Boolean = json["nrAvailable"]?.asBoolean ?: NrInfo.Unknown.isNrAvailable
        override val isEnDcAvailable: Boolean = json["enDcAvailable"]?.asBoolean ?: NrInfo.Unknown.isEnDcAvailable
        override val isDcNrRestricted: Boolean = json["dcNrRestricted"]?.asBoolean ?: NrInfo.Unknown.isDcNrRestricted

    }
}
