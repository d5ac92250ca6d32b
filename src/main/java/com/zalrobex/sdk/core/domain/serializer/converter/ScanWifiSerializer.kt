package com.zalrobex.sdk.core.domain.serializer.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ScanWifi
import java.lang.reflect.Type

/** A Wi-Fi network found by a scan, as the scan KPIs keep it. */
class ScanWifiSerializer : ItemSerializer<ScanWifi> {

    override fun serialize(src: ScanWifi?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("rssi", it.rssi)
            addProperty("frequency", it.frequency)
            it.centerFrequency?.let { center -> addProperty("centerFrequency", center) }
            addProperty("channelWidth", it.channelWidth.value)
            addProperty("elapsedTime", it.elapsedTime)
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ScanWifi? =
        (json as JsonObject?)?.let { JsonScanWifi(it) }

    private class JsonScanWifi(json: JsonObject) : ScanWifi {
        override val rssi = json["rssi"]?.asInt ?: Int.MIN_VALUE
        override val frequency = json["frequency"]?.asInt ?: 0
        override val centerFrequency = json["centerFrequency"]?.asInt
        override val channelWidth = json["channelWidth"]?.asInt?.let { ScanWifi.ChannelWidth.fromValue(it) } ?: ScanWifi.ChannelWidth.Unknown
        override val elapsedTime = json["elapsedTime"]?.asLong ?: 0L
    }
}
