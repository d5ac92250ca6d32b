/*
 * Serializes a SpeedTestInfo for sync. The shared EventualDatableKpiSerializer writes the base
 * fields. serialize then adds the origin, test point and config, plus each of the four phase
 * results that is present. Nested objects go through a Gson built once, lazily, by GsonFactory
 * from the five listed classes.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.PingInfo
import com.zalrobex.weplansdk.PingResult
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.SpeedTestInfo
import com.zalrobex.weplansdk.SpeedTestResult
import com.zalrobex.weplansdk.TestPoint
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SpeedTestInfoSyncableSerializer : JsonSerializer<SpeedTestInfo> {

    companion object {
        private val kpiSerializer = EventualDatableKpiSerializer<SpeedTestInfo>()

        private val gsonLazy: Lazy<Gson> = lazy {
            GsonFactory.create(
                listOf(
                    TestPoint::class.java,
                    SpeedTestConfig::class.java,
                    PingResult::class.java,
                    SpeedTestResult::class.java,
                    PingInfo::class.java
                )
            )
        }

        private val gson: Gson
            get() = gsonLazy.value
    }

    override fun serialize(
        src: SpeedTestInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        val speedTestInfo = src ?: return null

        // A null base result makes the whole record serialize to null instead of throwing on the
        // cast.
        val jsonObject = kpiSerializer.serialize(
            speedTestInfo,
            typeOfSrc,
            context
        ) as JsonObject? ?: return null

        jsonObject.addProperty("origin", speedTestInfo.origin.value)
        // Test point and config are added unconditionally, unlike the results below.
        jsonObject.add("testPoint", gson.toJsonTree(speedTestInfo.testPoint, TestPoint::class.java))
        jsonObject.add("config", gson.toJsonTree(speedTestInfo.config, SpeedTestConfig::class.java))

        // Each result is optional, and a missing one omits its key rather than writing null.
        // Consumers must therefore handle an absent "ping", "pingIcmp", "download" or "upload".
        speedTestInfo.pingResult?.let { pingResult ->
            jsonObject.add("ping", gson.toJsonTree(pingResult, PingResult::class.java))
        }

        // The ICMP ping is written as PingInfo, a different class from the PingResult used for
        // "ping".
        speedTestInfo.pingIcmpResult?.let { pingIcmpResult ->
            jsonObject.add("pingIcmp", gson.toJsonTree(pingIcmpResult, PingInfo::class.java))
        }
        speedTestInfo.downloadResult?.let { downloadResult ->
            jsonObject.add("download", gson.toJsonTree(downloadResult, SpeedTestResult::class.java))
        }
        speedTestInfo.uploadResult?.let { uploadResult ->
            jsonObject.add("upload", gson.toJsonTree(uploadResult, SpeedTestResult::class.java))
        }

        return jsonObject
    }
}
