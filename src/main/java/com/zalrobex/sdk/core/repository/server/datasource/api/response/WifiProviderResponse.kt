package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The provider of a Wi-Fi network's public IP: its IP range's id and name. */
class WifiProviderResponse {
    @Expose
    @SerializedName("idIpRange")
    val idIpRange: Int = 0

    @Expose
    @SerializedName("providerIpRange")
    val providerIpRange: String = ""

    /** Why the server found no provider. */
    enum class ResponseError(val message: String) {
        IpRangeNotFound("ip range not found"), Unknown("");

        companion object {
            fun fromMessage(message: String?) = values().firstOrNull { it.message == message } ?: Unknown
        }
    }
}
