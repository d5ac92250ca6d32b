/*
 * Converts SyncPolicy to and from a flat Gson JSON object with five keys. Serialize copies every
 * field at once, while deserialize returns a LazyKpiSyncPolicy that holds on to the JsonObject and
 * parses each field only the first time it is read. As a result, missing or malformed values
 * surface when a property is accessed rather than during deserialize.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.weplansdk.SerializationMethod
import com.zalrobex.weplansdk.SyncPolicy
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class KpiSyncPolicySerializer: JsonSerializer<SyncPolicy>, JsonDeserializer<SyncPolicy> {

    override fun serialize(src: SyncPolicy?, typeOf: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) {
            return null
        }

        return JsonObject().apply {
            addProperty("timeNetwork", src.timeNetwork)
            addProperty("timeWifi", src.timeWifi)
            addProperty("itemLimit", src.itemLimit)
            addProperty("collectionLimit", src.collectionLimit)
            addProperty("serializationMethod", src.serializationMethod.value)
        }
    }

    override fun deserialize(element: JsonElement?, typeOf: Type?, context: JsonDeserializationContext?): SyncPolicy? {
        // An element that is not a JsonObject fails this cast with a ClassCastException. No field
        // is parsed at this point.
        return element?.let { LazyKpiSyncPolicy(it as JsonObject) }
    }

    class LazyKpiSyncPolicy(json: JsonObject): SyncPolicy {

        /**
         * The four numeric fields have no fallback: for an absent key, get returns null and the
         * first read throws a NullPointerException.
         */
        override val timeNetwork: Long by lazy {
            json.get("timeNetwork").asLong
        }
        override val timeWifi: Long by lazy {
            json.get("timeWifi").asLong
        }
        override val itemLimit: Int by lazy {
            json.get("itemLimit").asInt
        }
        override val collectionLimit: Int by lazy {
            json.get("collectionLimit").asInt
        }
        /**
         * Serialize writes this as the enum's int value. If the key is missing, the value is
         * Unknown.
         */
        override val serializationMethod: SerializationMethod by lazy {
            json.get("serializationMethod")?.asInt?.let { SerializationMethod.fromValue(it) }
                ?: SerializationMethod.Unknown
        }
    }
}
