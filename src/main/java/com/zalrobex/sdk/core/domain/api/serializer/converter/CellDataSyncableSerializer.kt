/*
 * Builds the sync JSON for a CellDataSyncable record on top of the base object from
 * DatableKpiSerializer. First come the primary cell, network, connection, traffic, app and
 * idle-state fields. Three Wi-Fi blocks follow, written only when the connection is Wi-Fi, then a
 * cell dBm range written only when it differs from the settings default. Identity, signal,
 * location and secondary cell trees come from a companion Gson created on first use. Identity and
 * signal trees are written with the concrete classes for the cell's CellType, and the Gson is
 * given the identity and signal classes of NR, LTE, WCDMA, GSM and CDMA.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.Cell
import com.zalrobex.weplansdk.CellDataSettingsRepository
import com.zalrobex.weplansdk.CellDataSyncable
import com.zalrobex.weplansdk.CellIdentity3
import com.zalrobex.weplansdk.CellLocation
import com.zalrobex.weplansdk.CellSignalStrength
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.WifiProviderInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class CellDataSyncableSerializer : JsonSerializer<CellDataSyncable> {

    companion object {

        private val kpiSerializer = DatableKpiSerializer<CellDataSyncable>()

        private val gsonLazy = lazy {
            GsonFactory.create(
                listOf(
                    CellLocation::class.java,
                    CellType.NR.classes().identityClass(),
                    CellType.NR.classes().signalClass(),
                    CellType.LTE.classes().identityClass(),
                    CellType.LTE.classes().signalClass(),
                    CellType.WCDMA.classes().identityClass(),
                    CellType.WCDMA.classes().signalClass(),
                    CellType.GSM.classes().identityClass(),
                    CellType.GSM.classes().signalClass(),
                    CellType.CDMA.classes().identityClass(),
                    CellType.CDMA.classes().signalClass(),
                    Cell::class.java
                )
            )
        }

        /**
         * The TypeToken keeps the generic element type of the list, which a plain List class would
         * lose when Gson converts secondaryCells.
         */
        private val secondaryCellListType = object : TypeToken<List<Cell<CellIdentity3, CellSignalStrength>>>() {}.type
    }

    /**
     * A provider counts as known only for an id above zero, so zero or a negative id sends
     * serialization to the "Unknown" branch.
     */
    private fun WifiProviderInfo.hasWifiProvider(): Boolean {
        return wifiProviderId > 0
    }

    /**
     * Only the two endpoints are compared with CellDataSettingsRepository.defaultRange(), which is
     * read again on every call. A range with the same first and last as the default gives false,
     * and a change at either end gives true.
     */
    private fun IntRange.isNotDefaultRange(): Boolean {
        val defaultRange = CellDataSettingsRepository.defaultRange()
        return first != defaultRange.first ||
            last != defaultRange.last
    }

    override fun serialize(
        src: CellDataSyncable?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null source returns null from serialize through the early return, not a JSON null.
        return (src ?: return null).let { thisSrc ->
            (kpiSerializer.serialize(thisSrc, typeOfSrc, context) as JsonObject).apply {
                val cellData = thisSrc.getCellData()
                val networkType = cellData.type
                addProperty("cellId", cellData.cellId)

                (cellData.date.millis)
                    .takeIf { it > 0 }
                    ?.also {
                        addProperty("cellTimestamp", it)
                    }

                // "type" comes from the primary cell's own CellType, while "networkType" and
                // "coverageType" come from the record's network field.
                addProperty("type", networkType.code)
                addProperty("networkType", thisSrc.network.code)
                addProperty("coverageType", thisSrc.network.coverage().code)
                addProperty("connectionType", thisSrc.connection.code)
                addProperty("granularity", thisSrc.granularityInMinutes)
                addProperty("duration", thisSrc.durationInMillis)
                addProperty("bytesIn", thisSrc.bytesIn)
                addProperty("bytesOut", thisSrc.bytesOut)
                addProperty("firstTimestamp", thisSrc.creationDate.millis)
                addProperty("reconnectionCounter", thisSrc.cellReconnectionCounter)
                addProperty("dataRoaming", thisSrc.dataRoamingStatus.code)
                addProperty("appForegroundDuration", thisSrc.appHostForegroundDurationInMillis)
                addProperty("appLaunches", thisSrc.appHostLaunches)
                addProperty("idleStateLightDuration", thisSrc.idleStateLightDurationMillis)
                addProperty("idleStateDeepDuration", thisSrc.idleStateDeepDurationMillis)

                // Wi-Fi details are dropped whenever the connection is not Wi-Fi, even if wifiInfo
                // is present.
                val wifiInfo = thisSrc.wifiInfo?.takeIf { thisSrc.connection.isWifi() }
                wifiInfo?.also {
                    // RSSI and frequency are narrowed with toInt() and each is left out when null.
                    it.rssi?.also { rssi ->
                        addProperty("wifiRssi", rssi.toInt())
                    }

                    it.frequency?.also { freq ->
                        addProperty("wifiFrequency", freq.toInt())
                    }

                    // ipId is written whenever the Wi-Fi block runs, even for zero. The provider
                    // name and the ipRange object appear only for a positive id; otherwise
                    // wifiProvider is the literal "Unknown" and ipRange is absent.
                    addProperty("ipId", it.wifiProviderId)
                    if(it.hasWifiProvider()) {
                        addProperty("wifiProvider", it.wifiProviderName)
                        add("ipRange", it.getRangeAsJsonObject())
                    } else {
                        addProperty("wifiProvider", "Unknown")
                    }
                }

                // The RSSI range is written only when it is non-null, the connection is Wi-Fi and
                // its ends differ from the default range.
                thisSrc.wifiRssiRange?.takeIf { thisSrc.connection.isWifi() }?.also {
                    if (it.isNotDefaultRange()) {
                        add("wifiRssiRange", JsonObject().apply {
                            addProperty("start", it.first)
                            addProperty("end", it.last)
                        })
                    }
                }

                // Performance counters are grouped under one nested object and are skipped when
                // the stats are null or the connection is not Wi-Fi.
                thisSrc.wifiPerformanceStats?.takeIf { thisSrc.connection.isWifi() }?.also {
                    add("wifiPerformance", JsonObject().apply {
                        addProperty("txBad", it.txBad)
                        addProperty("txRetries", it.txRetries)
                        addProperty("txSuccess", it.txSuccess)
                        addProperty("rxSuccess", it.rxSuccess)
                    })
                }

                // Unlike the Wi-Fi range, this range is not null-checked and does not depend on
                // the connection; only the default-range test decides whether it is written.
                val cellDBmRange = thisSrc.getCellDbmRange()
                if(cellDBmRange.isNotDefaultRange()) {
                    add("cellDbmRange", JsonObject().apply {
                        addProperty("start", cellDBmRange.first)
                        addProperty("end", cellDBmRange.last)
                    })
                }

                // Holds the cell data only when its type is not UNKNOWN. UNKNOWN cells give null
                // here, so identity and signal are skipped, since there is no concrete class for
                // them.
                val unknownCellData = cellData.takeIf { networkType != CellType.UNKNOWN }

                // Passing the type's identity class rather than the declared type makes Gson
                // reflect over that concrete class's fields.
                unknownCellData?.identity?.also { id ->
                    add(
                        "identity", gsonLazy.value.toJsonTree(
                            id,
                            networkType.classes().identityClass()
                        )
                    )
                }

                unknownCellData?.signalStrength?.also { sig ->
                    add(
                        "signalStrength", gsonLazy.value.toJsonTree(
                            sig,
                            networkType.classes().signalClass()
                        )
                    )
                }
                // Location reads cellData directly, so it is written for UNKNOWN cells too.
                cellData.userLocation?.also { loc ->
                    add(
                        "userLocation",
                        gsonLazy.value.toJsonTree(loc, CellLocation::class.java)
                    )
                }

                addProperty("callStatus", thisSrc.callStatus.code)
                addProperty("callType", thisSrc.callType.code)
                addProperty("nrState", thisSrc.nrState.code)

                // secondaryType comes from the secondary signal's own type, and its tree uses that
                // signal's class rather than the primary cell's type.
                cellData.secondaryCellSignal?.also { secondary ->
                    addProperty("secondaryType", secondary.type.code)
                    add(
                        "secondarySignalStrength", gsonLazy.value.toJsonTree(
                            secondary,
                            secondary.signalClass()
                        )
                    )
                }

                addProperty("carrierAggregation", thisSrc.isCarrierAggregationEnabled)
                addProperty("channel", thisSrc.channel)
                addProperty("duplexMode", thisSrc.duplexMode.code)

                // An empty secondary cell list leaves the key out instead of writing an empty
                // array.
                val secondaryCellList = thisSrc.secondaryCells.takeIf { it.isNotEmpty() }
                secondaryCellList?.also { secondaryCells ->
                    add("secondaryCellDataList",
                        gsonLazy.value.toJsonTree(secondaryCells, secondaryCellListType)
                    )
                }
            }
        }
    }
}
