/*
 * Converts VideoSettings to and from JSON: five per-network media URI lists, an operator list, a
 * battery status list, a delay in minutes and a finish-on-buffer-load flag. deserialize wraps the
 * object in ParsedVideoSettings, which parses each key once and falls back to the
 * VideoSettingsDefaults value for any absent key. serialize writes the same keys, with battery
 * statuses as their int values, so the output parses back. A lazily built Gson and two lazily
 * created list types in the companion serve both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BatteryStatus
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.VideoSettings
import com.zalrobex.weplansdk.VideoSettings.VideoSettingsDefaults
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class VideoSettingsSerializer : ItemSerializer<VideoSettings> {

    /**
     * getAsJsonArray returns null for an absent key, which selects the default, but it throws if
     * the key holds a non-array value.
     */
    class ParsedVideoSettings(json: JsonObject): VideoSettings {
        override val mediaUriList2G: List<String> = json.getAsJsonArray("mediaUriList2G")?.let { gson.fromJson(it, mediaUriType) } ?: VideoSettingsDefaults.instance.mediaUriList2G
        override val mediaUriList3G: List<String> = json.getAsJsonArray("mediaUriList3G")?.let { gson.fromJson(it, mediaUriType) } ?: VideoSettingsDefaults.instance.mediaUriList3G
        override val mediaUriList4G: List<String> = json.getAsJsonArray("mediaUriList4G")?.let { gson.fromJson(it, mediaUriType) } ?: VideoSettingsDefaults.instance.mediaUriList4G
        override val mediaUriList5G: List<String> = json.getAsJsonArray("mediaUriList5G")?.let { gson.fromJson(it, mediaUriType) } ?: VideoSettingsDefaults.instance.mediaUriList5G
        override val mediaUriListWifi: List<String> = json.getAsJsonArray("mediaUriListWifi")?.let { gson.fromJson(it, mediaUriType) } ?: VideoSettingsDefaults.instance.mediaUriListWifi

        /**
         * Operator names are plain strings, so the string list type is reused here.
         */
        override val networkOperatorList: List<String> = json.getAsJsonArray("networkOperatorList")?.let { gson.fromJson(it, mediaUriType) } ?: VideoSettingsDefaults.instance.networkOperatorList
        /**
         * Each element is narrowed with Number.toInt before BatteryStatus.fromInt, so [1, 2]
         * becomes fromInt(1) and fromInt(2) whatever boxed number type Gson produced.
         */
        override val batteryStatusList: List<BatteryStatus> = json.getAsJsonArray("batteryStatusList")
            ?.let { gson.fromJson<List<Number>>(it, batteryType) }
            ?.map { BatteryStatus.fromInt(it.toInt()) } ?: VideoSettingsDefaults.instance.batteryStatusList

        /**
         * VideoSettings exposes the delay and the flag as functions, so the parsed values live in
         * private fields that the overrides return unchanged.
         */
        private val delayMinutes: Int = json["delayMinutes"]?.asInt ?: VideoSettingsDefaults.instance.getDelayTimeMinutes()
        override fun getDelayTimeMinutes(): Int = delayMinutes

        private val finishOnBufferLoad: Boolean = json["finishOnBufferLoad"]?.asBoolean ?: VideoSettingsDefaults.instance.finishOnBufferLoad()
        override fun finishOnBufferLoad(): Boolean = finishOnBufferLoad
    }

    /**
     * Null gives null; a non-object element fails the cast.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): VideoSettings? = json?.let { ParsedVideoSettings(it as JsonObject) }

    override fun serialize(
        src: VideoSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            add("mediaUriList2G", gson.toJsonTree(it.mediaUriList2G, mediaUriType))
            add("mediaUriList3G", gson.toJsonTree(it.mediaUriList3G, mediaUriType))
            add("mediaUriList4G", gson.toJsonTree(it.mediaUriList4G, mediaUriType))
            add("mediaUriList5G", gson.toJsonTree(it.mediaUriList5G, mediaUriType))
            add("mediaUriListWifi", gson.toJsonTree(it.mediaUriListWifi, mediaUriType))
            add("networkOperatorList", gson.toJsonTree(it.networkOperatorList, mediaUriType))
            // Statuses are mapped to their value() ints first, the form that fromInt reads back.
            add("batteryStatusList", gson.toJsonTree(it.batteryStatusList.map { it.value() }, batteryType))
            // The key is delayMinutes, matching deserialize, even though the getter is
            // getDelayTimeMinutes.
            addProperty("delayMinutes", it.getDelayTimeMinutes())
            addProperty("finishOnBufferLoad", it.finishOnBufferLoad())
        }
    }

    companion object {
        private val gson: Gson by lazy { GsonFactory.createGson() }
        /**
         * The anonymous TypeToken subclasses keep the generic element type that a plain class
         * literal would lose; each is created once, on first use.
         */
        private val batteryType: Type by lazy { object : TypeToken<List<Int>>() {}.type }
        private val mediaUriType: Type by lazy { object : TypeToken<List<String>>() {}.type }
    }
}
