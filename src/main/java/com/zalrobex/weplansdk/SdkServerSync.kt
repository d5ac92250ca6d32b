package com.zalrobex.weplansdk

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalrobex.sdk.core.repository.server.datasource.api.response.LoginResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.WifiProviderResponse

/** The SDK's server: registration, login, KPI uploads and the Wi-Fi provider lookup. */
internal interface SyncDataSource {
    fun sendKpi(dto: KpiSyncBody<Any>, serializerProvider: SerializerProvider<*, *>): ApiCall<Any>

    fun <DATA : SyncEventData> sendKpiBatch(batch: SyncEventBatch<DATA>, serializerProvider: SerializerProvider<*, *>): ApiCall<Any>

    fun login(dto: LoginRequest): ApiCall<LoginResponse>

    fun fetchWifiProvider(wifiKey: String, wifiOperator: String): ApiCall<WifiProviderResponse>

    fun registerUser(dto: LoginRequest): ApiCall<LoginResponse>
}

/** The client's credentials, as registration and login send them. */
class LoginRequest(
    @Expose @SerializedName("clientId") val clientId: String,
    @Expose @SerializedName("clientSecret") val clientSecret: String
)

/** A KPI record that is uploaded in a batch. */
interface SyncEventData : SdkData

/** The records of one KPI that are uploaded together. */
interface SyncEventBatch<DATA : SyncEventData> {
    /** The events, oldest first when [sorted]. */
    fun getEvents(sorted: Boolean): List<SyncEvent<DATA>>
}

/** A KPI's records, uploaded as one array. */
class KpiSyncBody<T>(@Expose @SerializedName("events") val events: List<T>)

/** The Wi-Fi network whose provider is asked for: its key (the public IP) and its operator. */
class WifiProviderRequest(
    @Expose @SerializedName("wifiKey") val wifiKey: String,
    @Expose @SerializedName("wifiOperator") val wifiOperator: String
)

/** The path of a KPI's upload. */
interface KpiEndpoint {
    fun getName(): String

    object Resolver {
        /** The KPI's name in the path, as the server's KPI config names it ("battery", "cellData"). */
        fun resolve(serializerProvider: SerializerProvider<*, *>, method: SerializationMethod): KpiEndpoint = object : KpiEndpoint {
            override fun getName() = serializerProvider.getKpiEndpointType().name.removeSuffix("V2")
                .replaceFirstChar { it.lowercaseChar() }
        }
    }
}
