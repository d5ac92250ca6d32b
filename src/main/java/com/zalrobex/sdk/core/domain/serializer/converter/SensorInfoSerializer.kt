/*
 * Converts SensorInfo to and from a flat JSON object with one property per sensor attribute,
 * storing the reporting mode and the sensor type as their integer codes. serialize copies every
 * attribute at once. SensorInfoFromJson instead keeps the JSON object and parses a value only when
 * its property is read.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SensorInfo
import com.zalrobex.weplansdk.SensorReportingMode
import com.zalrobex.weplansdk.SensorType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SensorInfoSerializer : ItemSerializer<SensorInfo> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SensorInfo? = json?.let { SensorInfoFromJson(it as JsonObject) }

    override fun serialize(src: SensorInfo, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        val jsonObject = JsonObject()
        jsonObject.addProperty("fifoMaxEventCount", src.fifoMaxEventCount)
        jsonObject.addProperty("fifoReservedEventCount", src.fifoReservedEventCount)
        jsonObject.addProperty("maxDelay", src.maxDelay)
        jsonObject.addProperty("maximumRange", src.maximumRange)
        jsonObject.addProperty("minDelay", src.minDelay)
        jsonObject.addProperty("name", src.name)
        jsonObject.addProperty("power", src.power)
        // Enums are stored as integers and turned back by fromValue in the reader, so the getters
        // below must use the same codes and the same literal key names as these lines.
        jsonObject.addProperty("reportingMode", src.reportingMode.value)
        jsonObject.addProperty("resolution", src.resolution)
        jsonObject.addProperty("type", src.type.type)
        jsonObject.addProperty("typeName", src.typeName)
        jsonObject.addProperty("vendor", src.vendor)
        jsonObject.addProperty("version", src.version)
        return jsonObject
    }

    /**
     * Nothing is checked at construction. A missing key or a value of the wrong kind fails only
     * when that property is read, and each read parses the JSON element again.
     */
    private class SensorInfoFromJson(private val json: JsonObject): SensorInfo {
        /**
         * Each getter reads one key written by serialize above, so renaming a key on one side only
         * breaks reading of already stored data.
         */
        override val reportingMode: SensorReportingMode
            get() = SensorReportingMode.fromValue(json.get("reportingMode").asInt)
        override val fifoMaxEventCount: Int
            get() = json.get("fifoMaxEventCount").asInt
        override val minDelay: Int
            get() = json.get("minDelay").asInt
        override val fifoReservedEventCount: Int
            get() = json.get("fifoReservedEventCount").asInt
        override val typeName: String
            get() = json.get("typeName").asString
        override val vendor: String
            get() = json.get("vendor").asString
        override val resolution: Float
            get() = json.get("resolution").asFloat
        override val name: String
            get() = json.get("name").asString
        override val type: SensorType
            get() = SensorType.fromValue(json.get("type").asInt)
        override val power: Float
            get() = json.get("power").asFloat
        override val maxDelay: Int
            get() = json.get("maxDelay").asInt
        override val version: Int
            get() = json.get("version").asInt
        override val maximumRange: Float
            get() = json.get("maximumRange").asFloat

    }

    companion object

}
