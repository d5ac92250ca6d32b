/*
 * Turns a JSON string into a NearMePopupRemoteConfig by reading two required integer fields and
 * mapping the location code to its enum entry.
 */
package com.tordato.countryradios.remoteconfig.nearme

import org.json.JSONException
import org.json.JSONObject

object NearMePopupParser {
    @Throws(JSONException::class)
    fun parse(jsonStr: String): NearMePopupRemoteConfig {
        val json = JSONObject(jsonStr)
        val popupLocationCode = json.getInt("popup_location")
        val showAtSession = json.getInt("show_at_session")
        // first throws NoSuchElementException when no entry has the code, e.g. a popup_location of
        // 7.
        val popupLocation = NearMePopupLocation.values().first {
            it.code == popupLocationCode
        }
        return NearMePopupRemoteConfig(
            popupLocation = popupLocation,
            showAtSession = showAtSession
        )
    }
}
