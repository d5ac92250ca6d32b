package com.mibefen.sdk.configuration.model.adnetworks

import com.google.gson.annotations.SerializedName
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** How a poller waits for an ad's object: first delay, when it gives up, and growth of the delay (Gson model; destructured in that order). */
data class RefDynamicPollerConfigAdNetworksDetails(
    @SerializedName("id") val initialDelayMS: Long = 0L,
    @SerializedName("to") val timeoutMS: Long = 0L,
    @SerializedName("dm") val delayMultiplayer: Int = 1,
    @SerializedName("md") val md: Int? = 0
) {
    fun getActualMd(sdk: AdSdk?, format: AdFormat?): Int? = md
}
