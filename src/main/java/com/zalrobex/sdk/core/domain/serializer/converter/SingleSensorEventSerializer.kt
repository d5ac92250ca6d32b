/*
 * Converts a SingleSensorEvent to and from a JsonObject with accuracy, timestamp and values keys.
 * A Gson instance in the companion turns the float array into a JSON array and back. Unlike the
 * lazy SIM reader, SingleSensorEvent parses all fields eagerly in its constructor.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SingleSensorEvent as SensorEvent
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SingleSensorEventSerializer : ItemSerializer<SensorEvent> {
    override fun deserialize(
        jsonItem: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SensorEvent? {
        return jsonItem?.let { SingleSensorEvent(it as JsonObject) }
    }

    override fun serialize(
        src: SensorEvent?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let { event ->
            JsonObject().apply {
                addProperty("accuracy", event.accuracy())
                addProperty("timestamp", event.timestamp())
                // If converting the values throws, an empty array is written instead, so the event
                // is still stored with its accuracy and timestamp.
                try {
                    add("values", gson.toJsonTree(event.values(), floatArrayType))
                } catch (exception: Exception) {
                    add("values", gson.toJsonTree(FloatArray(0), floatArrayType))
                }
            }
        }
    }

    /**
     * Initializers run at construction in declaration order; absent accuracy or timestamp default
     * to 0, so {"values":[1.0]} yields accuracy 0, timestamp 0 and values [1.0].
     */
    class SingleSensorEvent(
        jsonObject: JsonObject
    ) : SensorEvent {
        override fun timestamp(): Long = timestamp
        override fun accuracy(): Int = accuracy
        override fun values(): FloatArray = values

        private val accuracy: Int = jsonObject["accuracy"]?.asInt ?: 0
        private val timestamp: Long = jsonObject["timestamp"]?.asLong ?: 0
        private val values: FloatArray = gson.fromJson(
            jsonObject.getAsJsonArray("values"),
            floatArrayType
        )

    }

    companion object {
        /**
         * Built once on first use and then shared by serialize and every SingleSensorEvent.
         */
        private val gsonLazy = lazy { GsonBuilder().excludeFieldsWithoutExposeAnnotation().create() }
        private val gson by gsonLazy
        /**
         * Captures the float[] runtime type, so Gson maps the JSON array onto a primitive float
         * array.
         */
        private val floatArrayType = object : TypeToken<FloatArray>() {}.type
    }

}
