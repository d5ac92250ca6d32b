/*
 * Converts a SpeedTestPingResult to JSON with "latency" and "jitter" objects plus integer "count"
 * and "success" values, and back. The nested RTT and jitter stats go through one Gson instance
 * made by GsonFactory on first use and shared by every serializer instance. A deserialized result
 * captures all four values in its constructor.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.PingInfo.PingStats.JitterInfo
import com.zalrobex.weplansdk.PingInfo.PingStats.RttInfo
import com.zalrobex.weplansdk.SpeedTestPingResult
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext

import java.lang.reflect.Type

class SpeedTestPingResultSerializer: ItemSerializer<SpeedTestPingResult> {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so a concurrent first use still builds a single
         * Gson.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonFactory.create(
                listOf(
                    RttInfo::class.java,
                    JitterInfo::class.java,
                )
            )
        }

        private val Companion.gson get() = gsonLazy.value
    }
    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): SpeedTestPingResult? {
        // A null element gives null. A non-object element throws ClassCastException from the cast.
        return (element as JsonObject?)?.let {
            DeserializedPingResult(it)
        }
    }

    override fun serialize(
        src: SpeedTestPingResult?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            val jsonObject= JsonObject()
            // The value is serialized as RttInfo, the same declared type that
            // DeserializedPingResult uses when reading it back.
            jsonObject.add("latency", Companion.gson.toJsonTree(it.getLatency(), RttInfo::class.java))
            jsonObject.add("jitter", Companion.gson.toJsonTree(it.getJitter(), JitterInfo::class.java))
            jsonObject.addProperty("count", it.count)
            jsonObject.addProperty("success", it.getSuccessCount())

            jsonObject
        }
    }

    /**
     * Unlike the config serializer, this applies no defaults. A missing "count" or "success" key
     * makes get return null, so asInt throws NullPointerException and construction fails.
     */
    internal class DeserializedPingResult(json: JsonObject): SpeedTestPingResult {

        /**
         * fromJson with a missing "latency" yields null, which fails the non-null property check.
         */
        private val latency: RttInfo = Companion.gson.fromJson(json.get("latency"), RttInfo::class.java)
        private val jitter: JitterInfo = Companion.gson.fromJson(json.get("jitter"), JitterInfo::class.java)
        override val count: Int = json.get("count").asInt
        private val success: Int = json.get("success").asInt

        override fun getJitter(): JitterInfo = jitter

        override fun getLatency(): RttInfo = latency

        override fun getSuccessCount(): Int = success
    }
}
