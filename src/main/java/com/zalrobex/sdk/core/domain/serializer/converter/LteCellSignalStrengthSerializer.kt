/*
 * Adds LTE measurements to the common cell-signal JSON. serialize lets
 * CellSignalStrengthSerializer build the base object, then adds each LTE value unless it equals
 * Integer.MAX_VALUE. JsonCellSignalStrength parses values lazily, reading shared fields under the
 * base serializer's key names.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellSignalStrength2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class LteCellSignalStrengthSerializer: ItemSerializer<CellSignalStrength2> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellSignalStrength2 =
        JsonCellSignalStrength(json as JsonObject)

    /**
     * The cast assumes the base serializer returns a JsonObject. Keys added here replace any with
     * the same name.
     */
    override fun serialize(src: CellSignalStrength2, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        (CellSignalStrengthSerializer().serialize(src, typeOfSrc, context) as JsonObject)
            .apply {
                addIfValid("signalStrength", src.getSignalStrength())
                addIfValid("rsrp", src.rsrp())
                addIfValid("rsrq", src.rsrq())
                addIfValid("rssnr", src.rssnr())
                addIfValid("cqi", src.cqi())
                addIfValid("timingAdvance", src.timingAdvance())
                addIfValid("rssi", src.getRssi())
            }

    /**
     * For example, rsrp = -95 is written, while rsrp = Integer.MAX_VALUE writes no key and reads
     * back as Integer.MAX_VALUE.
     */
    private fun JsonObject.addIfValid(key: String, value: Int) {
        if (value != Integer.MAX_VALUE) {
            addProperty(key, value)
        }
    }

    class JsonCellSignalStrength(json: JsonObject): CellSignalStrength2 {
        /**
         * Parsed on first access, so a malformed value throws then, not at construction.
         */
        private val timingAdvance by lazy { json.get("timingAdvance")?.asInt ?: Integer.MAX_VALUE }
        private val signalStrengthValue by lazy { json.get("signalStrength")?.asInt ?: Integer.MAX_VALUE }
        private val rsrp by lazy { json.get("rsrp")?.asInt ?: Integer.MAX_VALUE }
        private val rsrq by lazy { json.get("rsrq")?.asInt ?: Integer.MAX_VALUE }
        private val rssnr by lazy { json.get("rssnr")?.asInt ?: Integer.MAX_VALUE }
        private val cqi by lazy { json.get("cqi")?.asInt ?: Integer.MAX_VALUE }

        private val cellSignal by lazy { json.get(CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.dbmKey)?.asInt ?: Integer.MAX_VALUE }

        /**
         * Unlike the others, level defaults to 0 and the asuLevelKey value returned by ber()
         * defaults to 99.
         */
        private val levelValue by lazy { json.get(CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.levelKey)?.asInt ?: 0 }
        private val ber by lazy { json.get(CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.asuLevelKey)?.asInt ?: 99 }

        private val rssiValue by lazy { json.get("rssi")?.asInt ?: Integer.MAX_VALUE }

        override fun dbm(): Int = cellSignal
        override fun rsrp(): Int = rsrp
        override fun rsrq(): Int = rsrq
        override fun rssnr(): Int = rssnr
        override fun timingAdvance(): Int = timingAdvance
        override fun cqi(): Int = cqi
        override fun getSignalStrength(): Int = signalStrengthValue
        override fun getRssi(): Int {
            return rssiValue
        }
        override fun ber(): Int = ber
    }

}
