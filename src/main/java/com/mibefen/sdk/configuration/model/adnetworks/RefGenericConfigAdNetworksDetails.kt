package com.mibefen.sdk.configuration.model.adnetworks

import com.google.gson.annotations.SerializedName
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** A config section that names how deep the reflection search looks for an ad's object (Gson model). */
class RefGenericConfigAdNetworksDetails {
    @SerializedName("md") val md: Int? = 0
    @SerializedName("vmd") val vastMD: Int? = 0
    @SerializedName("jmd") val jsonMD: Int? = 0
    @SerializedName("key") val key: String? = null

    fun getActualMd(sdk: AdSdk?, format: AdFormat?): Int? = md
}
