package com.mibefen.sdk.configuration.model.adnetworks.player

import com.google.gson.annotations.SerializedName

/** Where and how long the engine looks for an ad's audio track and player view (Gson model). */
class RefPlayerConfigBase(
    @SerializedName("at_md") val audioTrackMD: Int = 0,
    @SerializedName("p_md") val playerMD: Int = 0,
    @SerializedName("at_id") val audioTrackInitialDelay: Long = 0L,
    @SerializedName("at_to") val audioTrackTimeout: Long = 0L,
    @SerializedName("at_dm") val audioTrackDelayMultiplayer: Int = 0,
    @SerializedName("ds") val deepSearch: Boolean = false,
    @SerializedName("pvp") val playerViewPackageKeys: List<String>? = null
)
