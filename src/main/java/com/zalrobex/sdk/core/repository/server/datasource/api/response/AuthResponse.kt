package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The server's account of this install. */
internal class UserResponse {
    @Expose
    @SerializedName("idWeplanAccount")
    val idWeplanAccount: Int = 0
}

/** The credentials in a login answer: the API's token and, when streaming is on, the cloud credential. */
internal class AuthResponse {
    @Expose
    @SerializedName("amazon")
    val amazonResponse: AmazonResponse? = null

    @Expose
    @SerializedName("api")
    val apiResponse: ApiResponse? = null

    class AmazonResponse {
        @Expose
        @SerializedName("accessKeyId")
        val accessKeyId: String = ""

        @Expose
        @SerializedName("secretKey")
        val secretKey: String = ""

        @Expose
        @SerializedName("expireTime")
        val expireTime: Long = 0
    }

    class ApiResponse {
        @Expose
        @SerializedName("token")
        val token: String = ""
    }
}
