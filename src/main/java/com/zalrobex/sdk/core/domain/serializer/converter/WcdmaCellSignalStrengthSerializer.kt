/*
 * Converts WCDMA signal-strength readings to and from Gson JSON. Serializing reuses
 * CellSignalStrengthSerializer for the shared fields, then adds the four WCDMA-specific values.
 * Deserializing wraps the JsonObject in a view that reads each field only when it is first
 * requested. An unavailable value is left out on write and comes back as Int.MAX_VALUE on read, so
 * a round trip keeps the unavailable marker.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WcdmaCellSignalStrength
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class WcdmaCellSignalStrengthSerializer : ItemSerializer<WcdmaCellSignalStrength> {

    // Int.MAX_VALUE marks an unavailable value, which is left out of the json
    private fun JsonObject.addPropertyIfValid(key: String, value: Int) {
        if (value != Int.MAX_VALUE) {
            addProperty(key, value)
        }
    }

    override fun serialize(src: WcdmaCellSignalStrength,
                           typeOfSrc: Type,
                           context: JsonSerializationContext): JsonElement {
        // The cast assumes the base serializer returns a JsonObject; any other element type throws
        // ClassCastException here.
        val json = CellSignalStrengthSerializer().serialize(src, typeOfSrc, context) as JsonObject

        // These keys must match the literal keys read back in JsonWcdmaCellSignalStrength, for
        // example "bitErrorRate" here and in its lazy reader.
        json.addPropertyIfValid("bitErrorRate", src.getBitErrorRate())
        json.addPropertyIfValid("rssi", src.getRssi())
        json.addPropertyIfValid("rscp", src.getRscp())
        json.addPropertyIfValid("ecno", src.getEcno())
        return json
    }

    override fun deserialize(json: JsonElement,
                             typeOfT: Type,
                             context: JsonDeserializationContext): WcdmaCellSignalStrength {
        // Nothing is parsed here, so a bad field value fails only when its getter is first called;
        // a non-object element fails the cast at once.
        return JsonWcdmaCellSignalStrength(json as JsonObject)
    }

    class JsonWcdmaCellSignalStrength(private val json: JsonObject): WcdmaCellSignalStrength {

        /**
         * Each lazy reads its key once and caches the result. A missing key gives Int.MAX_VALUE,
         * and a non-numeric value throws from asInt on first access.
         */
        private val cid: Lazy<Int> = lazy {
            json.get(CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.dbmKey)?.asInt ?: Int.MAX_VALUE
        }

        private val primaryValue: Lazy<Int> = lazy {
            json.get(CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.asuLevelKey)?.asInt ?: Int.MAX_VALUE
        }

        private val level: Lazy<Int> = lazy {
            json.get(CellSignalStrengthSerializer.SignalStrengthKeys.INSTANCE.levelKey)?.asInt ?: Int.MAX_VALUE
        }

        private val bitErrorRate: Lazy<Int> = lazy {
            json.get("bitErrorRate")?.asInt ?: Int.MAX_VALUE
        }

        private val rssi: Lazy<Int> = lazy {
            json.get("rssi")?.asInt ?: Int.MAX_VALUE
        }

        private val rscp: Lazy<Int> = lazy {
            json.get("rscp")?.asInt ?: Int.MAX_VALUE
        }

        private val ecno: Lazy<Int> = lazy {
            json.get("ecno")?.asInt ?: Int.MAX_VALUE
        }

        override fun getCid(): Int {
            return cid.value
        }

        override fun getBitErrorRate(): Int {
            return bitErrorRate.value
        }

        override fun getRssi(): Int {
            return rssi.value
        }

        override fun getPrimaryValue(): Int {
            return primaryValue.value
        }

        override fun getEcno(): Int {
            return ecno.value
        }

        override fun getRscp(): Int {
            return rscp.value
        }
    }
}
