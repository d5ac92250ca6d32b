package com.mibefen.sdk.configuration.model.adapter

import com.google.gson.annotations.SerializedName
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** One entry of the core config's "adapters": for a format, the network SDK behind each mediation adapter class (Gson model). */
class RefAdapterConfigDetails {
    @SerializedName("format") private val format: String? = null
    @SerializedName("adapters") private val adapters: Map<String, String>? = null

    fun getAdFormat(): AdFormat? = format?.let { f -> AdFormat.values().firstOrNull { it.name.equals(f, true) } }

    fun getAdSdkByAdapterName(adapterName: String?): AdSdk = AdSdk.valueFrom(adapters?.get(adapterName))
}
