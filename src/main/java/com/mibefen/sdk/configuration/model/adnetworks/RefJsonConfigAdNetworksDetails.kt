package com.mibefen.sdk.configuration.model.adnetworks

import com.google.gson.annotations.SerializedName
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** Where the reflection search finds an ad's JSON: its least size, the keys it holds, its depth (Gson model). */
class RefJsonConfigAdNetworksDetails {
    @SerializedName("keys") val keys: Array<String>? = null
    @SerializedName("me") val me: Int? = 0
    @SerializedName("value") val value: String? = null
    @SerializedName("md") val md: Int? = 0

    fun getActualMd(sdk: AdSdk?, format: AdFormat?): Int? = md
}
