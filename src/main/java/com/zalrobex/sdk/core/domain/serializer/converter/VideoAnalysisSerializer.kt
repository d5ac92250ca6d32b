/*
 * Converts VideoAnalysis values to and from Gson JSON objects. deserialize wraps the incoming
 * object in ParsedVideoAnalysis, which reads every field once at construction and takes the
 * VideoAnalysisDefaults value for any absent key, so a partial object like {"setupMillis": 250}
 * still yields a complete analysis. serialize writes the same keys back, with dates as their
 * millis and endReason as its int value, so its output parses back through ParsedVideoAnalysis.
 * Both directions share one lazily built Gson for the nested videoInfo.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.VideoAnalysis
import com.zalrobex.weplansdk.VideoAnalysis.VideoAnalysisDefaults
import com.zalrobex.weplansdk.VideoEndReason
import com.zalrobex.weplansdk.VideoInfo
import com.zalrobex.weplansdk.VideoInfo.VideoInfoDefaults
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class VideoAnalysisSerializer: ItemSerializer<VideoAnalysis> {

    /**
     * Every value is read eagerly in the constructor, so later property reads do no JSON work.
     * Only an absent key falls back to a default; a key holding JSON null, or a value of the wrong
     * kind, is passed straight to the as-accessor.
     */
    class ParsedVideoAnalysis(json: JsonObject): VideoAnalysis {
        /**
         * The nested object is handed to the shared companion Gson; an absent videoInfo yields
         * VideoInfoDefaults.instance rather than null.
         */
        override val videoInfo: VideoInfo = json["videoInfo"]?.let { gson.fromJson(it, VideoInfo::class.java) } ?: VideoInfoDefaults.instance
        /**
         * Dates are stored as long millis and rebuilt into WeplanDate, the inverse of the .millis
         * that serialize writes.
         */
        override val datePlay: WeplanDate = json["datePlay"]?.asLong?.let { WeplanDate(it) } ?: VideoAnalysisDefaults.instance.datePlay
        override val dateReady: WeplanDate = json["dateReady"]?.asLong?.let { WeplanDate(it) } ?: VideoAnalysisDefaults.instance.dateReady
        override val dateEnd: WeplanDate = json["dateEnd"]?.asLong?.let { WeplanDate(it) } ?: VideoAnalysisDefaults.instance.dateEnd
        override val setupMillis: Long = json["setupMillis"]?.asLong ?: VideoAnalysisDefaults.instance.setupMillis
        override val videoStartMillis: Long = json["videoStartMillis"]?.asLong ?: VideoAnalysisDefaults.instance.videoStartMillis
        override val bufferingMillis: Long = json["bufferingMillis"]?.asLong ?: VideoAnalysisDefaults.instance.bufferingMillis
        override val bufferingCounter: Int = json["bufferingCounter"]?.asInt ?: VideoAnalysisDefaults.instance.bufferingCounter
        override val playingMillis: Long = json["playingMillis"]?.asLong ?: VideoAnalysisDefaults.instance.playingMillis
        override val loadBytes: Long = json["loadBytes"]?.asLong ?: VideoAnalysisDefaults.instance.loadBytes
        override val loadMillis: Long = json["loadMillis"]?.asLong ?: VideoAnalysisDefaults.instance.loadMillis
        override val bufferEndMillis: Long = json["bufferEndMillis"]?.asLong ?: VideoAnalysisDefaults.instance.bufferEndMillis
        override val droppedFrames: Int = json["droppedFrames"]?.asInt ?: VideoAnalysisDefaults.instance.droppedFrames
        /**
         * Unlike the other fields, a missing endReason falls back to VideoEndReason.Unknown rather
         * than to a VideoAnalysisDefaults value; a present int goes through
         * VideoEndReason.fromInt.
         */
        override val endReason: VideoEndReason = json["endReason"]?.let { VideoEndReason.fromInt(it.asInt) } ?: VideoEndReason.Unknown

        /**
         * Kept nullable so that an absent key can be told apart from a real bitrate.
         */
        private val estimatedBitrateValue: Float? = json["estimatedBitrate"]?.asFloat

        // Falls back to the interface default when the JSON carries no bitrate
        override val estimatedBitrate: Float
            get() = estimatedBitrateValue ?: super.estimatedBitrate

    }

    /**
     * Null input returns null; any non-null element is cast to JsonObject, so an array or
     * primitive fails with ClassCastException.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): VideoAnalysis? = json?.let { ParsedVideoAnalysis(it as JsonObject) }

    /**
     * Writes all fifteen keys that ParsedVideoAnalysis reads, so after a serialize and deserialize
     * round trip no key falls back to a default. estimatedBitrate is written as resolved,
     * including the interface default.
     */
    override fun serialize(
        src: VideoAnalysis?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            add("videoInfo", gson.toJsonTree(it.videoInfo, VideoInfo::class.java))
            addProperty("datePlay", it.datePlay.millis)
            addProperty("dateReady", it.dateReady.millis)
            addProperty("dateEnd", it.dateEnd.millis)
            addProperty("setupMillis", it.setupMillis)
            addProperty("videoStartMillis", it.videoStartMillis)
            addProperty("bufferingMillis", it.bufferingMillis)
            addProperty("bufferingCounter", it.bufferingCounter)
            addProperty("playingMillis", it.playingMillis)
            addProperty("loadBytes", it.loadBytes)
            addProperty("loadMillis", it.loadMillis)
            addProperty("bufferEndMillis", it.bufferEndMillis)
            addProperty("droppedFrames", it.droppedFrames)
            addProperty("endReason", it.endReason.value())
            addProperty("estimatedBitrate", it.estimatedBitrate)
        }
    }

    companion object {
        /**
         * Created on the first parse or write and then reused by both directions; it is built by
         * GsonFactory with VideoInfo in its list.
         */
        private val gson: Gson by lazy {
            GsonFactory.createGson(
                listOf(
                    VideoInfo::class.java
                )
            )
        }
    }
}
