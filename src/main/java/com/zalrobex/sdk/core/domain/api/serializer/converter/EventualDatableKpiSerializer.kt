/*
 * Serializes any EventualDatableKpi into the base object from DatableKpiSerializer plus the
 * event's context. This covers primary and secondary cells, location, Wi-Fi data, and connection,
 * screen, mobility and call status. Data connectivity, device, service state and process info
 * trees are added when they are not empty. Every output key is a constructor parameter with a
 * default, and five flags can switch off cell data, secondary cells, Wi-Fi, location or screen
 * status. Objects are converted by a Gson built lazily in the private companion and shared by all
 * instances and type arguments.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.Cell
import com.zalrobex.weplansdk.CellIdentity3
import com.zalrobex.weplansdk.CellLocation
import com.zalrobex.weplansdk.CellSignalStrength
import com.zalrobex.weplansdk.DataConnectivity
import com.zalrobex.weplansdk.DeviceSnapshot
import com.zalrobex.weplansdk.EventualDatableKpi
import com.zalrobex.weplansdk.DataEvent
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.ProcessStatusInfo
import com.zalrobex.weplansdk.ServiceState
import com.zalrobex.weplansdk.WifiData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class EventualDatableKpiSerializer<T : EventualDatableKpi>(
    private val locationKey: String = "location",
    private val primaryCellKey: String = "cellData",
    private val secondaryCellsKey: String = "secondaryCellDataList",
    private val wifiDataKey: String = "wifiData",
    private val connectionTypeKey: String = "connectionType",
    private val screenStatusKey: String = "screenStatus",
    private val mobilityStatusFieldName: String = "mobility",
    private val callStatusKey: String = "callStatus",
    private val dataConnectivityKey: String = "dataConnectivity",
    private val deviceKey: String = "device",
    private val serviceStateKey: String = "serviceState",
    private val processInfoKey: String = "processInfo",
    private val serializeCellData: Boolean = true,
    private val serializeSecondaryCells: Boolean = true,
    private val serializeWifiData: Boolean = true,
    private val includeLocation: Boolean = true,
    private val includeScreenStatus: Boolean = true
) : JsonSerializer<T> {

    private companion object {
        /**
         * Typed on DataEvent so one instance serves every T; the call passes each kpi as a
         * DataEvent.
         */
        private val kpiSerializer = DatableKpiSerializer<DataEvent>()

        private val gsonLazy = lazy {
            GsonFactory.create(
                listOf(
                    CellLocation::class.java,
                    Cell::class.java,
                    WifiData::class.java,
                    DataConnectivity::class.java,
                    DeviceSnapshot::class.java,
                    ServiceState::class.java,
                    ProcessStatusInfo::class.java
                )
            )
        }

        /**
         * The TypeToken keeps the element type of the secondary cell list for Gson.
         */
        private val secondaryCellListType = object : TypeToken<List<Cell<CellIdentity3, CellSignalStrength>>>() {}.type
    }

    override fun serialize(
        src: T?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let { kpi ->
            (kpiSerializer.serialize(kpi, typeOfSrc, context) as JsonObject).apply {
                // Without a cell environment, both cell keys are absent whatever the flags say.
                // The primary cell is written with Cell::class.java, not a per-type class.
                kpi.cellEnvironment?.also {
                    if(serializeCellData) {
                        add(
                            primaryCellKey,
                            gsonLazy.value.toJsonTree(it.primaryCell, Cell::class.java)
                        )
                    }
                    val secondaryCellList = it.getSecondaryCellList()
                    // The secondary list needs both the flag and at least one element; an empty
                    // list is never written as an array.
                    if(serializeSecondaryCells && secondaryCellList.isNotEmpty()) {
                        add(
                            secondaryCellsKey,
                            gsonLazy.value.toJsonTree(secondaryCellList, secondaryCellListType)
                        )
                    }
                }

                // Location is left out when the flag is off or when the location is null.
                if(includeLocation) {
                    kpi.location?.also {
                        add(
                            locationKey,
                            gsonLazy.value.toJsonTree(it, CellLocation::class.java)
                        )
                    }
                }

                // The flag test inside takeIf works the same as an if around the block: Wi-Fi is
                // omitted when the flag is off or the data is null.
                kpi.wifiData?.takeIf { serializeWifiData }?.also {
                    add(
                        wifiDataKey,
                        gsonLazy.value.toJsonTree(it, WifiData::class.java)
                    )
                }

                // Connection, mobility and call status are written on every call using each
                // value's value property; screen status is written only when includeScreenStatus
                // is set.
                addProperty(connectionTypeKey, kpi.connection.value)

                if(includeScreenStatus) {
                    addProperty(screenStatusKey, kpi.screenState.value)
                }

                addProperty(mobilityStatusFieldName, kpi.mobility.value)
                addProperty(callStatusKey, kpi.callStatus.value)

                // The remaining four blocks each call the object's own isEmpty() to leave its key
                // out; none of them is checked for null here.
                val dataConnList = kpi.dataConnectivity.takeIf { !it.isEmpty() }
                dataConnList?.also {
                    add(
                        dataConnectivityKey,
                        gsonLazy.value.toJsonTree(it, DataConnectivity::class.java)
                    )
                }

                val deviceSnapshot = kpi.deviceSnapshot.takeIf { !it.isEmpty() }
                deviceSnapshot?.also {
                    add(
                        deviceKey,
                        gsonLazy.value.toJsonTree(it, DeviceSnapshot::class.java)
                    )
                }

                val serviceState = kpi.serviceState.takeIf { !it.isEmpty() }
                serviceState?.also {
                    add(
                        serviceStateKey,
                        gsonLazy.value.toJsonTree(it, ServiceState::class.java)
                    )
                }

                val processStatusList = kpi.processStatusInfo.takeIf { !it.isEmpty() }
                processStatusList?.also {
                    add(
                        processInfoKey,
                        gsonLazy.value.toJsonTree(it, ProcessStatusInfo::class.java)
                    )
                }
            }
        }
    }
}
