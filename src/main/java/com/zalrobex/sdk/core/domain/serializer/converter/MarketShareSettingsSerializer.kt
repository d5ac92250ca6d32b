/*
 * Converts MarketShareSettings to and from a JSON object with Gson. serialize writes the install
 * types and app states as arrays of their integer values, along with maxDays and sendAppName.
 * deserialize wraps the object in JsonMarketShareSettings, which reads every field once at
 * construction and maps each integer back through fromValue. Both directions share one lazily
 * built Gson instance and an Int type token held in the companion object.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.AppInfo2
import com.zalrobex.weplansdk.AppState
import com.zalrobex.weplansdk.MarketShareSettings
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class MarketShareSettingsSerializer: ItemSerializer<MarketShareSettings> {

    companion object {
        private val gsonLazy = lazy { GsonBuilder().create() }
        private val typeLazy = lazy { IntegerTypeToken().type }

        private val gson by gsonLazy
        // Type of a single array item
        private val type by typeLazy
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MarketShareSettings? {
        // A null json returns null, but a non-object element such as an array fails the cast and
        // throws ClassCastException.
        return json?.let { JsonMarketShareSettings(it as JsonObject) }
    }

    override fun serialize(
        src: MarketShareSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (src == null) return null

        return JsonObject().apply {
            // Enums are stored as their value numbers, and parseInstallTypes and parseAppStates
            // rely on fromValue to turn these back into the same entries.
            val intInstallTypes = src.installTypes.map { it.value }
            add("installTypes", gson.toJsonTree(intInstallTypes))
            val intAppStates = src.appStates.map { it.value }
            add("appStates", gson.toJsonTree(intAppStates))
            addProperty("maxDays", src.maxDays)
            addProperty("sendAppName", src.sendAppName)
        }
    }

    /**
     * Gives the Int type that Gson uses to decode each array element.
     */
    private class IntegerTypeToken : TypeToken<Int>()

    class JsonMarketShareSettings(jsonObject: JsonObject) : MarketShareSettings {

        /**
         * All four keys must be present, because each value is read without a fallback while the
         * object is being built, so one missing key fails the whole deserialize call.
         */
        override val maxDays: Int = jsonObject["maxDays"].asInt
        override val installTypes: List<AppInfo2.InstallType> = parseInstallTypes(jsonObject)
        override val appStates: List<AppState> = parseAppStates(jsonObject)
        override val sendAppName: Boolean = jsonObject["sendAppName"].asBoolean

        private fun parseAppStates(jsonObject: JsonObject): List<AppState> {
            val jsonArray = jsonObject["appStates"].asJsonArray
            // Each element is decoded to Int with the shared Gson and type token, then mapped to
            // an enum, and an empty array gives an empty list.
            return jsonArray.asIterable().map {
                gson.fromJson<Int>(it, type)
            }.map { AppState.fromValue(it) }
        }

        private fun parseInstallTypes(jsonObject: JsonObject): List<AppInfo2.InstallType> {
            val jsonArray = jsonObject["installTypes"].asJsonArray
            return jsonArray.asIterable().map {
                gson.fromJson<Int>(it, type)
            }.map { AppInfo2.InstallType.fromValue(it) }
        }
    }
}
