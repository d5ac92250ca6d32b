/*
 * Holds the popup placement and the session count it needs; DEFAULT shows it at the main activity
 * from session 0.
 */
package com.tordato.countryradios.remoteconfig.nearme

data class NearMePopupRemoteConfig(
    val popupLocation: NearMePopupLocation,
    val showAtSession: Int) {

    companion object {
        val DEFAULT = NearMePopupRemoteConfig(
            popupLocation = NearMePopupLocation.SHOW_AT_MAIN_ACTIVITY,
            showAtSession = 0
        )
    }

    val doNotShow: Boolean
        get() = popupLocation == NearMePopupLocation.DO_NOT_SHOW
}
