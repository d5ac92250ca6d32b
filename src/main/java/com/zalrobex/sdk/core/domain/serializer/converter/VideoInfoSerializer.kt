/*
 * Converts VideoInfo to and from a flat JSON object with the keys mediaUri, width, height and
 * pixelWidthHeightRatio. deserialize wraps the object in ParsedVideoInfo, which reads each key
 * once and uses the VideoInfoDefaults value when a key is absent. serialize writes the same four
 * keys, so its output round-trips.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.VideoInfo
import com.zalrobex.weplansdk.VideoInfo.VideoInfoDefaults
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class VideoInfoSerializer : ItemSerializer<VideoInfo> {

    /**
     * For {"width": 640}, width is 640 and the other three values come from
     * VideoInfoDefaults.instance.
     */
    class ParsedVideoInfo(json: JsonObject): VideoInfo {
        override val mediaUri: String = json["mediaUri"]?.asString ?: VideoInfoDefaults.instance.mediaUri
        override val width: Int = json["width"]?.asInt ?: VideoInfoDefaults.instance.width
        override val height: Int = json["height"]?.asInt ?: VideoInfoDefaults.instance.height
        override val pixelWidthHeightRatio: Float = json["pixelWidthHeightRatio"]?.asFloat ?: VideoInfoDefaults.instance.pixelWidthHeightRatio
    }

    /**
     * Null in gives null out; a non-object element fails the JsonObject cast.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): VideoInfo? = json?.let { ParsedVideoInfo(it as JsonObject) }

    override fun serialize(
        src: VideoInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("mediaUri", it.mediaUri)
            addProperty("width", it.width)
            addProperty("height", it.height)
            addProperty("pixelWidthHeightRatio", it.pixelWidthHeightRatio)
        }
    }

    companion object
}
