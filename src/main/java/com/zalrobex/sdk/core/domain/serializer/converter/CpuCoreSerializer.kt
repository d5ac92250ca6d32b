/*
 * Writes a CpuCore as JSON with its index, minimum, maximum and current frequency, plus an
 * optional temperature, and reads it back into a private implementation. Reading parses every key
 * in the constructor. Missing numeric keys are filled from a shared default core whose values are
 * all zero, and temp stays null when absent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CpuCore
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class CpuCoreSerializer: ItemSerializer<CpuCore> {
    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): CpuCore? = element?.let {
        DeserializedCpuCore(it as JsonObject)
    }

    override fun serialize(
        src: CpuCore?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("index",        it.index)
            addProperty("freqMin",      it.freqMin)
            addProperty("freqMax",      it.freqMax)
            addProperty("freqCurrent",  it.freqCurrent)
            // The temperature is written only when present, and the reader leaves it null when the
            // key is absent.
            it.temp?.let { temp ->
                addProperty("temp",     temp.toInt())
            }
        }
    }

    /**
     * For example, a stored {"index":2} reads back with index 2 and freqMin, freqMax and
     * freqCurrent all 0.
     */
    private class DeserializedCpuCore(json: JsonObject) : CpuCore {

        /**
         * Only a missing key falls back to the default. A key that is present but holds a JSON
         * null or a non-numeric value throws from asInt.
         */
        override val index: Int =
            json["index"]?.asInt ?: default.index

        override val freqMin: Int =
            json["freqMin"]?.asInt ?: default.freqMin

        override val freqMax: Int =
            json["freqMax"]?.asInt ?: default.freqMax

        override val freqCurrent: Int =
            json["freqCurrent"]?.asInt ?: default.freqCurrent

        override val temp: Int? =
            json["temp"]?.asInt
    }


    companion object CpuCoreCompanion {
        /** The values of a core that a stored one lacks. */
        private val default: CpuCore = object : CpuCore {
            override val index = 0
            override val freqMin = 0
            override val freqMax = 0
            override val freqCurrent = 0
            override val temp: Int? = null
        }
    }
}
