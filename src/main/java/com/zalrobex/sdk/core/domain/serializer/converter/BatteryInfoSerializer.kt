/*
 * Converts BatteryInfo to and from a JsonObject of five fields, storing the status, health and
 * plugged-status types as integer values. Unlike the other converters here, both directions take
 * and return non-null values. JsonBatteryInfo reads every key without a fallback, so a record
 * missing any of them cannot be deserialized.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BatteryHealth
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.BatteryStatus
import com.zalrobex.weplansdk.PluggedStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class BatteryInfoSerializer : ItemSerializer<BatteryInfo> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BatteryInfo {
        // No null check comes before this cast, so a null or non-object element makes it throw.
        return JsonBatteryInfo(json as JsonObject)
    }

    override fun serialize(
        src: BatteryInfo,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val root = JsonObject()
        // status is written through its value() function, while health and pluggedStatus use a
        // value property; JsonBatteryInfo maps each back with its type's fromValue or from.
        root.addProperty("status", src.status.value())
        root.addProperty("temperatureRaw", src.temperatureRaw)
        root.addProperty("health", src.health.value)
        root.addProperty("pluggedStatus", src.pluggedStatus.value)
        root.addProperty("percentage", src.percentage)
        return root
    }

    class JsonBatteryInfo(json: JsonObject) : BatteryInfo {
        override val status: BatteryStatus = BatteryStatus.fromValue(json["status"].asInt)
        override val temperatureRaw: Int = json["temperatureRaw"].asInt
        override val percentage: Float = json["percentage"].asFloat
        override val health: BatteryHealth = BatteryHealth.from(json["health"].asInt)
        override val pluggedStatus: PluggedStatus = PluggedStatus.from(json["pluggedStatus"].asInt)

        override fun isCharging(): Boolean = BatteryInfo.Json.isCharging(this)

        override fun toJsonString(): String = BatteryInfo.Json.toJsonString(this)

    }
}
