/*
 * Converts a ServiceStateSnapshot to and from a Gson JsonObject with snake_case keys. serialize
 * writes each enum as its numeric value, writes the bandwidth list as an array, and adds NrInfo
 * only when it is not unknown. deserialize wraps the object in Snapshot, which reads each key only
 * when its getter is first called and falls back to a default when the key is absent. Both
 * directions share one lazily built Gson from GsonFactory with NrInfo registered, plus a List<Int>
 * type token.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.DuplexMode
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.NrFrequencyRange
import com.zalrobex.weplansdk.NrInfo
import com.zalrobex.weplansdk.NrState
import com.zalrobex.weplansdk.RadioTechnology
import com.zalrobex.weplansdk.RoamingState
import com.zalrobex.weplansdk.ServiceState
import com.zalrobex.weplansdk.ServiceStateSnapshot
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ServiceStateSnapshotSerializer : ItemSerializer<ServiceStateSnapshot> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ServiceStateSnapshot? {
        // A null element gives null, but a non-object element such as an array fails the cast with
        // ClassCastException.
        if (json == null) return null

        return Snapshot(json as JsonObject)
    }

    override fun serialize(
        src: ServiceStateSnapshot?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        // Returns Kotlin null for a null source rather than a JsonNull element.
        if (src == null) return null

        return JsonObject().apply {

            // Enums are stored by their int value, which Snapshot reads back with asInt and maps
            // through each enum's get.
            addProperty("duplex_mode", src.getDuplexMode().getValue())
            addProperty("channel", src.getChannel())
            addProperty("data_radio", src.getDataRadioTechnology().getValue())
            addProperty("voice_radio", src.getVoiceRadioTechnology().getValue())
            // listType keeps the List<Int> element type, which erasure would otherwise lose.
            add("bandwidth_list", gson.toJsonTree(src.getBandwidthList(), listType))
            addProperty("carrier_aggregation", src.isCarrierAggregationEnabled())
            addProperty("data_coverage", src.getDataCoverageType().value)
            addProperty("voice_coverage", src.getVoiceCoverageType().value)
            addProperty("voice_roaming", src.getVoiceRoamingState().getValue())
            addProperty("data_roaming", src.getDataRoamingState().getValue())
            addProperty("data_nr_state", src.getNrState().getValue())
            addProperty("nr_frequency_range", src.getFrequencyRange().getValue())
            (src.getNrInfo().takeIf { !it.isUnknown() })?.also { dataNrInfo ->
                add("data_nr_info", gson.toJsonTree(
                    dataNrInfo,
                    NrInfo::class.java
                ))
            }
        }
    }

    companion object GsonHolder {
        /**
         * The Gson is created on first use by either serialize or any Snapshot and then reused;
         * Kotlin's default lazy synchronizes that first creation.
         */
        private val gsonLazy = lazy { GsonFactory.create(listOf(NrInfo::class.java)) }
        private val gson: Gson get() = gsonLazy.value
        /**
         * A TypeToken subclass captures the generic List<Int> at runtime.
         */
        private val listType: Type = object : TypeToken<List<Int>>() {}.type
    }

    /**
     * Holds the parsed JsonObject and turns each key into a typed value on first access, caching
     * the result. Missing keys give defaults: channel -1, carrier aggregation false, NR state
     * None, and the Unknown constant for the other enums.
     */
    class Snapshot(json: JsonObject) : ServiceState {

        private val duplexModeValue by lazy {
            json["duplex_mode"]?.asInt?.let { DuplexMode.get(it) } ?: DuplexMode.Unknown
        }

        private val channelValue by lazy {
            json["channel"]?.asInt ?: -1
        }

        private val dataRadio by lazy {
            json["data_radio"]?.asInt?.let { RadioTechnology.get(it) } ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        }

        private val voiceRadio by lazy {
            json["voice_radio"]?.asInt?.let { RadioTechnology.get(it) } ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        }

        /**
         * Unlike the other fields this is not lazy, so the array is parsed when the Snapshot is
         * built and any failure surfaces during deserialize.
         */
        private val bandwidthList = if (json.has("bandwidth_list")) {
            gson.fromJson<List<Int>>(json.getAsJsonArray("bandwidth_list"), listType)
        } else {
            emptyList()
        }

        private val carrierAggregation by lazy {
            json["carrier_aggregation"]?.asBoolean ?: false
        }

        private val dataCoverage by lazy {
            json["data_coverage"]?.asInt?.let { CoverageType.get(it) }
                ?: CoverageType.COVERAGE_UNKNOWN
        }

        private val voiceCoverage by lazy {
            json["voice_coverage"]?.asInt?.let { CoverageType.get(it) }
                ?: CoverageType.COVERAGE_UNKNOWN
        }

        private val voiceRoaming by lazy {
            json["voice_roaming"]?.asInt?.let { RoamingState.get(it) } ?: RoamingState.Unknown
        }

        private val dataRoaming by lazy {
            json["data_roaming"]?.asInt?.let { RoamingState.get(it) } ?: RoamingState.Unknown
        }

        private val dataNrState by lazy {
            json["data_nr_state"]?.asInt?.let { NrState.get(it) } ?: NrState.None
        }

        private val nrFrequencyRange by lazy {
            json["nr_frequency_range"]?.asInt?.let { NrFrequencyRange.get(it) } ?: NrFrequencyRange.Unknown
        }

        /**
         * serialize omits data_nr_info when NrInfo is unknown, so this fallback restores
         * NrInfo.Unknown and the round trip gives back the same value.
         */
        private val dataNrInfo by lazy {
            json["data_nr_info"]?.asJsonObject?.let { gson.fromJson(it, NrInfo::class.java) }
                ?: NrInfo.Unknown
        }

        /**
         * Each getter returns a cached lazy value, so only the first call on each getter reads the
         * JSON.
         */
        override fun getDuplexMode(): DuplexMode = duplexModeValue
        override fun getChannel(): Int = channelValue
        override fun getDataRadioTechnology(): RadioTechnology = dataRadio
        override fun getVoiceRadioTechnology(): RadioTechnology = voiceRadio
        override fun getBandwidthList(): List<Int> = bandwidthList
        override fun isCarrierAggregationEnabled(): Boolean = carrierAggregation
        override fun getDataCoverageType(): CoverageType = dataCoverage
        override fun getVoiceCoverageType(): CoverageType = voiceCoverage
        override fun getVoiceRoamingState(): RoamingState = voiceRoaming
        override fun getDataRoamingState(): RoamingState = dataRoaming
        override fun getNrState(): NrState = dataNrState
        override fun getFrequencyRange(): NrFrequencyRange = nrFrequencyRange
        override fun getNrInfo(): NrInfo = dataNrInfo
    }
}
