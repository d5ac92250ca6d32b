/*
 * Writes a ConnectedDevice as a JSON object with "ip" and "mac" strings and reads it back as a
 * private implementation that wraps the object. Reading does no parsing in the constructor: each
 * value is read lazily on the first getter call and then cached, so a missing or non-string key
 * fails only when that getter is used.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectedDevice
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class ConnectedDeviceSerializer: ItemSerializer<ConnectedDevice> {
    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): ConnectedDevice? = element?.let {
        // A non-object element fails here with a ClassCastException, unlike bad field values,
        // which fail later.
        DeserializedConnectedDevice(it as JsonObject)
    }

    override fun serialize(
        src: ConnectedDevice?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("ip", it.getIp())
            addProperty("mac", it.getMac())
        }
    }

    private class DeserializedConnectedDevice(json: JsonObject) : ConnectedDevice {

        private val deviceIp: String by lazy {
            json["ip"].asString
        }

        private val deviceMac: String by lazy {
            json["mac"].asString
        }

        override fun getIp(): String = deviceIp
        override fun getMac(): String = deviceMac

    }

    companion object ConnectedDeviceCompanion {

    }
}
