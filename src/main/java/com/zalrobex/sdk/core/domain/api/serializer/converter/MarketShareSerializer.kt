package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.AppEvent
import com.zalrobex.weplansdk.AppInfo2
import com.zalrobex.weplansdk.MarketShare
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

internal class MarketShareSerializer : JsonSerializer<MarketShare> {
    companion object {
        private val gson: Gson by lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
        }
    }

    override fun serialize(
        src: MarketShare?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("timestamp", src.date.millis)
            addProperty("timezone", src.date.toLocalDate().timezone)
            val includeAppName = src.includeAppName
            add(
                "apps",
                gson.toJsonTree(src.apps.map {
                    AppInfoData(
                        it,
                        includeAppName
                    )
                })
            )

            add("events", gson.toJsonTree(src.events.map { AppEventData(it) }))
        }
    }

    class AppInfoData(e: AppInfo2, private val includeAppName: Boolean) {
        @Expose
        @SerializedName("appPackage")
        private val appPackage: String = e.packageName
        @Expose
        @SerializedName("appName")
        private val appName: String? = if (includeAppName) e.appName else null
        @Expose
        @SerializedName("installType")
        private val installType: Int = e.installType.value()
    }

    class AppEventData(e: AppEvent) {
        @Expose
        @SerializedName("appPackage")
        private val appPackage: String = e.packageName
        @Expose
        @SerializedName("appState")
        private val appState: Int = e.state.value()
        @Expose
        @SerializedName("connectionType")
        private val connection: Int = e.connection.value()
        @Expose
        @SerializedName("networkType")
        private val network: Int = e.network.value()
    }
}
