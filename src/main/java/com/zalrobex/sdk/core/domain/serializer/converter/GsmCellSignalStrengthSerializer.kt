/*
 * Converts GSM signal strength readings to and from JSON by layering GSM-specific keys over the
 * common cell signal object. serialize lets CellSignalStrengthSerializer build the base object,
 * then adds signal strength, bit error rate and timing advance, dropping any that equal
 * Int.MAX_VALUE. DeserializedGsmSignalStrength reads the same keys lazily and gives each missing
 * one a fixed default.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.GsmSignalStrength
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/*** Signal Strength Serializer */
class GsmCellSignalStrengthSerializer : ItemSerializer<GsmSignalStrength> {

    /**
     * Int.MAX_VALUE marks an unknown reading, so it is left out rather than written. Every other
     * value, including 99, is written as it is.
     */
    private fun JsonObject.addPropertyIfKnown(key: String, value: Int) {
        if (value != Int.MAX_VALUE) {
            addProperty(key, value)
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): GsmSignalStrength {
        return DeserializedGsmSignalStrength(json as JsonObject)
    }

    override fun serialize(
        src: GsmSignalStrength,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // The cast assumes the base serializer returns a JSON object. The GSM keys are added to
        // that same object, so the result holds the base and GSM fields side by side.
        return (CellSignalStrengthSerializer().serialize(src, typeOfSrc, context) as JsonObject)
            .apply {
                addPropertyIfKnown("signalStrength", src.getSignalStrength())
                addPropertyIfKnown("bitErrorRate", src.bitErrorRate())
                addPropertyIfKnown("timingAdvance", src.timingAdvance())
            }
    }

    class DeserializedGsmSignalStrength(json: JsonObject) :
        GsmSignalStrength {

        private val level: Int by lazy {
            json.get(CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.levelKey)?.asInt ?: 0
        }

        /**
         * Missing keys fall back to values that keep a round trip stable. A missing timing advance
         * yields Int.MAX_VALUE, which serialize drops again, so the key stays absent. A missing
         * bit error rate or signal strength yields 99, which serialize writes out.
         */
        private val bitErrorRate: Int by lazy {
            json.get("bitErrorRate")?.asInt ?: 99
        }

        private val timingAdvance: Int by lazy {
            json.get("timingAdvance")?.asInt ?: Int.MAX_VALUE
        }

        private val signalStrengthValue: Int by lazy {
            json.get("signalStrength")?.asInt ?: 99
        }

        private val optionalValueBValue: Int by lazy {
            json.get(CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.dbmKey)?.asInt
                ?: Int.MAX_VALUE
        }

        private val optionalValueAValue: Int by lazy {
            json.get(CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.asuLevelKey)?.asInt
                ?: 99
        }

        override fun getOptionalValueB(): Int {
            return optionalValueBValue
        }

        override fun bitErrorRate(): Int {
            return bitErrorRate
        }

        override fun getRssi(): Int {
            return super.getRssi()
        }

        override fun getType(): CellType {
            return super.getType()
        }

        override fun timingAdvance(): Int {
            return timingAdvance
        }

        override fun getSignalClass(): Class<*> {
            return super.getSignalClass()
        }

        override fun getSignalStrength(): Int {
            return signalStrengthValue
        }

        override fun toJsonString(): String {
            return super.toJsonString()
        }

        override fun getOptionalValueA(): Int {
            return optionalValueAValue
        }
    }
}
