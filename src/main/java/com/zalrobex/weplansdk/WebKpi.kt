package com.zalrobex.weplansdk

import android.graphics.Bitmap

/**
 * One web page load measured by the web-analysis job: the page, the wait settings, the browser's navigation timing
 * with its deltas, or the error that ended it, and the display size.
 */
interface WebAnalysis {
    val url: String
    val settings: WebAnalysisSettings
    val timing: WebLoadType?
    val delta: WebAnalysisError?
    val error: WebAnalysisError2?
    val width: Int
    val height: Int

    fun snapshot(): Bitmap? = null

    fun toJsonString(): String = CellJson.toJson(this, WebAnalysis::class.java)

    companion object {
        fun fromJsonString(json: String?): WebAnalysis? = json?.let { CellJson.gson.fromJson(it, WebAnalysis::class.java) }
    }

    object Default {
        @JvmField
        val DEFAULT: WebAnalysis = object : WebAnalysis {
            override val url = ""
            override val settings: WebAnalysisSettings = WebAnalysisSettings.WebAnalysisSettingsDefaults
            override val timing: WebLoadType? = null
            override val delta: WebAnalysisError? = null
            override val error: WebAnalysisError2? = null
            override val width = 0
            override val height = 0
        }
    }
}

/** A web page load with the device's state when it was taken. */
interface WebEvent : EventData {
    val webAnalysis: WebAnalysis
}

/** A stored web event. */
interface WebData : WebEvent {
    fun toDebugString(): String = "web at ${date.millis}: ${webAnalysis.toJsonString()}"
}

/** A web event as it is saved. */
typealias WebSnapshot = WebEvent

/** A stored web event, as its upload names it. */
typealias WebInfoSyncable = WebData
