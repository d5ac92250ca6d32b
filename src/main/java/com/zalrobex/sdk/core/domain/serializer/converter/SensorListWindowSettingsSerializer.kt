/*
 * Converts SensorSamplingSettings to and from Gson JSON trees. serialize writes six properties
 * under short keys and turns the sensor types into a string array through getValue. deserialize
 * wraps the incoming object in JsonSensorListWindowSettings, which reads those same keys back
 * lazily, one property at a time, on first access. The key strings must match in both directions,
 * or numeric values fall back to defaults on read. Both paths share the companion's Gson instance
 * and list type.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SensorSamplingSettings
import com.zalrobex.weplansdk.SensorType
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SensorListWindowSettingsSerializer: ItemSerializer<SensorSamplingSettings> {
    companion object {
        private val gson: Gson by lazy { GsonBuilder().create() }
        /**
         * TypeToken keeps the List<String> element type that erasure would otherwise drop, so Gson
         * writes and reads the sensor types as a plain string array.
         */
        private val sensorTypeListType: Type = object: TypeToken<List<String>>() {}.type
    }

    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): SensorSamplingSettings? {
        // A null element yields null, and anything other than a JSON object fails the cast here.
        // Bad field values only throw later, when the matching property is first read.
        return json?.run { JsonSensorListWindowSettings(this as JsonObject) }
    }

    override fun serialize(src: SensorSamplingSettings?,
                           typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        return src?.run {
            val jsonSrc = JsonObject().apply {
                addProperty("windowDuration", this@run.windowDurationInSeconds)
                addProperty("sensorDelay", this@run.sensorDelayInMicroSeconds)
                // Each SensorType becomes its getValue string, which SensorType.fromValue turns
                // back into a type on read.
                gson.toJsonTree(
                    this@run.sensorTypeList.map { it.getValue() },
                    sensorTypeListType
                )
                    .also { add("sensorTypeList", it) }
                addProperty("percentileStrictStill", this@run.strictStillPercentile)
                addProperty("percentileSoftStill", this@run.softStillPercentile)
                addProperty("percentileWalking", this@run.walkingPercentile)
            }
            jsonSrc
        }
    }

    // Missing numeric fields fall back to the default settings
    class JsonSensorListWindowSettings(jsonObject: JsonObject): SensorSamplingSettings {

        /**
         * Each Lazy parses its field once, on first read, and caches the value for later reads.
         */
        private val windowDurationLazy: Lazy<Int> = lazy {
            jsonObject.get("windowDuration")?.asInt ?: SensorSamplingSettings.Default.windowDurationInSeconds
        }

        private val sensorDelayLazy: Lazy<Int> = lazy {
            jsonObject.get("sensorDelay")?.asInt ?: SensorSamplingSettings.Default.sensorDelayInMicroSeconds
        }

        /**
         * Unlike the numeric fields, this list has no fallback from
         * SensorSamplingSettings.Default.
         */
        private val sensorTypeListLazy: Lazy<List<SensorType>> = lazy {
            gson.fromJson<List<String>>(
                jsonObject.getAsJsonArray("sensorTypeList"),
                sensorTypeListType
            )
                .map { SensorType.fromValue(it) }
        }

        private val strictStillLazy: Lazy<Double> = lazy {
            jsonObject.get("percentileStrictStill")?.asDouble ?: SensorSamplingSettings.Default.strictStillPercentile
        }

        private val softStillLazy: Lazy<Double> = lazy {
            jsonObject.get("percentileSoftStill")?.asDouble ?: SensorSamplingSettings.Default.softStillPercentile
        }

        private val walkingLazy: Lazy<Double> = lazy {
            jsonObject.get("percentileWalking")?.asDouble ?: SensorSamplingSettings.Default.walkingPercentile
        }

        override val windowDurationInSeconds: Int by windowDurationLazy
        override val sensorDelayInMicroSeconds: Int by sensorDelayLazy
        override val sensorTypeList: List<SensorType> by sensorTypeListLazy
        override val strictStillPercentile: Double by strictStillLazy
        override val softStillPercentile: Double by softStillLazy
        override val walkingPercentile: Double by walkingLazy

        /**
         * Hands this lazily backed instance to SensorSamplingSettings.JsonConverter to produce the
         * string.
         */
        override fun toJsonString(): String {
            return SensorSamplingSettings.JsonConverter.toJsonString(this)
        }

    }

}
