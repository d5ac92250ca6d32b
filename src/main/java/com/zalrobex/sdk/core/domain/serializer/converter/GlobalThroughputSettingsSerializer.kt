/*
 * Converts throughput settings to and from a flat JSON object through Gson's serializer and
 * deserializer callbacks. serialize reads the six getters of any ThroughputSettings and writes
 * each under a fixed key. deserialize wraps the incoming object in DeserializedThroughputSettings,
 * which reads those same keys back and gives a default for each one that is missing. Because the
 * keys match, an object written here and read back returns the same six values. The extra
 * minConsumption key is only ever read, never written.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ThroughputSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class GlobalThroughputSettingsSerializer : ItemSerializer<ThroughputSettings> {

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ThroughputSettings {
        // The element must be a JSON object, or the cast throws ClassCastException. No field is
        // read at this point, so the three lazy values are parsed only when a getter first needs
        // them.
        return DeserializedThroughputSettings(json as JsonObject)
    }

    override fun serialize(src: ThroughputSettings, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            addProperty("thresholdDownload", src.getThresholdDownloadBytes())
            addProperty("thresholdUpload", src.getThresholdUploadBytes())
            addProperty("maxEvents", src.getMaxInvalidEventsPerSession())
            addProperty("maxSnapshots", src.getMaxSnapshotsPerSession())
            addProperty("minTotalDownloadBytes", src.getMinTotaDownloadBytes())
            addProperty("minTotalUploadBytes", src.getMinTotaUploadBytes())
        }
    }

    class DeserializedThroughputSettings(json: JsonObject) :
        ThroughputSettings {
        /**
         * Shared default for both thresholds, read only when one of them is missing. For example,
         * {"minConsumption":500,"thresholdUpload":200} gives a download threshold of 500 and an
         * upload threshold of 200.
         */
        private val minConsumption: Long by lazy {
            if (json.has("minConsumption")) {
                json.get("minConsumption").asLong
            } else {
                0L
            }
        }

        // Falls back to the shared minimum consumption when no direction-specific threshold is set
        private val thresholdDownload: Long by lazy {
            if (json.has("thresholdDownload")) {
                json.get("thresholdDownload").asLong
            } else {
                minConsumption
            }
        }

        private val thresholdUpload: Long by lazy {
            if (json.has("thresholdUpload")) {
                json.get("thresholdUpload").asLong
            } else {
                minConsumption
            }
        }

        /**
         * Unlike the lazy fields above, these four are read during construction. A non-numeric
         * value here makes the constructor throw, while a bad threshold only fails when its getter
         * is first called.
         */
        private val maxEvents: Int =
            if (json.has("maxEvents")) {
                json.get("maxEvents").asInt
            } else {
                0
            }
        /**
         * A missing key leaves the snapshot count unbounded at Int.MAX_VALUE, whereas a missing
         * maxEvents gives 0.
         */
        private val maxSnapshots: Int =
            if (json.has("maxSnapshots")) {
                json.get("maxSnapshots").asInt
            } else {
                Int.MAX_VALUE
            }

        private val minTotalDownload: Long =
            if (json.has("minTotalDownloadBytes")) {
                json.get("minTotalDownloadBytes").asLong
            } else {
                0L
            }

        private val minTotalUpload: Long =
            if (json.has("minTotalUploadBytes")) {
                json.get("minTotalUploadBytes").asLong
            } else {
                0L
            }

        override fun getThresholdDownloadBytes(): Long {
            return thresholdDownload
        }

        override fun getThresholdUploadBytes(): Long {
            return thresholdUpload
        }

        override fun getMaxInvalidEventsPerSession(): Int {
            return maxEvents
        }

        override fun getMaxSnapshotsPerSession(): Int {
            return maxSnapshots
        }

        override fun getMinTotaDownloadBytes(): Long {
            return minTotalDownload
        }

        override fun getMinTotaUploadBytes(): Long {
            return minTotalUpload
        }

        override fun isDefaultSetting(): Boolean {
            return super.isDefaultSetting()
        }

        override fun toJsonString(): String {
            return super.toJsonString()
        }
    }
}
