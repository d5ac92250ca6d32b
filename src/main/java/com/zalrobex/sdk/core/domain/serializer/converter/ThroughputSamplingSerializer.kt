/*
 * Converts ThroughputSamplingInfo to JSON holding "sampleCounter", "sampleMillis" and a
 * "connectionTypeList" array. Each connection type is stored as its integer value and restored
 * through ConnectionType.from. A plain Gson, together with a List<Int> type token, encodes and
 * decodes that array. On reading, any missing key falls back to the value held by
 * ThroughputSamplingInfo.empty.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.ThroughputSamplingInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ThroughputSamplingSerializer: ItemSerializer<ThroughputSamplingInfo> {

    private class ThroughputSampling(obj: JsonObject) : ThroughputSamplingInfo {

        override val sampleCounter: Int = obj["sampleCounter"]?.asInt ?: ThroughputSamplingInfo.empty.sampleCounter
        override val sampleMillis: Long = obj["sampleMillis"]?.asLong ?: ThroughputSamplingInfo.empty.sampleMillis
        /**
         * getAsJsonArray yields null for an absent key, which sends control to the empty fallback.
         * The list keeps its order: an array such as [1, 3] becomes ConnectionType.from(1)
         * followed by ConnectionType.from(3).
         */
        override val connectionValues: List<ConnectionType> = obj.getAsJsonArray("connectionTypeList")?.run {
            gson.fromJson<List<Int>>(this, connectionListType).map {
                ConnectionType.from(it)
            }
        } ?: ThroughputSamplingInfo.empty.connectionValues
    }

    override fun serialize(
        src: ThroughputSamplingInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.run {
        JsonObject().apply {
            this.addProperty("sampleCounter", sampleCounter)
            this.addProperty("sampleMillis", sampleMillis)
            // Each type is reduced to its value before encoding, so a round trip depends on
            // ConnectionType.from mapping that value back to the same type.
            this.add("connectionTypeList", gson.toJsonTree(connectionValues.map { it.value }, connectionListType))
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ThroughputSamplingInfo? = json?.run {
        ThroughputSampling(this as JsonObject)
    }

    companion object {
        /**
         * The TypeToken keeps the generic List<Int> type, which a plain Class object cannot
         * express because of erasure.
         */
        private val connectionListType = object: TypeToken<List<Int>>(){}.type
        private val gson: Gson by lazy {
            // A default Gson is enough because it only ever handles lists of integers.
            GsonBuilder().create()
        }
    }
}
