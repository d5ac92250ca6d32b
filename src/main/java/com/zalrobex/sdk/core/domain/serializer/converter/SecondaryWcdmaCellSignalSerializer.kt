/*
 * Converts a WCDMA cell signal to and from a JSON object holding its single "dbm" value. serialize
 * writes dbm even when it is Int.MAX_VALUE, and WcdmaCellSignalJson reads a missing "dbm" as
 * Int.MAX_VALUE, so {"dbm": -85} yields -85 while {} yields Int.MAX_VALUE.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WcdmaCellSignal
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryWcdmaCellSignalSerializer: ItemSerializer<WcdmaCellSignal> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): WcdmaCellSignal? {
        // A null element returns null; a non-object element fails the cast.
        val jsonObj = json as JsonObject? ?: return null
        return WcdmaCellSignalJson(jsonObj)
    }

    override fun serialize(
        src: WcdmaCellSignal?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        src ?: return null
        return JsonObject().apply {
            addProperty("dbm", src.dbm)
        }
    }

    class WcdmaCellSignalJson(jsonObject: JsonObject): WcdmaCellSignal {
        override val dbm: Int by lazy {
            jsonObject.get("dbm")?.asInt ?: Int.MAX_VALUE
        }
    }

    companion object
}
