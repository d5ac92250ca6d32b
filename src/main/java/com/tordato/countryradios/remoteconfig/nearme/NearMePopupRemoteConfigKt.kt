/*
 * Decides whether to ask for location permission at a given placement, and maps placements to
 * analytics test branches. A request needs the configured placement to match the caller's and the
 * session count to reach the configured threshold.
 */
@file:JvmName("NearMePopupRemoteConfigKt")

package com.tordato.countryradios.remoteconfig.nearme

import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.usagetracker.AppUsageTrackerModule

fun shouldRequestLocationPermission(
    config: NearMePopupRemoteConfig,
    location: NearMePopupLocation,
    appUsageModule: AppUsageTrackerModule
): Boolean {
    if (config.popupLocation != location) {
        return false
    }
    // The threshold is inclusive: with showAtSession 3, a count of 3 or more returns true and 2
    // returns false.
    return appUsageModule.sessionsCount >= config.showAtSession
}

/**
 * The exhaustive when makes any new enum entry fail to compile until it gets a branch here.
 */
fun NearMePopupLocation.toAnalytics(): AnalyticsManager.LocationPermissionTestBranch {
    return when (this) {
        NearMePopupLocation.DO_NOT_SHOW -> AnalyticsManager.LocationPermissionTestBranch.NO_POPUP
        NearMePopupLocation.SHOW_AT_MAIN_ACTIVITY -> AnalyticsManager.LocationPermissionTestBranch.POPUP_AT_MAIN_ACTIVITY
        NearMePopupLocation.SHOW_AT_TAB_NEAR_ME -> AnalyticsManager.LocationPermissionTestBranch.POPUP_INSIDE_NEAR_ME
        NearMePopupLocation.AFTER_PLAY -> AnalyticsManager.LocationPermissionTestBranch.AFTER_PLAY
    }
}
