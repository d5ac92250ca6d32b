/*
 * Converts battery and power readings between PowerInfo and JSON, and passes null through
 * unchanged in both directions. Numeric fields are written as they are, while batteryStatus is
 * written as an int. PowerInfoImpl reads each key independently, so partial objects still load.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BatteryStatus
import com.zalrobex.weplansdk.PowerInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PowerInfoSerializer: ItemSerializer<PowerInfo> {

    override fun serialize(src: PowerInfo?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        src ?: return null
        val powerInfoJson = JsonObject()
        powerInfoJson.addProperty("chargeCounter", src.chargeCounter)
        powerInfoJson.addProperty("currentNow", src.currentNow)
        powerInfoJson.addProperty("currentAverage", src.currentAverage)
        powerInfoJson.addProperty("capacity", src.capacity)
        powerInfoJson.addProperty("energyCounter", src.energyCounter)
        // Stored as the int from value(), and turned back into an enum by BatteryStatus.fromValue
        // when read.
        powerInfoJson.addProperty("batteryStatus", src.batteryStatus.value())
        return powerInfoJson
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): PowerInfo? {
        if (json == null) {
            return null
        }

        return PowerInfoImpl(json as JsonObject)
    }

    class PowerInfoImpl(
        powerInfoJson: JsonObject
    ) : PowerInfo {
        /**
         * Each missing key falls back to 0, so an absent reading cannot be told apart from a real
         * zero. chargeCounter is kept in a private field and exposed through the getter below.
         */
        private val chargeCounterValue: Int = powerInfoJson.get("chargeCounter")?.asInt ?: 0
        override val currentNow: Int = powerInfoJson.get("currentNow")?.asInt ?: 0
        override val currentAverage: Int = powerInfoJson.get("currentAverage")?.asInt ?: 0
        override val capacity: Int = powerInfoJson.get("capacity")?.asInt ?: 0
        override val energyCounter: Long = powerInfoJson.get("energyCounter")?.asLong ?: 0L
        /**
         * A missing batteryStatus becomes BatteryStatus.UNKNOWN instead of failing.
         */
        override val batteryStatus: BatteryStatus = powerInfoJson.get("batteryStatus")?.let {
            BatteryStatus.fromValue(it.asInt)
        } ?: BatteryStatus.UNKNOWN
        override val chargeCounter: Int
            get() = chargeCounterValue
    }
}
