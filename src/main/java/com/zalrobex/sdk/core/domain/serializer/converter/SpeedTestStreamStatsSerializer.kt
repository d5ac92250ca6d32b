/*
 * Builds the stream-statistics JSON on top of the session statistics JSON that
 * ThroughputSessionStatsSerializer produces, so both sets of fields share one flat object.
 * Serialize lets that serializer build the object and then adds the start, end and sampling keys
 * to it. Deserialize reverses the order: it first rebuilds the SessionStats from the same object,
 * then wraps it. The wrapper forwards every SessionStats member to the rebuilt instance through
 * Kotlin delegation.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.SessionStats
import com.zalrobex.weplansdk.SpeedTestStreamStats
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class SpeedTestStreamStatsSerializer : ItemSerializer<SpeedTestStreamStats> {

    private class SpeedTestStats(
        obj: JsonObject,
        private val sessionStats: SessionStats
    ) : SpeedTestStreamStats, SessionStats by sessionStats {

        /**
         * A missing timestamp falls back to WeplanDate(0L) rather than null, so startDate and
         * endDate are never null after deserialization.
         */
        override val startDate: WeplanDate = obj["startTimestamp"]?.asLong?.run {
            WeplanDate(this)
        } ?: WeplanDate(0L)

        override val endDate: WeplanDate = obj["endTimestamp"]?.asLong?.run {
            WeplanDate(this)
        } ?: WeplanDate(0L)

        /**
         * Falls back to the value held by SpeedTestStreamStats.empty when the key is absent.
         */
        override val samplingMillis: Long =
            obj["samplingMillis"]?.asLong ?: SpeedTestStreamStats.empty.samplingMillis

        /**
         * Text form is taken from the wrapped session stats, not built from this wrapper's own
         * date and sampling fields.
         */
        override fun toJsonString(): String = sessionStats.toJsonString()
    }

    override fun serialize(
        src: SpeedTestStreamStats?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.run {
        (sessionStatsSerializer.serialize(this, typeOfSrc, context) as JsonObject)
            .apply {
                // These keys go into the object the session serializer built, so they must not
                // reuse its sum, avg, min, max, sdev, median or count keys.
                this.addProperty("startTimestamp", startDate.millis)
                this.addProperty("endTimestamp", endDate.millis)
                this.addProperty("samplingMillis", samplingMillis)
            }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SpeedTestStreamStats? =
        json?.run {
            // The session serializer reads its seven keys without defaults, so JSON missing any of
            // them throws here; the null check only covers a null result.
            sessionStatsSerializer.deserialize(this, typeOfT, context)
                ?.let {
                    SpeedTestStats(this as JsonObject, it)
                }
        }

    companion object {
        /**
         * A single stateless instance shared by all calls.
         */
        private val sessionStatsSerializer: ItemSerializer<SessionStats> = ThroughputSessionStatsSerializer()
    }
}
