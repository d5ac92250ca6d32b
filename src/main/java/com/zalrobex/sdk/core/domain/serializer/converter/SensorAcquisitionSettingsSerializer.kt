/*
 * Converts sensor acquisition settings between SensorSettings and a JSON object holding a wait
 * time, a lock time and a list of sensor type names. serialize writes the three keys kept in the
 * companion object, and deserialize hands the object to AcquisitionSettings, which reads the same
 * keys back, so both sides must keep the same key names.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SensorSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SensorAcquisitionSettingsSerializer : ItemSerializer<SensorSettings> {

    /**
     * Anything other than a JSON object fails the cast, and every value is read while
     * AcquisitionSettings is being built, so a missing key makes deserialization fail here rather
     * than later.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SensorSettings? = json?.let { AcquisitionSettings(it as JsonObject) }

    override fun serialize(src: SensorSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(WAIT_TIME, it.waitTimeInMillis)
                addProperty(LOCK_TIME, it.lockTimeInMillis)
                // Written as a JSON array of strings; the Expose filter of this Gson acts only on
                // object fields, so it does not drop plain list entries.
                add(SENSOR_TYPE_LIST, getGson().toJsonTree(src.sensorTypeList, object : TypeToken<List<String>>() {}.type))
            }
        }
    }

    private class AcquisitionSettings(obj: JsonObject): SensorSettings {

        private val sensorTypeArray: JsonArray = obj.get(SENSOR_TYPE_LIST).asJsonArray
        private val sensorTypes: List<String> = sensorTypeArray.map { it.asString }
        private val waitTimeMillis: Long = obj.get(WAIT_TIME).asLong
        private val lockTimeMillis: Long = obj.get(LOCK_TIME).asLong

        override val waitTimeInMillis: Long = waitTimeMillis
        override val lockTimeInMillis: Long = lockTimeMillis
        override val sensorTypeList: List<String> = sensorTypes

    }

    companion object {
        private const val WAIT_TIME = "waitTime"
        private const val LOCK_TIME = "lockTime"

        private const val SENSOR_TYPE_LIST = "sensorTypeList"

        /**
         * Built on first use and shared by every instance of this serializer.
         */
        private val gsonLazy = lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
        }

        private fun getGson(): Gson = gsonLazy.value
    }

}
