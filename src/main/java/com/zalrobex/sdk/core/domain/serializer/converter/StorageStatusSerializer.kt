/*
 * Maps StorageInfo to a flat JSON object of three long values, "total", "free" and "available",
 * and back. Deserialization reads each key on its own. Any key that is missing takes the matching
 * value from StorageInfo.empty, so partial JSON still yields a complete object.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.StorageInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class StorageStatusSerializer : ItemSerializer<StorageInfo> {

    private class StorageStatus(obj: JsonObject) : StorageInfo {

        /**
         * Read once at construction; a missing key uses the empty instance's value, while a
         * present value that is not numeric makes asLong throw.
         */
        override val total = obj["total"]?.asLong ?: StorageInfo.empty.total
        override val free = obj["free"]?.asLong ?: StorageInfo.empty.free
        override val available = obj["available"]?.asLong ?: StorageInfo.empty.available
    }

    override fun serialize(
        src: StorageInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.run {
        JsonObject().apply {
            this.addProperty("total", total)
            this.addProperty("free", free)
            this.addProperty("available", available)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): StorageInfo? = json?.run {
        // Throws ClassCastException if the element is not a JSON object.
        StorageStatus(this as JsonObject)
    }

    companion object {
    }
}
