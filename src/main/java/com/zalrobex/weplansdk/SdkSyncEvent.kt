package com.zalrobex.weplansdk

import com.google.gson.JsonSerializer

/** A KPI's record as it is uploaded. */
interface SdkData

/** A KPI record with the sections of the device, SDK, network, sync and app it was taken and sent with. */
interface SyncEvent<DATA : SdkData> :
    SdkSyncClientInfo, SdkSyncSyncInfo, SdkSyncNetworkInfo, SdkSyncAppHostInfo, SdkSyncDeviceInfo {
    val data: DATA
}

/** Gives the serializer of a KPI's records; none means Gson's own form of the record. */
interface SerializerProvider<EVENT, DATA> {
    fun getSerializer(): JsonSerializer<DATA>? = null

    /** The KPI whose records these are. */
    fun getKpiEndpointType(): KpiEndpointType = KpiEndpointType.Any

    /** The app-usage KPI's records. */
    object Serializers : SerializerProvider<DataEvent, UsageRecord> {
        override fun getSerializer() = UsageRecordSerializer()

        override fun getKpiEndpointType() = KpiEndpointType.AppUsage
    }
}
