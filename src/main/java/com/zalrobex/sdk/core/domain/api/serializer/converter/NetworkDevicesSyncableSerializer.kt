/*
 * Turns a NetworkDevices record into its sync JSON object. The shared kpiSerializer writes the
 * base fields first. serialize then adds location, Wi-Fi data, IP, the connected-device list with
 * its count, and settings when present. Nested objects go through one Gson, built lazily by
 * GsonFactory and shared by every instance through the companion object.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellLocation
import com.zalrobex.weplansdk.ConnectedDevice
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.NetworkDevices
import com.zalrobex.weplansdk.NetworkDevicesSettings
import com.zalrobex.weplansdk.WifiData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class NetworkDevicesSyncableSerializer : JsonSerializer<NetworkDevices> {

    companion object {
        private val kpiSerializer = DatableKpiSerializer<NetworkDevices>()

        /**
         * Kotlin's default lazy is synchronized, so this Gson is built once, on first use.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonFactory.create(
                listOf(
                    CellLocation::class.java,
                    WifiData::class.java,
                    ConnectedDevice::class.java,
                    NetworkDevicesSettings::class.java
                )
            )
        }

        private val gson: Gson
            get() = gsonLazy.value
    }

    override fun serialize(
        src: NetworkDevices?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        val networkDevices = src ?: return null

        val jsonObject = kpiSerializer.serialize(networkDevices, typeOfSrc, context) as JsonObject

        networkDevices.location?.let { location ->
            jsonObject.add("location", gson.toJsonTree(location, CellLocation::class.java))
        }

        // Added without a null check, unlike location and settings.
        jsonObject.add("wifiData", gson.toJsonTree(networkDevices.wifiData, WifiData::class.java))
        jsonObject.addProperty("ip", networkDevices.ip)
        // The anonymous TypeToken keeps the element type at runtime, so Gson treats each entry as
        // ConnectedDevice.
        jsonObject.add(
            "devices",
            gson.toJsonTree(
                networkDevices.connectedDeviceList,
                object : TypeToken<List<ConnectedDevice?>?>() {}.type
            )
        )
        // Taken from the same list, so three entries give a three-element "devices" array and a
        // "devicesCount" of 3.
        jsonObject.addProperty("devicesCount", networkDevices.connectedDeviceList.size)

        networkDevices.settings?.let { settings ->
            jsonObject.add("settings", gson.toJsonTree(settings, NetworkDevicesSettings::class.java))
        }

        return jsonObject
    }
}
