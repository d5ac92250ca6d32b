/*
 * Builds the sync JSON for a NetworkPingInfo. The shared EventualDatableKpiSerializer writes the
 * base fields, and serialize then adds the ping result, the primary cell's data, and the network
 * and coverage types. The base serializer is set not to write cell or Wi-Fi data, so cell data
 * comes only from this class.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellDataMapper
import com.zalrobex.weplansdk.CellDataModel
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.NetworkPingInfo
import com.zalrobex.weplansdk.PingInfo
import com.zalrobex.weplansdk.WifiData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class NetworkPingInfoSyncableSerializer : JsonSerializer<NetworkPingInfo> {

    companion object {
        private val kpiSerializer = EventualDatableKpiSerializer<NetworkPingInfo>(
            mobilityStatusFieldName = "mobilityStatus",
            serializeCellData = false,
            serializeWifiData = false
        )

        private val gsonLazy: Lazy<Gson> = lazy {
            GsonFactory.create(
                listOf(
                    PingInfo::class.java,
                    CellDataModel::class.java,
                    WifiData::class.java
                )
            )
        }

        private val gson: Gson
            get() = gsonLazy.value
    }

    override fun serialize(
        src: NetworkPingInfo?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {

        val networkPingInfo = src ?: return null

        // Unlike a hard cast, "as JsonObject?" with the elvis makes a null base result return null
        // instead of throwing.
        val jsonObject = kpiSerializer.serialize(
            networkPingInfo,
            typeOfSrc,
            context
        ) as JsonObject? ?: return null

        jsonObject.add("pingInfo", gson.toJsonTree(networkPingInfo.pingInfo, PingInfo::class.java))

        // Skipped when either cellEnvironment or its primaryCell is null. Otherwise CellDataMapper
        // combines the cell with the record's location before Gson writes it.
        networkPingInfo.cellEnvironment?.primaryCell?.let { primaryCell ->
            jsonObject.add("cellData", gson.toJsonTree(CellDataMapper.map(primaryCell, networkPingInfo.location), CellDataModel::class.java))
        }

        jsonObject.addProperty("networkType", networkPingInfo.network.value)
        jsonObject.addProperty("coverageType", networkPingInfo.network.coverage.value)

        return jsonObject
    }
}
