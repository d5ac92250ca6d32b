package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** How a video played: when it was asked for, ready and ended; its setup, buffering and playing times; what it loaded. */
interface VideoAnalysis {
    val videoInfo: VideoInfo
    val datePlay: WeplanDate
    val dateReady: WeplanDate
    val dateEnd: WeplanDate
    val setupMillis: Long
    val videoStartMillis: Long
    val bufferingMillis: Long
    val bufferingCounter: Int
    val playingMillis: Long
    val loadBytes: Long
    val loadMillis: Long
    val bufferEndMillis: Long
    val droppedFrames: Int
    val endReason: VideoEndReason

    /** The bits per second it loaded at. */
    val estimatedBitrate: Float
        get() = if (loadMillis > 0) loadBytes * 8000f / loadMillis else 0f

    fun toJsonString(): String = CellJson.toJson(this, VideoAnalysis::class.java)

    class VideoAnalysisDefaults private constructor() : VideoAnalysis {
        override val videoInfo: VideoInfo = VideoInfo.VideoInfoDefaults.instance
        override val datePlay = WeplanDate(0L)
        override val dateReady = WeplanDate(0L)
        override val dateEnd = WeplanDate(0L)
        override val setupMillis = 0L
        override val videoStartMillis = 0L
        override val bufferingMillis = 0L
        override val bufferingCounter = 0
        override val playingMillis = 0L
        override val loadBytes = 0L
        override val loadMillis = 0L
        override val bufferEndMillis = 0L
        override val droppedFrames = 0
        override val endReason = VideoEndReason.Unknown

        companion object {
            val instance = VideoAnalysisDefaults()
        }
    }

    object Serializer {
        @JvmStatic
        fun fromJsonString(json: String?): VideoAnalysis? = json?.let { CellJson.gson.fromJson(it, VideoAnalysis::class.java) }
    }

    object Default {
        @JvmField
        val DEFAULT: VideoAnalysis = VideoAnalysisDefaults.instance
    }
}

/** Why a video stopped playing. */
enum class VideoEndReason(private val code: Int) {
    Unknown(0), Completed(1), Timeout(2), Error(3), Cancelled(4);

    fun value(): Int = code

    companion object {
        fun fromInt(value: Int): VideoEndReason = values().firstOrNull { it.code == value } ?: Unknown
    }
}

/** A video KPI event: the analysis of a video played, with the event's state columns. */
interface VideoEvent : EventData {
    val videoAnalysis: VideoAnalysis
}

/** A stored video event. */
interface VideoData : VideoEvent {
    fun toDebugString(): String = "video at ${date.millis}: ${videoAnalysis.toJsonString()}"
}

/** A stored video event, as its upload names it. */
typealias VideoInfoSyncable = VideoData

/** A video event as it is saved. */
typealias VideoSnapshot = VideoEvent
