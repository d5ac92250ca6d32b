/*
 * Converts DataConnectivityInfo to and from JSON with two keys: transport, stored as the
 * transport's int value, and capabilities, a nested object. The nested part goes through a lazily
 * built Gson from GsonFactory that is given the Capabilities class. Reading back goes through
 * JsonConnectivityInfo, which defaults each missing key to an Unknown value.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.DataConnectivity
import com.zalrobex.weplansdk.DataConnectivityInfo
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.Transport
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class DataConnectivityInfoSerializer: ItemSerializer<DataConnectivityInfo> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DataConnectivityInfo? {
        val data = json ?: return null
        return JsonConnectivityInfo(data as JsonObject)
    }

    override fun serialize(
        src: DataConnectivityInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        val data = src ?: return null
        return JsonObject().apply {
            addProperty("transport", data.getTransport().getValue())
            // Passing the Capabilities class as the declared type makes Gson write the nested
            // object with its handling for that type, not the value's runtime class.
            add("capabilities", gson.toJsonTree(data.getCapabilities(), DataConnectivityInfo.Capabilities::class.java))
        }
    }

    internal class JsonConnectivityInfo(json: JsonObject): DataConnectivity {
        /**
         * An absent key yields Transport.Unknown. Otherwise the stored int goes through
         * Transport.fromValue, mirroring getValue on the write side.
         */
        private val transport = json["transport"]?.asInt?.let { Transport.fromValue(it) } ?: Transport.Unknown
        /**
         * Without a capabilities key, Capabilities.Unknown is used instead of asking Gson to parse
         * anything.
         */
        private val capabilities = if(json.has("capabilities")) gson.fromJson(json["capabilities"], DataConnectivityInfo.Capabilities::class.java)
                else DataConnectivityInfo.Capabilities.Unknown

        override fun getTransport(): Transport = transport

        override fun getCapabilities(): DataConnectivityInfo.Capabilities = capabilities
    }

    companion object {
        private val gson: Gson by lazy {
            GsonFactory.create(
                listOf(
                    DataConnectivityInfo.Capabilities::class.java
                )
            )
        }
    }
}
