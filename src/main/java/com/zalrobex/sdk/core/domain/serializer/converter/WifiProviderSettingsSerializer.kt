/*
 * Converts WifiProviderSettings to a flat JSON object and back, storing the database date as epoch
 * milliseconds and the provider URLs as a JSON string array. Reading tolerates missing keys:
 * JsonWifiProviderSettings reads each key at construction and falls back to the matching value of
 * DefaultWifiProviderSettings when the key is missing.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.WifiProviderSettings
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class WifiProviderSettingsSerializer : ItemSerializer<WifiProviderSettings> {

    companion object {
        /**
         * Plain Gson, built on first use, used only to convert the URL list.
         */
        private val gsonLazy = lazy {
            GsonBuilder()
                .create()
        }

        /**
         * The TypeToken keeps the List<String> element type that erasure would otherwise lose, so
         * Gson handles the array as strings.
         */
        private val listType = object : TypeToken<List<String>>() {}.type
    }

    override fun serialize(
        settings: WifiProviderSettings?,
        type: Type,
        context: JsonSerializationContext?
    ): JsonElement? {
        // Null settings give a null element.
        if (settings == null) return null
        val json = JsonObject()
        json.addProperty("ssidInfoEnabled", settings.isSsidInfoEnabled)
        json.addProperty("remoteDatabaseTimestamp", settings.remoteDatabaseDate.millis)
        json.add("ipProviderList", gsonLazy.value.toJsonTree(settings.ipProviderUrlList, listType))
        json.addProperty("unknownValidDays", settings.validDaysForUnknownWifi)
        return json
    }

    override fun deserialize(
        element: JsonElement?,
        type: Type,
        context: JsonDeserializationContext?
    ): WifiProviderSettings? {
        // Throws ClassCastException if the element is not a JSON object.
        return element?.let { JsonWifiProviderSettings(it as JsonObject) }
    }

    class JsonWifiProviderSettings(json: JsonObject): WifiProviderSettings {
        override val remoteDatabaseDate: WeplanDate =
            json["remoteDatabaseTimestamp"]?.let { WeplanDate(it.asLong) } ?: WifiProviderSettings.DefaultWifiProviderSettings.remoteDatabaseDate

        override val isSsidInfoEnabled: Boolean =
            json["ssidInfoEnabled"]?.asBoolean ?: WifiProviderSettings.DefaultWifiProviderSettings.isSsidInfoEnabled

        /**
         * getAsJsonArray returns null when the key is missing, and Gson's fromJson yields null for
         * a null element, which selects the default list.
         */
        override val ipProviderUrlList: List<String> = gsonLazy.value
            .fromJson<List<String>>(json.getAsJsonArray("ipProviderList"), listType) ?: WifiProviderSettings.DefaultWifiProviderSettings.ipProviderUrlList

        override val validDaysForUnknownWifi: Int =
            json["unknownValidDays"]?.asInt ?: WifiProviderSettings.DefaultWifiProviderSettings.validDaysForUnknownWifi

    }
}
