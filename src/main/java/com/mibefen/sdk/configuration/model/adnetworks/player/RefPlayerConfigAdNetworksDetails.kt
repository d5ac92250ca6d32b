package com.mibefen.sdk.configuration.model.adnetworks.player

import com.google.gson.annotations.SerializedName
import p.haeg.ads.MarkupType

/** One owner's player configs: a base and, per markup type, what differs from it (Gson model). */
class RefPlayerConfigAdNetworksDetails {
    @SerializedName("base") val base: RefPlayerConfigBase? = null
    @SerializedName("json") val json: RefPlayerConfigBase? = null
    @SerializedName("vast") val vast: RefPlayerConfigBase? = null
    @SerializedName("mraid") val mraid: RefPlayerConfigBase? = null
    @Transient private var byType: Map<MarkupType, RefPlayerConfigBase> = emptyMap()

    /** Gives each markup type its own config, or the base where it has none. */
    fun setup() {
        byType = MarkupType.getAll().associateWith {
            when (it) {
                MarkupType.JSON -> json
                MarkupType.VAST -> vast
                MarkupType.MRAID -> mraid
                else -> null
            } ?: base ?: RefPlayerConfigBase()
        }
    }

    fun getPlayerConfig(type: MarkupType): RefPlayerConfigBase? = byType[type] ?: base
}
