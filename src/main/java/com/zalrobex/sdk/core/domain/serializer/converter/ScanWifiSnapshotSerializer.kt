/*
 * Converts wifi scan snapshots to and from JSON for Gson. Serialization splits the snapshot date
 * into timestamp and timezone fields and writes the scan list. It adds wifi data and location only
 * when they are present, and hands those nested objects to a lazily built Gson that holds the
 * nested type adapters. Deserialization wraps the JSON object in a snapshot implementation that
 * parses every field once, at construction, and fills defaults for absent optional keys.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellLocation
import com.zalrobex.weplansdk.MobilityStatus
import com.zalrobex.weplansdk.ScanWifi
import com.zalrobex.weplansdk.SimConnectionStatus
import com.zalrobex.weplansdk.WifiData
import com.zalrobex.weplansdk.WifiScanSnapshot
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ScanWifiSnapshotSerializer: ItemSerializer<WifiScanSnapshot> {

    private val gsonLazy = lazy {
        GsonBuilder().excludeFieldsWithoutExposeAnnotation()
            .registerTypeHierarchyAdapter(
                WifiData::class.java,
                WifiDataSerializer()
            )
            .registerTypeHierarchyAdapter(
                ScanWifi::class.java,
                ScanWifiSerializer()
            )
            .registerTypeHierarchyAdapter(
                CellLocation::class.java,
                LocationSerializer()
            )
            .create()
    }

    private val getGson: Gson
        get() = gsonLazy.value

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WifiScanSnapshot? {
        // Expects a non-null JSON object, and all parsing happens eagerly in the wrapper's
        // constructor.
        return JsonWifiScanSnapshot(json as JsonObject, getGson)
    }

    override fun serialize(
        src: WifiScanSnapshot?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null source yields an empty JSON object rather than null.
        return JsonObject().also { jsonObject ->
            src?.also { wifiScanSnapshot ->
                val localDate = wifiScanSnapshot.date.toLocalDate()
                jsonObject.addProperty("timestamp", localDate.millis)
                jsonObject.addProperty("timezone", localDate.timezone)
                // The TypeToken keeps the List<ScanWifi> element type, so each entry passes
                // through the registered ScanWifi adapter.
                jsonObject.add("wifiScanList", getGson.toJsonTree(wifiScanSnapshot.scanWifiList, object: TypeToken<List<ScanWifi>>(){}.type) )
                val wifiData = wifiScanSnapshot.wifiData
                if (wifiData != null) {
                    jsonObject.add("wifiData", getGson.toJsonTree(wifiData, WifiData::class.java) )
                }
                val location = wifiScanSnapshot.location
                if (location != null) {
                    jsonObject.add("location", getGson.toJsonTree(location, CellLocation::class.java) )
                }
                jsonObject.addProperty("mobilityStatus", wifiScanSnapshot.mobilityStatus.value)
                jsonObject.addProperty("totalWifiCount", wifiScanSnapshot.totalWifiCount)
            }
        }
    }

    /**
     * Property initializers run top to bottom, so scanWifiList must stay above totalWifiCount,
     * whose fallback reads the list's size.
     */
    private class JsonWifiScanSnapshot(json: JsonObject, gson: Gson): WifiScanSnapshot {

        override val date = WeplanDate(json.get("timestamp").asLong, json.get("timezone").asString)
        override val wifiData: WifiData? = if (json.has("wifiData")) {
            gson.fromJson(json.getAsJsonObject("wifiData"), WifiData::class.java)
        } else null
        override val location: CellLocation? = if (json.has("location")) {
            gson.fromJson(json.getAsJsonObject("location"), CellLocation::class.java)
        } else null
        override val scanWifiList = gson.fromJson<List<ScanWifi>>(
            json.getAsJsonArray("wifiScanList"), object: TypeToken<List<ScanWifi>>(){}.type)
        /**
         * An absent key falls back to UNKNOWN instead of failing.
         */
        override val mobilityStatus = if (json.has("mobilityStatus")) {
            MobilityStatus.fromValue(json.get("mobilityStatus").asString)
        } else MobilityStatus.UNKNOWN
        /**
         * JSON without a count uses the list length. For example, three entries in wifiScanList
         * give a count of 3.
         */
        override val totalWifiCount = if (json.has("totalWifiCount")) {
            json.get("totalWifiCount").asInt
        } else scanWifiList.size
        /**
         * This value is not stored in the JSON, so every deserialized snapshot reports Unknown.
         */
        override val simConnectionStatus: SimConnectionStatus
            get() = SimConnectionStatus.Unknown

    }

}
