/*
 * Converts KpiGlobalSettings to and from a JSON object in which each key holds one KpiSetting.
 * Reading wraps the object in JsonKpiGlobalSettings, which parses each setting only when its
 * property is first read. Writing copies every non-null setting into a new object under the same
 * key. Both directions use one shared Gson that hands KpiSetting values to KpiSettingSerializer,
 * so the keys read by the properties and the keys written in serialize must stay matched for a
 * round trip to keep every setting.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.KpiGlobalSettings
import com.zalrobex.weplansdk.KpiSetting
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class KpiGlobalSettingsSerializer: ItemSerializer<KpiGlobalSettings> {

    companion object {
        /**
         * The Gson is built on first use and shared by every instance. Registering by type
         * hierarchy sends any KpiSetting implementation, JsonKpiSetting included, through
         * KpiSettingSerializer, so the Expose filter only affects types that are reached without
         * an adapter.
         */
        private val gsonLazy = lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(KpiSetting::class.java, KpiSettingSerializer())
                .create()
        }
        private val gson: Gson by gsonLazy
    }

    /**
     * Keeps the raw JsonObject and reads from it on demand. Nothing is parsed when the instance is
     * built, so a malformed entry only fails when its property is first read.
     */
    class JsonKpiGlobalSettings(json: JsonObject): KpiGlobalSettings {

        /**
         * Each lazy runs parseSetting once and caches the result, null included. The keys here
         * must equal those written in serialize; for example, speedTestKpiSetting reads
         * "speedtest".
         */
        override val appCellTrafficKpiSetting: KpiSetting? by lazy { parseSetting(json, "appCellTraffic") }
        override val appStatsKpiSetting: KpiSetting? by lazy  { parseSetting(json, "appStats") }
        override val appUsageKpiSetting: KpiSetting? by lazy  { parseSetting(json, "appUsage") }
        override val batteryKpiSetting: KpiSetting? by lazy  { parseSetting(json, "battery") }
        override val cellDataKpiSetting: KpiSetting? by lazy  { parseSetting(json, "cellData") }
        override val globalThrouhputKpiSetting: KpiSetting? by lazy { parseSetting(json, "globalThroughput") }
        override val indoorKpiSetting: KpiSetting? by lazy  { parseSetting(json, "indoor") }
        override val locationGroupKpiSetting: KpiSetting? by lazy  { parseSetting(json, "locationGroup") }
        override val locationCellKpiSetting: KpiSetting? by lazy  { parseSetting(json, "locationCell") }
        override val networkDevicesKpiSetting: KpiSetting? by lazy  { parseSetting(json, "networkDevices") }
        override val phoneCallKpiSetting: KpiSetting? by lazy  { parseSetting(json, "phoneCall") }
        override val pingKpiSetting: KpiSetting? by lazy  { parseSetting(json, "ping") }
        override val scanWifiKpiSetting: KpiSetting? by lazy  { parseSetting(json, "scanWifi") }
        override val marketShareKpiSettings: KpiSetting? by lazy  { parseSetting(json, "marketShare") }
        override val videoKpiSetting: KpiSetting? by lazy  { parseSetting(json, "video") }
        override val webKpiSetting: KpiSetting? by lazy  { parseSetting(json, "web") }
        override val speedTestKpiSetting: KpiSetting? by lazy  { parseSetting(json, "speedtest") }

        /**
         * A missing key gives null. A present key is handed to gson, which calls
         * KpiSettingSerializer.deserialize, and Gson reads an explicit JSON null back as null.
         */
        private fun parseSetting(json: JsonObject, key: String): KpiSetting? {
            if (json.has(key)) {
                return gson.fromJson(json.get(key), KpiSetting::class.java)
            }
            return null
        }

        private val expireDate by lazy { WeplanDate(json.get("expireTimestamp").asLong).toLocalDate() }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?): KpiGlobalSettings? {

        // A null element gives null, and any element that is not a JSON object fails the cast with
        // ClassCastException. The return inside let exits deserialize directly.
        return json?.let {
            return JsonKpiGlobalSettings(json as JsonObject)
        }
    }

    override fun serialize(
        src: KpiGlobalSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?): JsonElement? {

        // A null source gives null output.
        return src?.let {
            val json = JsonObject()

            // Null settings are left out rather than written as JSON null, so reading the result
            // back takes the missing-key branch of parseSetting and yields null for them.
            it.appCellTrafficKpiSetting?.let { appCellTraffic ->
                json.add("appCellTraffic", gson.toJsonTree(appCellTraffic, KpiSetting::class.java))
            }

            it.appStatsKpiSetting?.let { appStatsSetting ->
                json.add("appStats", gson.toJsonTree(appStatsSetting, KpiSetting::class.java))
            }

            it.appUsageKpiSetting?.let { appUsage ->
                json.add("appUsage", gson.toJsonTree(appUsage, KpiSetting::class.java))
            }

            it.batteryKpiSetting?.let { battery ->
                json.add("battery", gson.toJsonTree(battery, KpiSetting::class.java))
            }

            it.cellDataKpiSetting?.let { cellData ->
                json.add("cellData", gson.toJsonTree(cellData, KpiSetting::class.java))
            }

            it.globalThrouhputKpiSetting?.let { globalThroughput ->
                json.add("globalThroughput", gson.toJsonTree(globalThroughput, KpiSetting::class.java))
            }

            it.indoorKpiSetting?.let { indoor ->
                json.add("indoor", gson.toJsonTree(indoor, KpiSetting::class.java))
            }

            it.locationGroupKpiSetting?.let { locationGroup ->
                json.add("locationGroup", gson.toJsonTree(locationGroup, KpiSetting::class.java))
            }

            it.locationCellKpiSetting?.let { locationCell ->
                json.add("locationCell", gson.toJsonTree(locationCell, KpiSetting::class.java))
            }

            it.networkDevicesKpiSetting?.let { networkDevices ->
                json.add("networkDevices", gson.toJsonTree(networkDevices, KpiSetting::class.java))
            }

            it.phoneCallKpiSetting?.let { phoneCall ->
                json.add("phoneCall", gson.toJsonTree(phoneCall, KpiSetting::class.java))
            }

            it.pingKpiSetting?.let { ping ->
                json.add("ping", gson.toJsonTree(ping, KpiSetting::class.java))
            }

            it.scanWifiKpiSetting?.let { scanWifi ->
                json.add("scanWifi", gson.toJsonTree(scanWifi, KpiSetting::class.java))
            }

            it.marketShareKpiSettings?.let { marketShare ->
                json.add("marketShare", gson.toJsonTree(marketShare, KpiSetting::class.java))
            }

            it.videoKpiSetting?.let { video ->
                json.add("video", gson.toJsonTree(video, KpiSetting::class.java))
            }

            it.webKpiSetting?.let { web ->
                json.add("web", gson.toJsonTree(web, KpiSetting::class.java))
            }

            it.speedTestKpiSetting?.let { speedTest ->
                json.add("speedtest", gson.toJsonTree(speedTest, KpiSetting::class.java))
            }

            // Upcast so the let block, and therefore serialize, yields a JsonElement.
            json as JsonElement
        }
    }
}
