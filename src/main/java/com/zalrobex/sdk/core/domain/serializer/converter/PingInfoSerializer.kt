/*
 * Converts PingInfo to and from a Gson JsonObject. The top-level values (url, ip, interval, count,
 * exit code and error message) are written directly. The packet, latency, jitter, ping-list and
 * response parts are delegated to a shared Gson instance built by GsonFactory from the four nested
 * stats and record classes. Reading goes the other way through PingInfoImpl, which parses every
 * field eagerly in its constructor, except the combined stats, which are assembled lazily.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ExitCode
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.PingInfo
import com.zalrobex.weplansdk.PingInfo.PingRecord
import com.zalrobex.weplansdk.PingInfo.PingStats
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PingInfoSerializer: ItemSerializer<PingInfo> {

    companion object {
        /**
         * The Gson instance is built once, on the first call that needs nested parts. Kotlin's
         * lazy is synchronized by default, so concurrent first callers share one instance.
         */
        private val gsonLazy = lazy {
            GsonFactory.create(
                listOf(
                    PingStats.PacketInfo::class.java,
                    PingStats.RttInfo::class.java,
                    PingStats.JitterInfo::class.java,
                    PingRecord::class.java
                )
            )
        }
        private val Gson: Gson
            get() = gsonLazy.value
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): PingInfo {
        // Expects a JsonObject; any other element, including null, makes the cast throw.
        return PingInfoImpl(json as JsonObject)
    }

    override fun serialize(src: PingInfo?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        src ?: return null

        val pingJsonObject = JsonObject()
        pingJsonObject.addProperty("url", src.url)
        pingJsonObject.addProperty("ip", src.ip)
        pingJsonObject.addProperty("interval", src.interval)
        pingJsonObject.addProperty("count", src.count)
        // The three stats keys are written together or not at all, which matches PingInfoImpl,
        // because it only rebuilds stats when all three come back.
        src.stats?.let { stats ->
            pingJsonObject.add("packet", Gson.toJsonTree(stats.packet, PingStats.PacketInfo::class.java))
            pingJsonObject.add("latency", Gson.toJsonTree(stats.rtt, PingStats.RttInfo::class.java))
            pingJsonObject.add("jitter", Gson.toJsonTree(stats.jitter, PingStats.JitterInfo::class.java))
        }
        if (src.pings.isNotEmpty()) {
            val pingsJsonArray = JsonArray()
            for(pingRecord in src.pings) {
                pingsJsonArray.add(Gson.toJsonTree(pingRecord, PingRecord::class.java))
            }
            pingJsonObject.add("ping", pingsJsonArray)

            // Response is only written when at least one ping record exists; with an empty pings
            // list it is dropped even if it is set.
            src.response?.let {
                pingJsonObject.add("response", Gson.toJsonTree(it, PingRecord::class.java))
            }
        }
        // exitValue is omitted when the exit code carries no value; on reading, a missing key
        // becomes ExitCode.Unknown.
        src.exitCode.value?.let {
            pingJsonObject.addProperty("exitValue", it)
        }
        src.errorMessage?.let { pingJsonObject.addProperty("errorMesage", it) }
        return pingJsonObject

    }

    class PingInfoImpl(
        json: JsonObject
    ): PingInfo {

        /**
         * url, ip, interval and count are required: a missing key yields null from the JsonObject,
         * and the accessor call on it throws.
         */
        override val url: String = json["url"].asString
        override val ip: String = json["ip"].asString
        override val interval: Long = json["interval"].asLong
        override val count: Int = json["count"].asInt
        private val packet: PingStats.PacketInfo? = json.get("packet")?.let { Gson.fromJson(it, PingStats.PacketInfo::class.java) }
        private val latency: PingStats.RttInfo? = json.get("latency")?.let { Gson.fromJson(it, PingStats.RttInfo::class.java) }
        private val jitter: PingStats.JitterInfo? = json.get("jitter")?.let { Gson.fromJson(it, PingStats.JitterInfo::class.java) }
        /**
         * Lazy, so the three parts are checked once on first access; if any of packet, latency or
         * jitter is absent, stats is null rather than partial.
         */
        private val pingStats: PingStats? by lazy {
            if (packet != null && latency != null && jitter != null) {
                PingStatsImpl(packet, latency, jitter)
            } else {
                null
            }
        }

        override val stats: PingStats?
            get() = pingStats

        override val exitCode: ExitCode = json.get("exitValue")?.let { ExitCode.fromCode(it.asInt) } ?: ExitCode.Unknown
        override val errorMessage: String? = json.get("errorMesage")?.asString

        /**
         * A missing ping key reads as an empty list, which is the same shape serialize produces by
         * leaving the key out.
         */
        private val pingArray = if (json.has("ping")) json["ping"].asJsonArray else JsonArray()
        override val pings: List<PingRecord> = pingArray.map { Gson.fromJson(it, PingRecord::class.java) }
    }

    class PingStatsImpl(
        override val packet: PingStats.PacketInfo,
        override val rtt: PingStats.RttInfo,
        override val jitter: PingStats.JitterInfo,
    ): PingStats
}
