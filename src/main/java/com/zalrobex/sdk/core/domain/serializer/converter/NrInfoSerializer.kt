package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class NrInfoSerializer : ItemSerializer<NrState> {

    override fun serialize(
        src: NrState?,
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
    ): NrState? {
        return if (json == null) null else NrInfo(json as JsonObject)
    }

    private class NrInfo(json: JsonObject) : NrState {

        override val isNrAvailable: Boolean = json["nrAvailable"]?.asBoolean ?: NrState.Default.isNrAvailable
        override val isEnDcAvailable: Boolean = json["enDcAvailable"]?.asBoolean ?: NrState.Default.isEnDcAvailable
        override val isDcNrRestricted: Boolean = json["dcNrRestricted"]?.asBoolean ?: NrState.Default.isDcNrRestricted

    }
}
