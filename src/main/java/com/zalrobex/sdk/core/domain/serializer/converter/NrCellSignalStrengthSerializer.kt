/*
 * Converts NR signal strength to JSON and back. Serialization first lets
 * CellSignalStrengthSerializer build the common fields, then adds six NR metrics to that same
 * object, skipping any that hold Int.MAX_VALUE. Deserialization returns a wrapper whose values are
 * each parsed from the held JsonObject on first access. A metric that serialize skipped comes back
 * as MAX_VALUE, so the round trip keeps the unavailable value.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellNrSignalStrength
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class NrCellSignalStrengthSerializer : ItemSerializer<CellNrSignalStrength> {

    override fun serialize(
        src: CellNrSignalStrength?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (src == null) {
            return null
        }

        // The cast assumes the base serializer returns a JsonObject for a non-null source, and the
        // NR properties are then added to that object.
        val obj = CellSignalStrengthSerializer().serialize(src, typeOfSrc, context) as JsonObject

        addIntProperty(obj, "csiRsrp", src.csiRsrp())
        addIntProperty(obj, "csiRsrq", src.csiRsrq())
        addIntProperty(obj, "csiSinr", src.csiSinr())
        addIntProperty(obj, "ssRsrp", src.ssRsrp())
        addIntProperty(obj, "ssRsrq", src.ssRsrq())
        addIntProperty(obj, "ssSinr", src.ssSinr())

        return obj
    }

    // Int.MAX_VALUE marks an unavailable value, which is left out
    private fun addIntProperty(obj: JsonObject, propertyName: String, propertyValue: Int) {
        if (propertyValue == Int.MAX_VALUE) {
            return
        }

        obj.addProperty(propertyName, propertyValue)
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellNrSignalStrength? {
        return if (json == null) null else NrCellSignalStrength(json as JsonObject)
    }

    private class NrCellSignalStrength(json: JsonObject) : CellNrSignalStrength {

        /**
         * Each lazy reads its key only on first access, so a bad value throws when its accessor is
         * first called, not at construction.
         */
        private val csiRsrp by lazy { json["csiRsrp"]?.asInt ?: Int.MAX_VALUE }
        private val csiRsrq by lazy { json["csiRsrq"]?.asInt ?: Int.MAX_VALUE }
        private val csiSinr by lazy { json["csiSinr"]?.asInt ?: Int.MAX_VALUE }
        private val ssRsrp by lazy { json["ssRsrp"]?.asInt ?: Int.MAX_VALUE }
        private val ssRsrq by lazy { json["ssRsrq"]?.asInt ?: Int.MAX_VALUE }
        private val ssSinr by lazy { json["ssSinr"]?.asInt ?: Int.MAX_VALUE }
        /**
         * The common keys come from CellSignalStrengthSerializer's SignalStrengthKeys, not from
         * literals here, and a missing dbm key falls back to MAX_VALUE.
         */
        private val keyedMax by lazy { json[CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.dbmKey]?.asInt ?: Int.MAX_VALUE }
        /**
         * Unlike the other fields, a missing asu level falls back to 99 rather than MAX_VALUE.
         */
        private val keyedDefault99 by lazy { json[CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.asuLevelKey]?.asInt ?: 99 }
        private val level by lazy { json[CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.levelKey]?.asInt ?: 0 }

        override fun csiRsrp(): Int = csiRsrp
        override fun csiRsrq(): Int = csiRsrq
        override fun csiSinr(): Int = csiSinr
        override fun ssRsrp(): Int = ssRsrp
        override fun ssRsrq(): Int = ssRsrq
        override fun ssSinr(): Int = ssSinr

        /**
         * Returns the value stored under dbmKey, or MAX_VALUE when that key is absent.
         */
        override fun keyedMax(): Int = keyedMax

        override fun keyedDefault99(): Int = keyedDefault99
    }
}
