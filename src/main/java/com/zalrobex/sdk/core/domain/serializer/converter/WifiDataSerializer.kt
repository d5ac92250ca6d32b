/*
 * Converts WifiData to a Gson JSON object and back. serialize writes the scan fields. It adds
 * provider info and an ipRange object only when hasWifiProviderInfo() holds. It passes the
 * performance part to a private Gson instance whose only registered adapter is
 * WifiDataPerformanceSerializer. deserialize wraps the object in JsonWifiData, which reads every
 * field in its constructor and parses "performance" through that same Gson instance, so counters
 * and averages come back as JsonWifiDataPerformance. Counters and averages are each written and
 * read as a group of four keys.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WifiAverages
import com.zalrobex.weplansdk.WifiCounters
import com.zalrobex.weplansdk.WifiData
import com.zalrobex.weplansdk.WifiDataPerformance
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class WifiDataSerializer : ItemSerializer<WifiData> {

    companion object {
        /**
         * A separate instance is used instead of the caller's context, so the performance subtree
         * is encoded and decoded by WifiDataPerformanceSerializer whatever adapters the outer Gson
         * has.
         */
        private val gson = GsonBuilder()
                .registerTypeAdapter(WifiDataPerformance::class.java, WifiDataPerformanceSerializer())
                .create()
    }

    /**
     * True when either group is present, so the performance object is written even if only one of
     * the two groups exists.
     */
    private fun hasPerformance(wifiData: WifiDataPerformance): Boolean {
        return wifiData.averages != null || wifiData.counters != null
    }

    override fun serialize(wifiData: WifiData, type: Type, context: JsonSerializationContext): JsonElement {
        val json = JsonObject()

        // An empty ssid or bssid is left out rather than written as an empty string, and
        // JsonWifiData turns a missing key back into an empty string.
        if(wifiData.wifiSsid.isNotEmpty()) {
            json.addProperty("ssid", wifiData.wifiSsid)
        }
        if(wifiData.wifiBssid.isNotEmpty()) {
            json.addProperty("bssid", wifiData.wifiBssid)
        }
        json.addProperty("frequency", wifiData.frequency)
        json.addProperty("linkSpeed", wifiData.wifiLinkSpeed)
        json.addProperty("rssi", wifiData.rssi)
        json.addProperty("channel", wifiData.channel)
        json.addProperty("band", wifiData.band.value)
        // The range is written as a nested object with start and end keys, which JsonWifiData
        // reads back through ipRangeJson.
        if(wifiData.hasWifiProviderInfo()) {
            json.addProperty("ipId", wifiData.wifiProviderId)
            json.addProperty("wifiProvider", wifiData.wifiProviderName)
            val ipRange = JsonObject()
            ipRange.addProperty("start", wifiData.ipRangeStart)
            ipRange.addProperty("end", wifiData.ipRangeEnd)
            json.add("ipRange", ipRange)
        }

        if(hasPerformance(wifiData)) {
            // wifiData is passed typed as WifiDataPerformance so that Gson picks the registered
            // adapter, which writes only the counter and average keys.
            val perf = gson.toJsonTree(wifiData, WifiDataPerformance::class.java)
            json.add("performance", perf)
        }

        return json
    }

    override fun deserialize(
        element: JsonElement,
        type: Type,
        context: JsonDeserializationContext?
    ): WifiData {
        // Throws ClassCastException if the element is not a JSON object.
        return JsonWifiData(element as JsonObject)
    }

    /**
     * Writes counters and averages flat into one object and skips a group that is null, so each
     * group appears with all four of its keys or none of them.
     */
    class WifiDataPerformanceSerializer : ItemSerializer<WifiDataPerformance> {
        override fun serialize(
            performance: WifiDataPerformance?,
            type: Type,
            context: JsonSerializationContext?
        ): JsonElement {
            val json = JsonObject()
            performance?.counters?.let {
                json.addProperty("rxSuccess", it.rxSuccess)
                json.addProperty("txSuccess", it.txSuccess)
                json.addProperty("txBad", it.txBad)
                json.addProperty("txRetries", it.txRetries)
            }
            performance?.averages?.let {
                json.addProperty("rxSuccessfulAvg", it.rxSuccessfulAvg)
                json.addProperty("txSuccessfulAvg", it.txSuccessfulAvg)
                json.addProperty("txLostAvg", it.txLostAvg)
                json.addProperty("txRetriedAvg", it.txRetriedAvg)
            }
            return json
        }

        override fun deserialize(
            element: JsonElement?,
            type: Type,
            context: JsonDeserializationContext?
        ): WifiDataPerformance? {
            // A null element gives null instead of an instance.
            return element?.let { JsonWifiDataPerformance(it as JsonObject) }
        }

        /**
         * All values are read once at construction, and a key that is present but not numeric
         * makes asLong or asDouble throw here.
         */
        class JsonWifiDataPerformance(json: JsonObject): WifiDataPerformance {
            private val rxSuccess = json["rxSuccess"]?.asLong
            private val txSuccess = json["txSuccess"]?.asLong
            private val txBad = json["txBad"]?.asLong
            private val txRetries = json["txRetries"]?.asLong

            private val rxSuccessfulAvg = json["rxSuccessfulAvg"]?.asDouble
            private val txSuccessfulAvg = json["txSuccessfulAvg"]?.asDouble
            private val txLostAvg = json["txLostAvg"]?.asDouble
            private val txRetriedAvg = json["txRetriedAvg"]?.asDouble

            /**
             * Built only when all four counter keys are present. For example, JSON with rxSuccess,
             * txSuccess and txBad but no txRetries yields null, so those three values are dropped
             * on the next serialize. The !! below rely on these private vals not changing after
             * this check.
             */
            override val counters: WifiCounters? = let {
                if (rxSuccess == null ||
                    txSuccess == null ||
                    txBad == null ||
                    txRetries == null) {
                    return@let null
                }

                object : WifiCounters {
                    override val rxSuccess: Long
                        get() = this@JsonWifiDataPerformance.rxSuccess!!
                    override val txBad: Long
                        get() = this@JsonWifiDataPerformance.txBad!!
                    override val txRetries: Long
                        get() = this@JsonWifiDataPerformance.txRetries!!
                    override val txSuccess: Long
                        get() = this@JsonWifiDataPerformance.txSuccess!!

                }
            }

            /**
             * Same all-or-nothing rule for the four averages.
             */
            override val averages: WifiAverages? = let {
                if (rxSuccessfulAvg == null ||
                    txSuccessfulAvg == null ||
                    txLostAvg == null ||
                    txRetriedAvg == null) {
                    return@let null
                }

                object : WifiAverages {
                    override val rxSuccessfulAvg: Double
                        get() = this@JsonWifiDataPerformance.rxSuccessfulAvg!!
                    override val txSuccessfulAvg: Double
                        get() = this@JsonWifiDataPerformance.txSuccessfulAvg!!
                    override val txLostAvg: Double
                        get() = this@JsonWifiDataPerformance.txLostAvg!!
                    override val txRetriedAvg: Double
                        get() = this@JsonWifiDataPerformance.txRetriedAvg!!

                }
            }

        }
    }

    /**
     * Keys that serialize writes only conditionally (ssid, bssid, ipId, wifiProvider, ipRange,
     * performance) default to empty, 0 or null here. frequency, linkSpeed and rssi have no
     * default, so a missing key makes construction throw.
     */
    class JsonWifiData(json: JsonObject): WifiData {
        private val ssid: String = json.takeIf { it.has("ssid") }
            ?.get("ssid")?.asString.orEmpty()
        private val bssid: String = json.takeIf { it.has("bssid") }
            ?.get("bssid")?.asString.orEmpty()

        private val wifiFrequency: Int = json["frequency"].asInt
        private val linkSpeed: Int = json["linkSpeed"].asInt
        private val wifiRssi: Int = json["rssi"].asInt

        private val ipId: Int = json.takeIf { it.has("ipId") }?.get("ipId")?.asInt ?: 0
        private val wifiProvider: String = json.takeIf { it.has("wifiProvider") }?.get("wifiProvider")?.asString.orEmpty()

        private val ipRangeJson: JsonObject? = json.takeIf { it.has("ipRange") }?.get("ipRange")?.asJsonObject
        private val wifiIpRangeStart: String = ipRangeJson?.get("start")?.asString.orEmpty()
        private val wifiIpRangeEnd: String = ipRangeJson?.get("end")?.asString.orEmpty()
        /**
         * Parsed through the companion gson, so this ends in
         * WifiDataPerformanceSerializer.deserialize.
         */
        private val performance: WifiDataPerformance? = json["performance"]?.asJsonObject?.let {
            gson.fromJson(it, WifiDataPerformance::class.java)
        }

        override val wifiSsid: String
            get() = ssid
        override val wifiBssid: String
            get() = bssid
        override val frequency: Int
            get() = wifiFrequency
        override val wifiLinkSpeed: Int
            get() = linkSpeed
        override val rssi: Int
            get() = wifiRssi
        override val wifiProviderId: Int
            get() = ipId
        override val wifiProviderName: String
            get() = wifiProvider
        override val ipRangeStart: String
            get() = wifiIpRangeStart
        override val ipRangeEnd: String
            get() = wifiIpRangeEnd
        /**
         * Not read from JSON, because serialize does not write it.
         */
        override val privateIp: String
            get() = ""
        /**
         * Both delegate to the parsed performance, so each is null when performance is absent or
         * its group was incomplete.
         */
        override val counters: WifiCounters?
            get() = performance?.counters
        override val averages: WifiAverages?
            get() = performance?.averages

    }
}
