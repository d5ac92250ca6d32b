package com.mibefen.sdk.configuration.model.mediations

import com.google.gson.annotations.SerializedName

/** A mediation's config section: how deep the search looks for its objects (Gson model). */
class RefConfigMediationDetails {
    @SerializedName("md") val md: Int? = 0
}
