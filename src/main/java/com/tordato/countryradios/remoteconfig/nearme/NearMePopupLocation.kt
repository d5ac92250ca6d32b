/*
 * Remote-config placements for the location permission popup, each keyed by an integer code.
 */
package com.tordato.countryradios.remoteconfig.nearme

enum class NearMePopupLocation(val code: Int) {
    DO_NOT_SHOW(0),
    SHOW_AT_MAIN_ACTIVITY(1),
    SHOW_AT_TAB_NEAR_ME(2),
    AFTER_PLAY(3)
}
