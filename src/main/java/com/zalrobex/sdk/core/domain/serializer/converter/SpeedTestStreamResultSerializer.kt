/*
 * Converts a SpeedTestResult to and from a JSON object with two optional members, "stats" and
 * "error". Serialization reads the two nullable properties and writes only those that are present.
 * Each nested value is encoded by a shared Gson that GsonFactory builds from the stats and error
 * classes. Deserialization wraps the incoming object in a private implementation that decodes both
 * members once, at construction, with that same Gson. An absent member therefore reads back as
 * null instead of failing.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.SpeedTestResult
import com.zalrobex.weplansdk.SpeedTestStreamError
import com.zalrobex.weplansdk.SpeedTestStreamStats
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SpeedTestStreamResultSerializer : ItemSerializer<SpeedTestResult> {

    private class SpeedTestStreamResult(obj: JsonObject) : SpeedTestResult {

        /**
         * Decoded eagerly when the wrapper is built, not on each read; a missing "stats" key stops
         * at the safe call and leaves the property null.
         */
        override val stats: SpeedTestStreamStats? = obj["stats"]?.asJsonObject?.run {
            gson.fromJson<SpeedTestStreamStats>(
                this,
                SpeedTestStreamStats::class.java
            )
        }

        override val error: SpeedTestStreamError? = obj["error"]?.asJsonObject?.run {
            gson.fromJson<SpeedTestStreamError>(
                this,
                SpeedTestStreamError::class.java
            )
        }
    }

    override fun serialize(
        src: SpeedTestResult?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.run {
        JsonObject().apply {

            // Each member is added only when non-null, so a result with neither stats nor error
            // serializes to an empty object, which deserializes back to two nulls.
            stats?.run {
                this@apply.add(
                    "stats",
                    gson.toJsonTree(this, SpeedTestStreamStats::class.java)
                )
            }
            error?.run {
                this@apply.add(
                    "error",
                    gson.toJsonTree(this, SpeedTestStreamError::class.java)
                )
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SpeedTestResult? = json?.run {
        // The cast assumes the element is a JSON object; an array or primitive fails here with a
        // ClassCastException.
        SpeedTestStreamResult(this as JsonObject)
    }

    companion object {
        // Lazily created Gson that knows the stream stats and error types
        private val gson: Gson by lazy {
            GsonFactory.create(
                listOf(
                    SpeedTestStreamStats::class.java,
                    SpeedTestStreamError::class.java
                )
            )
        }
    }
}
