/*
 * Converts AlarmSettings to and from a flat Gson JsonObject of five primitive properties.
 * serialize writes each value under a fixed key, and JsonAlarmSettings reads the same keys back,
 * using the matching AlarmSettings.Default value for any missing key, so the key strings in both
 * places must stay identical.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.AlarmSettings
import com.zalrobex.weplansdk.AlarmSettings.Default
import com.zalrobex.weplansdk.AlarmIntervalType as AlarmType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class AlarmSettingsSerializer : ItemSerializer<AlarmSettings> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AlarmSettings? {
        // A null element yields null; any non-null element must be a JsonObject, or the cast
        // throws ClassCastException.
        return json?.run { JsonAlarmSettings(this as JsonObject) }
    }

    override fun serialize(
        src: AlarmSettings?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        return src?.run {
            val jsonObject = JsonObject()
            jsonObject.addProperty("intervalAlarmMinutes", intervalAlarmMinutes)
            // The enum is stored as its integer value and restored through AlarmType.from when
            // read.
            jsonObject.addProperty("intervalAlarmType", intervalAlarmType.value)
            // The keys drop the Millis suffix of the property names, but the values are the same
            // Long values.
            jsonObject.addProperty("syncAlarmFirstDelay", syncAlarmFirstDelayMillis)
            jsonObject.addProperty("syncAlarmDefaultDelay", syncAlarmDefaultDelayMillis)
            jsonObject.addProperty("syncAlarmDeadline", syncAlarmDeadlineMillis)
            jsonObject as JsonElement
        }
    }

    /**
     * Every value is read once at construction, so later changes to the JsonObject do not reach
     * this object.
     */
    class JsonAlarmSettings(json: JsonObject) : AlarmSettings {

        override val intervalAlarmMinutes: Int =
            json["intervalAlarmMinutes"]?.asInt ?: Default.intervalAlarmMinutes

        override val intervalAlarmType: AlarmType =
            json["intervalAlarmType"]?.asInt?.run { AlarmType.from(this) } ?: AlarmType.Default

        override val syncAlarmFirstDelayMillis: Long =
            json["syncAlarmFirstDelay"]?.asLong ?: Default.syncAlarmFirstDelayMillis

        override val syncAlarmDefaultDelayMillis: Long =
            json["syncAlarmDefaultDelay"]?.asLong ?: Default.syncAlarmDefaultDelayMillis

        override val syncAlarmDeadlineMillis: Long =
            json["syncAlarmDeadline"]?.asLong ?: Default.syncAlarmDeadlineMillis

        override fun toJsonString(): String = AlarmSettings.Json.toJsonString(this)
    }
}
