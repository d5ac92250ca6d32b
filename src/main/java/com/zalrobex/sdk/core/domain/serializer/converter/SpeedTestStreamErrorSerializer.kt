/*
 * Converts a SpeedTestStreamError to a flat JSON object with snapshotMillis, snapshotBytes and
 * progress, and back. Reading tolerates missing keys by substituting zero, so an empty object {}
 * gives 0, 0 and 0.0.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SpeedTestStreamError
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext

import java.lang.reflect.Type

class SpeedTestStreamErrorSerializer: ItemSerializer<SpeedTestStreamError> {

    companion object {}

    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): SpeedTestStreamError? {
        // A null element gives null. Any non-object element throws ClassCastException from the
        // cast.
        return (element as JsonObject?)?.let { DeserializedStreamError(it) }
    }

    override fun serialize(
        src: SpeedTestStreamError?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // These keys must match the ones DeserializedStreamError reads, or values silently turn
        // into zeros on the way back.
        return src?.let {
            val jsonObject = JsonObject()
            jsonObject.addProperty("snapshotMillis", it.getSnapshotMillis())
            jsonObject.addProperty("snapshotBytes", it.getSnapshotBytes())
            jsonObject.addProperty("progress", it.getProgress())
            jsonObject
        }
    }

    /**
     * All three values are read once, when the object is constructed. A present key holding a
     * non-numeric value throws from Gson's conversion instead of falling back to zero.
     */
    class DeserializedStreamError(json: JsonObject): SpeedTestStreamError {

        private val snapshotMillis = json.get("snapshotMillis")?.asLong ?: 0L
        private val snapshotBytes = json.get("snapshotBytes")?.asLong ?: 0L
        private val progress = json.get("progress")?.asDouble ?: 0.0

        override fun getProgress(): Double = progress

        override fun getSnapshotMillis(): Long = snapshotMillis

        override fun getSnapshotBytes(): Long = snapshotBytes

    }
}
