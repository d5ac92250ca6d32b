/*
 * Converts packet counters (transmitted, received, loss and time) between PingStats.PacketInfo and
 * a flat JsonObject that uses the same four keys.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingInfo.PingStats
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PingPacketSerializer: ItemSerializer<PingStats.PacketInfo> {
    override fun serialize(src: PingStats.PacketInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val packetInfoJson = JsonObject().apply {
            addProperty("transmitted", src.transmitted)
            addProperty("received", src.received)
            addProperty("loss", src.loss)
            addProperty("time", src.time)
        }
        return packetInfoJson
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PingStats.PacketInfo {
        // Expects a JsonObject; the cast throws for any other element.
        return PacketInfoImpl(json as JsonObject)
    }

    class PacketInfoImpl(json: JsonObject): PingStats.PacketInfo {
        /**
         * All four keys are required, because PacketInfoImpl has no defaults, so a missing key
         * throws at construction; loss is read as a double and the other three as ints.
         */
        override val transmitted: Int = json["transmitted"].asInt
        override val received: Int = json["received"].asInt
        override val loss: Double = json["loss"].asDouble
        override val time: Int = json["time"].asInt
    }
}
