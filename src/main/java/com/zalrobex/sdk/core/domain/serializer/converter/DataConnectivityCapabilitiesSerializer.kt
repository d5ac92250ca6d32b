/*
 * Converts data connectivity capabilities to and from JSON. The two link bandwidths are stored as
 * ints, and the capability list is stored as the int that each capability's getValue returns.
 * Reading back fills a missing bandwidth key with the value of Capabilities.Unknown. A single
 * lazily created Gson, set to honor only Expose-annotated fields, handles the int list in both
 * directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.Capability
import com.zalrobex.weplansdk.DataConnectivityInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class DataConnectivityCapabilitiesSerializer: ItemSerializer<DataConnectivityInfo.Capabilities> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DataConnectivityInfo.Capabilities? {
        val data = json ?: return null
        return JsonCapabilities(data as JsonObject)
    }

    override fun serialize(
        src: DataConnectivityInfo.Capabilities?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        val data = src ?: return null
        return JsonObject().apply {

            addProperty("linkDownstreamBandwidth", data.getLinkDownstreamBandwidth())
            addProperty("linkUpstreamBandwidth", data.getLinkUpstreamBandwidth())
            // Capabilities are written as plain ints rather than objects, so the read side must
            // turn each one back through Capability.fromValue.
            add(
                "capabilityList",
                gson.toJsonTree(
                    data.getCapabilityList().map { it.getValue() },
                    capabilityListType
                )
            )
        }
    }

    internal class JsonCapabilities(json: JsonObject): DataConnectivityInfo.Capabilities {
        /**
         * Each bandwidth falls back to the Unknown instance's value when its key is absent.
         */
        private val downstreamBandwidth = json.get("linkDownstreamBandwidth")?.asInt
            ?: DataConnectivityInfo.Capabilities.Unknown.getLinkDownstreamBandwidth()
        private val upstreamBandwidth = json.get("linkUpstreamBandwidth")?.asInt
            ?: DataConnectivityInfo.Capabilities.Unknown.getLinkUpstreamBandwidth()
        /**
         * Without a capabilityList key the list is empty. Otherwise Gson reads the array as
         * List<Int> through the shared type token, and each value is mapped with
         * Capability.fromValue.
         */
        private val capabilities: List<Capability> =
            if (json.has("capabilityList")) (gson
                .fromJson<Any>(json.getAsJsonArray("capabilityList"), capabilityListType) as List<Int>)
                .map { Capability.fromValue(it) } else listOf()

        override fun getCapabilityList(): List<Capability> = capabilities

        override fun getLinkDownstreamBandwidth(): Int = downstreamBandwidth

        override fun getLinkUpstreamBandwidth(): Int = upstreamBandwidth
    }

    companion object {
        /**
         * Keeps the Int element type for both toJsonTree and fromJson of the capability list.
         */
        private val capabilityListType = object : TypeToken<List<Int>>() {}.type
        private val gson: Gson by lazy {
            GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .create()
        }
    }
}
