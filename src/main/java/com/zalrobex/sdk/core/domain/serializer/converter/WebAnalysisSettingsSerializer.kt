package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WebAnalysisSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class WebAnalysisSettingsSerializer : ItemSerializer<WebAnalysisSettings> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WebAnalysisSettings? =
        json?.let { JsonWebAnalysisSettings(it as JsonObject) }

    override fun serialize(src: WebAnalysisSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        src?.let {
            JsonObject().apply {
                addProperty(LOAD_WAIT_TIME, it.loadWaitTimeMillis)
                addProperty(MAX_WAIT_TIME, it.maxWaitTimeMillis)
            }
        }

    private class JsonWebAnalysisSettings(json: JsonObject) : WebAnalysisSettings {
        override val loadWaitTimeMillis: Long =
            json[LOAD_WAIT_TIME]?.asLong ?: WebAnalysisSettings.WebAnalysisSettingsDefaults.loadWaitTimeMillis
        override val maxWaitTimeMillis: Long =
            json[MAX_WAIT_TIME]?.asLong ?: WebAnalysisSettings.WebAnalysisSettingsDefaults.maxWaitTimeMillis

        override fun toJsonString() = WebAnalysisSettings.WebAnalysisSettingsHelper.toJsonString(this)
    }

    private companion object {
        const val LOAD_WAIT_TIME = "loadWaitTime"
        const val MAX_WAIT_TIME = "maxWaitTime"
    }
}
