package com.mibefen.sdk.configuration.model.adnetworks

import com.google.gson.annotations.SerializedName
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** Where the reflection search finds a string of an ad (a creative id): its key, least length, pattern and depth (Gson model). */
class RefStringConfigAdNetworksDetails {
    @SerializedName("key") val key: String? = null
    @SerializedName("md") val md: Int? = 0
    @SerializedName("ml") val ml: Int? = 0
    @SerializedName("reg") val reg: String? = null
    /** The raw text the creative id was last found in. */
    var cidRawData: String? = null

    fun getActualMd(sdk: AdSdk?, format: AdFormat?): Int? = md
}
