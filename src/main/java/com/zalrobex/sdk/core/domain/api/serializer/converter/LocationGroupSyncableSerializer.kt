package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.converter.LocationSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WifiDataSerializer
import com.zalrobex.weplansdk.CellLocation
import com.zalrobex.weplansdk.LocationGroup
import com.zalrobex.weplansdk.ScanWifi
import com.zalrobex.weplansdk.WifiData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class LocationGroupSyncableSerializer : JsonSerializer<LocationGroup> {

    companion object {
        private val kpiSerializer = DatableKpiSerializer<LocationGroup>("timestampStart", "timezone")

        private val gson: Gson by lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(WifiData::class.java, WifiDataSerializer())
                .registerTypeHierarchyAdapter(ScanWifi::class.java, ScanWifiSerializer())
                .registerTypeHierarchyAdapter(CellLocation::class.java, LocationSerializer())
                .create()
        }
    }

    override fun serialize(
        src: LocationGroup?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        (kpiSerializer.serialize(it, typeOfSrc, context) as JsonObject)
        .apply {
            addProperty("timestampSample", src.dateSample.toLocalDate().millis)
            addProperty("timestampEnd", src.dateEnd.millis)
            addProperty("duration", src.durationInMillis)
            add("location", gson.toJsonTree(src.location, CellLocation::class.java))
            addProperty("count", src.eventCount)
            addProperty("limit", src.limitInMeters)
            add("wifiScanList", gson.toJsonTree(src.scanWifiList, LocationGroupScanWifiListType().type))
            addProperty("mobility", src.mobilityStatus.value())
        }
    }

    class LocationGroupScanWifiListType : TypeToken<List<ScanWifi>>()
}
