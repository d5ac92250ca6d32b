package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.CellDataMapper
import com.zalrobex.weplansdk.CellDataModel
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.IndoorData
import com.zalrobex.weplansdk.ListLimiter
import com.zalrobex.weplansdk.NeighbouringCell
import com.zalrobex.weplansdk.ScanWifi
import com.zalrobex.weplansdk.ScreenUsageInfo
import com.zalrobex.weplansdk.SensorEvent
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class IndoorDataSyncableSerializer : JsonSerializer<IndoorData> {

    companion object {
        private val kpiSerializer = EventualDatableKpiSerializer<IndoorData>(
            serializeCellData = false,
            serializeSecondaryCells = false
        )

        private val gson: Gson by lazy {
            GsonFactory.create(
                listOf(
                    CellDataModel::class.java,
                    ScreenUsageInfo::class.java,
                    BatteryInfo::class.java,
                    SensorEvent::class.java,
                    NeighbouringCell::class.java
                )
            )
        }
    }

    override fun serialize(
        src: IndoorData?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        (kpiSerializer.serialize(it, typeOfSrc, context) as JsonObject?)
            ?.apply {
                src.cellEnvironment?.primaryCell?.let {
                    CellDataMapper.map(it, src.location)?.let { cellData ->
                        add(
                            "cellData", gson.toJsonTree(
                                cellData,
                                CellDataModel::class.java
                            )
                        )
                    }
                }

                add(
                    "screenUsageInfo", gson.toJsonTree(
                        src.screenUsageInfo,
                        ScreenUsageInfo::class.java
                    )
                )
                addProperty("networkType", src.network.value())
                addProperty("coverageType", src.network.coverage().value())
                add(
                    "batteryInfo", gson.toJsonTree(
                        src.batteryInfo,
                        BatteryInfo::class.java
                    )
                )
                addProperty("ringerMode", src.ringerMode.value())
                add(
                    "scanWifiList", gson.toJsonTree(
                        src.scanWifiList.sortAndLimit().map { sn -> ScanWifiSnapshot(sn) },
                        ScanWifiListType().type
                    )
                )
                add(
                    "sensorEventList", gson.toJsonTree(
                        src.currentSensorStatus,
                        SensorEventListType().type
                    )
                )
                src.neighbouringCells.let { ncList ->
                    if (ncList.isNotEmpty()) {
                        add(
                            "secondaryCells", gson.toJsonTree(
                                ncList, NeighbouringCell.listToken.type
                            )
                        )
                    }
                }

            }
    }

    @Suppress("UNUSED")
    class ScanWifiSnapshot(private val scanWifi: ScanWifi) {
        @Expose
        @SerializedName("frequency")
        private val frequency: Int = scanWifi.frequency
        @Expose
        @SerializedName("centerFrequency")
        private val centerFrequency: Int? = scanWifi.centerFrequency
        @Expose
        @SerializedName("rssi")
        private val rssi: Int = scanWifi.rssi
        @Expose
        @SerializedName("channelWidth")
        private val channelWidht: String = scanWifi.channelWidth.toString()
        @Expose
        @SerializedName("elapsedTime")
        private val elapsedTime: Long = scanWifi.elapsedTime
    }

    class ScanWifiListType : TypeToken<List<ScanWifiSnapshot>>()

    class SensorEventListType : TypeToken<List<SensorEvent>>()

    class ScanWifiComparator : Comparator<ScanWifi> {
        override fun compare(o1: ScanWifi?, o2: ScanWifi?): Int {
            return compareValues(o1?.elapsedTime, o2?.elapsedTime)
        }
    }

    // Orders the scans by elapsed time before limiting how many are sent
    private fun List<ScanWifi>.sortAndLimit(limit: Int = 50) =
        ListLimiter.limit(this.sortedWith(ScanWifiComparator()), limit)
}
