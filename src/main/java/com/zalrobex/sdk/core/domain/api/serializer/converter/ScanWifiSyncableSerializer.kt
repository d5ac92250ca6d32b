/*
 * Serializes a WifiScan for sync. The shared DatableKpiSerializer writes the base fields, and
 * serialize then adds the scanned networks, any Wi-Fi and location data, the mobility status and
 * the total count. Unlike its sibling serializers, this one assembles its Gson directly with
 * GsonBuilder, pairing WifiData, ScanWifi and CellLocation with dedicated serializers.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.converter.LocationSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WifiDataSerializer
import com.zalrobex.weplansdk.CellLocation
import com.zalrobex.weplansdk.ScanWifi
import com.zalrobex.weplansdk.WifiData
import com.zalrobex.weplansdk.WifiScan
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ScanWifiSyncableSerializer : JsonSerializer<WifiScan> {

    companion object {
        private val kpiSerializer: DatableKpiSerializer<WifiScan> = DatableKpiSerializer()

        private val gsonLazy: Lazy<Gson> = lazy {
            // With excludeFieldsWithoutExposeAnnotation, reflection-based serialization skips
            // every field lacking @Expose. registerTypeHierarchyAdapter makes each listed
            // serializer apply to its class and to its subclasses.
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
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

        private val gson: Gson
            get() = gsonLazy.value
    }

    override fun serialize(
        src: WifiScan?,
        type: Type,
        jsonSerializationContext: JsonSerializationContext
    ): JsonElement? {
        val scanWifi = src ?: return null
        val json = kpiSerializer.serialize(scanWifi, type, jsonSerializationContext) as JsonObject

        // The TypeToken keeps the List<ScanWifi> element type at runtime, so each entry reaches
        // the ScanWifi serializer.
        json.add(
            "wifiScanList",
            gson.toJsonTree(scanWifi.scanWifiList, object : TypeToken<List<ScanWifi>>() {}.type)
        )

        // Wi-Fi data and location are added only when present; otherwise their keys are absent.
        scanWifi.wifiData?.let { wifiData ->
            json.add(
                "wifiData",
                gson.toJsonTree(wifiData, WifiData::class.java)
            )
        }

        scanWifi.location?.let { location ->
            json.add("location", gson.toJsonTree(location, CellLocation::class.java))
        }
        json.addProperty("mobilityStatus", scanWifi.mobilityStatus.value)
        // "totalWifiCount" is read from the record itself and is not derived here from the size of
        // wifiScanList.
        json.addProperty("totalWifiCount", scanWifi.totalWifiCount)

        return json
    }
}
