package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalrobex.weplansdk.FilterPolicy
import com.zalrobex.weplansdk.KpiSetting
import com.zalrobex.weplansdk.SerializationMethod
import com.zalrobex.weplansdk.SyncPolicy

/**
 * One KPI's entry of the server's KPI config: its sync and generation policies (the defaults where the entry gives
 * none) and, under "custom", the KPI's own settings.
 */
internal abstract class BaseKpiConfig<CUSTOM> : KpiSetting {
    @Expose
    @SerializedName("syncPolicy")
    private val rawSyncPolicy: SyncPolicyResponse? = null

    @Expose
    @SerializedName("genPolicy")
    private val rawGenPolicy: GenPolicyResponse? = null

    @Expose
    @SerializedName("custom")
    val customKpiConfig: CUSTOM? = null

    override val syncPolicy: SyncPolicy get() = rawSyncPolicy ?: SyncPolicyResponse()

    override val genPolicy: FilterPolicy get() = rawGenPolicy ?: GenPolicyResponse()

    class SyncPolicyResponse : SyncPolicy {
        @Expose
        @SerializedName("timeNetwork")
        override val timeNetwork: Long = 21_600_000L

        @Expose
        @SerializedName("timeWifi")
        override val timeWifi: Long = 3_600_000L

        @Expose
        @SerializedName("collectionLimit")
        override val collectionLimit: Int = 10

        @Expose
        @SerializedName("itemLimit")
        override val itemLimit: Int = 500

        @Expose
        @SerializedName("serializationMethod")
        private val rawSerializationMethod: Int = SerializationMethod.AsArrayEvents.value

        override val serializationMethod get() = SerializationMethod.fromValue(rawSerializationMethod)
    }

    class GenPolicyResponse : FilterPolicy {
        @Expose
        @SerializedName("enabled")
        private val enabled: Boolean = true

        @Expose
        @SerializedName("granularity")
        private val granularity: Int = 60

        @Expose
        @SerializedName("georeferenceFilter")
        private val georeferenceFilter: Boolean = false

        override fun isEnabled() = enabled

        override fun getGranularityInMinutes() = granularity

        override fun applyGeoReferenceFilter() = georeferenceFilter
    }
}
