/*
 * Converts SensorEvent to and from JSON, writing its date, elapsed time, accuracy, sensor
 * description and reading values. The sensor part goes through a Gson that has
 * SensorInfoSerializer registered, so it uses that class's keys. The date and elapsed time go
 * under key names chosen by hasMillisTimestamp. SensorEventInfo reads the same keys back and
 * rebuilds the flag from which timestamp key is present.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.SensorEvent
import com.zalrobex.weplansdk.SensorInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SensorEventInfoSerializer : ItemSerializer<SensorEvent> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SensorEvent? = json?.let { SensorEventInfo(it as JsonObject) }

    override fun serialize(src: SensorEvent, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        val jsonObject = JsonObject()

        // millis and timezone come from the date returned by toLocalDate. When hasMillisTimestamp
        // is true the time goes under timestampMillis, otherwise under timestamp. The same flag
        // picks elapsedTimeMillis or elapsedTime below, and the number written is the same in
        // either case.
        src.date.toLocalDate().apply {
            jsonObject.addProperty(
                if(src.hasMillisTimestamp) TIMESTAMP_MILLIS else TIMESTAMP,
                millis
            )

            jsonObject.addProperty(TIMEZONE, timezone)
        }

        jsonObject.addProperty(
            if (src.hasMillisTimestamp) ELAPSED_TIME_MILLIS else ELAPSED_TIME,
            src.elapsedTimeMillis
        )
        jsonObject.addProperty(ACCURACY, src.accuracy)
        jsonObject.add(SENSOR, getGson().toJsonTree(src.sensor, SensorInfo::class.java))
        // A failure here leaves every key written above in place, so the event is still returned
        // with all its other fields.
        try {
            jsonObject.add(
                VALUES,
                getGson().toJsonTree(
                    src.values,
                    object : TypeToken<List<Float>>() {}.type
                )
            )
        } catch (e: Exception) {
            // Values that can't be serialized are written as an empty list
            jsonObject.add(
                VALUES,
                getGson().toJsonTree(
                    mutableListOf<Float>(),
                    object : TypeToken<List<Float>>() {}.type
                )
            )
        }

        return jsonObject
    }

    private class SensorEventInfo(json: JsonObject) : SensorEvent {
        override val hasMillisTimestamp: Boolean = json.has(TIMESTAMP_MILLIS)
        /**
         * This is a getter rather than a stored value because timestampMillis and timezone are
         * declared below and would not yet be set if read during construction. Each read builds a
         * new WeplanDate.
         */
        override val date: WeplanDate
            get() = WeplanDate(timestampMillis, timezone)
        /**
         * Prefers timestampMillis and falls back to timestamp, and reading fails if neither key
         * exists. For example, an object with only timestamp gives hasMillisTimestamp false, so
         * serializing it again writes timestamp and elapsedTime.
         */
        private val timestampMillis: Long = json.get(TIMESTAMP_MILLIS)?.asLong ?: json.get(TIMESTAMP).asLong
        override val elapsedTimeMillis: Long = json.get(ELAPSED_TIME_MILLIS)?.asLong ?: json.get(ELAPSED_TIME).asLong
        private val timezone: String = json.get(TIMEZONE).asString
        override val accuracy: Int = json.get(ACCURACY).asInt
        override val sensor: SensorInfo = getGson().fromJson(json.getAsJsonObject(SENSOR), SensorInfo::class.java)
        override val values: List<Float> = getGson().fromJson(json.getAsJsonArray(VALUES), object : TypeToken<List<Float>>() {}.type)
    }

    companion object {
        private const val TIMESTAMP = "timestamp"
        private const val TIMESTAMP_MILLIS = "timestampMillis"

        private const val TIMEZONE = "timezone"

        private const val ELAPSED_TIME = "elapsedTime"
        private const val ELAPSED_TIME_MILLIS = "elapsedTimeMillis"

        private const val ACCURACY = "accuracy"
        private const val SENSOR = "sensor"
        private const val VALUES = "values"

        private val gsonLazy = lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(SensorInfo::class.java, SensorInfoSerializer())
                .create()
        }

        private fun getGson(): Gson = gsonLazy.value
    }

}
