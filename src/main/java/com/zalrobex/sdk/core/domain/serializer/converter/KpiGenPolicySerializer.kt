/*
 * Converts a KPI generation filter policy to and from JSON, passing null straight through in both
 * directions. serialize writes the enabled flag, the granularity in minutes and the geo-reference
 * flag. DeserializedKpiGenPolicy reads those keys back when its getters are first called, and
 * leaves date aggregation and data validation to the FilterPolicy interface's own default methods.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.DataEvent
import com.zalrobex.weplansdk.FilterPolicy
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class KpiGenPolicySerializer : JsonSerializer<FilterPolicy?>, JsonDeserializer<FilterPolicy?> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FilterPolicy? {
        // Any non-null element must be a JSON object, or the cast throws ClassCastException.
        return if (json == null) null else DeserializedKpiGenPolicy(json as JsonObject)
    }

    override fun serialize(
        src: FilterPolicy?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return if (src == null) null else JsonObject().apply {
            addProperty("enabled", src.isEnabled())
            addProperty("granularity", src.getGranularityInMinutes())
            addProperty("georeferenceFilter", src.applyGeoReferenceFilter())
        }
    }

    class DeserializedKpiGenPolicy(json: JsonObject) : FilterPolicy {

        /**
         * enabled and granularity have no default. If either key is absent, get returns null and
         * the access throws, but only on the first isEnabled or getGranularityInMinutes call, not
         * during deserialize.
         */
        private val enabled: Boolean by lazy {
            json.get("enabled").asBoolean
        }

        private val granularity: Int by lazy {
            json.get("granularity").asInt
        }

        private val georeferenceFilter: Boolean by lazy {
            // Only this key is optional, so JSON without it reads as false.
            json.get("georeferenceFilter")?.asBoolean ?: false
        }

        override fun isEnabled(): Boolean {
            return enabled
        }

        override fun applyGeoReferenceFilter(): Boolean {
            return georeferenceFilter
        }

        override fun getAggregationDate(fromDate: WeplanDate): WeplanDate {
            return super.getAggregationDate(fromDate)
        }

        override fun getGranularityInMinutes(): Int {
            return granularity
        }

        override fun isValidData(dataEvent: DataEvent): Boolean {
            return super.isValidData(dataEvent)
        }
    }
}
