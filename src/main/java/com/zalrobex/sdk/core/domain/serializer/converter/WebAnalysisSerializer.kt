package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.sdk.core.repository.kpi.web.WebViewWebAnalysisDataSource.TimingDeserializer.NavigationTiming
import com.zalrobex.sdk.core.repository.kpi.web.WebViewWebAnalysisDataSource.TimingDelta
import com.zalrobex.sdk.core.repository.kpi.web.WebViewWebAnalysisDataSource.WebError
import com.zalrobex.weplansdk.ErrorCode
import com.zalrobex.weplansdk.WebAnalysis
import com.zalrobex.weplansdk.WebAnalysisError
import com.zalrobex.weplansdk.WebAnalysisError2
import com.zalrobex.weplansdk.WebAnalysisSettings
import com.zalrobex.weplansdk.WebLoadType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/** A web analysis: its page, settings, navigation timing (ms since the epoch), phase durations, error and display size. */
class WebAnalysisSerializer : ItemSerializer<WebAnalysis> {

    private class ParsedWebAnalysis(json: JsonObject) : WebAnalysis {
        override val url: String = json["url"]?.asString ?: ""
        override val settings: WebAnalysisSettings = json["settings"]?.toString()?.let { WebAnalysisSettings.JsonParser.parse(it) }
            ?: WebAnalysisSettings.WebAnalysisSettingsDefaults
        override val timing: WebLoadType? = json["timing"]?.asJsonObject?.let { NavigationTiming(it) }
        override val delta: WebAnalysisError? = timing?.let { TimingDelta(it) }
        override val error: WebAnalysisError2? = json["error"]?.asJsonObject?.let {
            WebError(ErrorCode.fromValue(it["code"].asInt), it["message"]?.asString ?: "")
        }
        override val width: Int = json["width"]?.asInt ?: 0
        override val height: Int = json["height"]?.asInt ?: 0
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WebAnalysis? =
        json?.let { ParsedWebAnalysis(it as JsonObject) }

    override fun serialize(src: WebAnalysis?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("url", it.url)
            add("settings", com.google.gson.JsonParser.parseString(it.settings.toJsonString()))
            it.timing?.let { timing ->
                add("timing", JsonObject().apply {
                    addProperty("navigationStart", timing.navigationStart.millis)
                    addProperty("unloadEventStart", timing.unloadEventStart.millis)
                    addProperty("unloadEventEnd", timing.unloadEventEnd.millis)
                    addProperty("redirectStart", timing.redirectStart.millis)
                    addProperty("redirectEnd", timing.redirectEnd.millis)
                    addProperty("fetchStart", timing.fetchStart.millis)
                    addProperty("domainLookupStart", timing.domainLookupStart.millis)
                    addProperty("domainLookupEnd", timing.domainLookupEnd.millis)
                    addProperty("connectStart", timing.connectStart.millis)
                    addProperty("connectEnd", timing.connectEnd.millis)
                    addProperty("secureConnectionStart", timing.secureConnectionStart.millis)
                    addProperty("requestStart", timing.requestStart.millis)
                    addProperty("responseStart", timing.responseStart.millis)
                    addProperty("responseEnd", timing.responseEnd.millis)
                    addProperty("domLoading", timing.domLoading.millis)
                    addProperty("domInteractive", timing.domInteractive.millis)
                    addProperty("domContentLoadedEventStart", timing.domContentLoadedEventStart.millis)
                    addProperty("domContentLoadedEventEnd", timing.domContentLoadedEventEnd.millis)
                    addProperty("domComplete", timing.domComplete.millis)
                    addProperty("loadEventStart", timing.loadEventStart.millis)
                    addProperty("loadEventEnd", timing.loadEventEnd.millis)
                })
            }
            it.delta?.let { delta ->
                add("delta", JsonObject().apply {
                    addProperty("redirectTime", delta.redirectTime)
                    addProperty("appCacheTime", delta.appCacheTime)
                    addProperty("dnsTime", delta.dnsTime)
                    addProperty("connectTime", delta.connectTime)
                    addProperty("waitingTime", delta.waitingTime)
                    addProperty("responseTime", delta.responseTime)
                    addProperty("unloadTime", delta.unloadTime)
                    addProperty("domProcessingTime", delta.domProcessingTime)
                    addProperty("domContentLoadedTime", delta.domContentLoadedTime)
                    addProperty("loadEventTime", delta.loadEventTime)
                })
            }
            it.error?.let { error ->
                add("error", JsonObject().apply {
                    addProperty("code", error.errorType.value)
                    addProperty("message", error.message)
                })
            }
            addProperty("width", it.width)
            addProperty("height", it.height)
        }
    }
}
