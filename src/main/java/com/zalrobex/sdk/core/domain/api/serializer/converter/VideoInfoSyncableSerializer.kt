/*
 * Serializes a VideoInfoSyncable by letting EventualDatableKpiSerializer build the base JSON
 * object and then adding the video analysis as a nested tree under "videoAnalisis". A separate
 * Gson handles the VideoAnalysis part. It is built lazily on first use and shared by every
 * instance through the companion object.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.VideoAnalysis
import com.zalrobex.weplansdk.VideoInfoSyncable
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class VideoInfoSyncableSerializer: JsonSerializer<VideoInfoSyncable> {

    companion object {
        private val kpiSerializer = EventualDatableKpiSerializer<VideoInfoSyncable>()
        private val gsonLazy = lazy {
            GsonFactory.create(listOf(VideoAnalysis::class.java))
        }
        private val gson: Gson
            get() = gsonLazy.value
    }

    override fun serialize(
        item: VideoInfoSyncable?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (item == null) return null

        // If the base serializer returns null, the cast keeps it null, nothing is added, and null
        // is returned.
        val jsonObject = kpiSerializer.serialize(item, type, context) as JsonObject?

        jsonObject?.add("videoAnalisis", gson.toJsonTree(item.videoAnalysis, VideoAnalysis::class.java))

        return jsonObject
    }
}
