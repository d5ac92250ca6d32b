package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellDataMapper
import com.zalrobex.weplansdk.CellDataModel
import com.zalrobex.weplansdk.GlobalThroughputEvent
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.SessionStats
import com.zalrobex.weplansdk.ThroughputSettings
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class GlobalThroughputSyncableSerializer : JsonSerializer<GlobalThroughputEvent> {

    companion object {
        private val longListType = object: TypeToken<List<Long>>(){}.type
        private val kpiSerializer = EventualDatableKpiSerializer<GlobalThroughputEvent>(
            serializeCellData = false,
            serializeWifiData = false,
            serializeSecondaryCells = false
        )

        private val gson: Gson by lazy {
            GsonFactory.create(
                listOf(
                    CellDataModel::class.java,
                    ThroughputSettings::class.java,
                    SessionStats::class.java
                )
            )
        }

    }

    override fun serialize(
        src: GlobalThroughputEvent?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        (kpiSerializer.serialize(it, typeOfSrc, context) as JsonObject?)
            ?.apply {
                src.cellSdk?.let {
                    src.location.let { locationSdk ->
                        add("cellData", gson.toJsonTree(
                            CellDataMapper.map(it, locationSdk),
                            CellDataModel::class.java
                        )
                        )
                    }
                }

                add(
                    "settings", gson.toJsonTree(
                        src.settings,
                        ThroughputSettings::class.java
                    )
                )
                addProperty("bytes", src.bytes)
                addProperty("duration", src.durationInMillis)
                addProperty("type", src.type.value())
                addProperty("networkType", src.network.value())
                addProperty("coverageType", src.network.coverage().value())
                src.sessionStats?.let {
                    add("sessionStats", gson.toJsonTree(it, SessionStats::class.java))
                }
                addProperty("foregroundApp", src.foregroundPackageName)
                if (src.bytesHistogram.isNotEmpty()) {
                    add("bytesHistogram", gson.toJsonTree(src.bytesHistogram, longListType))
                }
            }

    }
}
