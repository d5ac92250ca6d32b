/*
 * Maps a single ping reply between PingRecord and a flat JsonObject: serialize writes the six
 * fields under their own names, and PingRecordImpl reads the same keys back.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingInfo.PingRecord
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PingRecordSerializer: ItemSerializer<PingRecord> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PingRecord =
        PingRecordImpl(json as JsonObject)

    /**
     * For a non-null record this always returns an object, although the return type allows null.
     */
    override fun serialize(src: PingRecord, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        val pingJson = JsonObject()

        pingJson.addProperty("packetSize", src.packetSize)
        pingJson.addProperty("url", src.url)
        pingJson.addProperty("ip", src.ip)
        pingJson.addProperty("icmpSeq", src.icmpSeq)
        pingJson.addProperty("ttl", src.ttl)
        pingJson.addProperty("time", src.time)

        return pingJson
    }

    class PingRecordImpl(json: JsonObject): PingRecord {
        /**
         * Every key is mandatory: a missing one gives null from the JsonObject and the conversion
         * call throws, so a partial record cannot be read; time is the only fractional field.
         */
        override val packetSize: Int = json["packetSize"].asInt
        override val url: String = json["url"].asString
        override val ip: String = json["ip"].asString
        override val icmpSeq: Int = json["icmpSeq"].asInt
        override val ttl: Int = json["ttl"].asInt
        override val time: Double = json["time"].asDouble
    }
}
