/*
 * Declares the analytics calls the app makes: event reports for clicks, popups, playback outcomes
 * and consent choices, and setters for user-level values such as listing type, location
 * permission, lifetime value and first-session data. Every method returns Unit, so callers fire
 * and forget and get nothing back to branch on. The nested enums and the sealed FirstSessionClicks
 * type fix the set of arguments those calls accept.
 */
package com.garlano.ituner.analytics2

interface AnalyticsManager {

    fun setCurrentListingType(isList: Boolean)

    fun showSuggestionsNotification()

    fun changedClockModeSetting(isAutomatic: Boolean)

    fun clickedBatteryPreference()

    fun showedBatteryPopup()

    fun canceledBatteryPopup()

    fun acceptedBatteryPopup()

    fun addedToFavorites()

    fun clickedHome()

    fun clickedStations()

    fun clickedSuggestionsNotificationListen()

    /**
     * The position is passed through as given; the interface sets no base index or range for it.
     */
    fun clickedSuggestionsNotificationPlayable(position: Int)

    fun setCurrentLocationPermission(permission: String)

    fun permissionLocationRejected(branch: LocationPermissionTestBranch)

    fun permissionLocationGranted(branch: LocationPermissionTestBranch)

    fun viewedRegionList()

    fun viewedRegionDetail()

    fun usedAlarm()

    fun listenedOver5Hours()

    fun listenedOver10Hours()

    fun setUserLtv(userLtv: Long)

    /**
     * Passed to the two permissionLocation calls to tell which of the four prompt placements the
     * user was in when granting or rejecting.
     */
    enum class LocationPermissionTestBranch { NO_POPUP, POPUP_AT_MAIN_ACTIVITY, POPUP_INSIDE_NEAR_ME, AFTER_PLAY }

    fun clickedSettings()

    fun clickedRegionList()

    fun setFirstSessionTimestamp(firstSessionTimestamp: Long)

    fun setFirstSessionVersionName(firstSessionVersionName: String)

    fun firstSessionAnyClick(click: FirstSessionClicks)

    /**
     * Receives the lifetime value as an argument, separately from setUserLtv, so the caller
     * supplies it with each failure report along with which player path was used.
     */
    fun radioPlayStartFailed(userLtv: Long, usesPlayerManager: Boolean)

    /**
     * Sealed, so a when over it can be exhaustive; the data classes carry a tab title or list
     * position, while the object cases carry no data.
     */
    sealed interface FirstSessionClicks {
        object HomeOrNationals : FirstSessionClicks
        object StationsList : FirstSessionClicks
        object Podcasts : FirstSessionClicks
        object RegionList : FirstSessionClicks
        object RegionListDetail : FirstSessionClicks
        object Preferences : FirstSessionClicks
        object Search : FirstSessionClicks
        object Favorites : FirstSessionClicks
        data class HomeTab(val title: String) : FirstSessionClicks
        data class RadioItem(val position: Int) : FirstSessionClicks
        data class PodcastItem(val position: Int) : FirstSessionClicks
    }

    fun firstSessionFirstClickInPodcasts()

    fun firstSessionFirstClickInTopStations()

    fun firstSessionFirstClickInLegacyStations()

    fun firstSessionFirstClickInRegions()

    fun firstSessionFirstClickSearch()

    fun clickedHomeTab(tabName: CharSequence)

    fun firstSessionFirstClickInCustomTab()

    fun radioPlayStartSuccess()

    fun podcastPlayStartFailed(userLtv: Long, usesPlayerManager: Boolean)

    fun podcastPlayStartSuccess()

    fun clickedFavorites()

    fun clickedNationals()

    fun clickedRegionals()

    fun clickedListingList()

    fun clickedListingGrid()

    fun setGdprAllowPersonalizedAds(gdprStateAuto: GdprUserState)

    /**
     * A closed set of four consent states, used as the argument of setGdprAllowPersonalizedAds.
     */
    enum class GdprUserState {
        UNKNOWN,
        OUTSIDE_GDPR,
        CONSENTED,
        REJECTED
    }

    fun fetchedRemoteConfigParams()

    fun adsSawInterstitial()

    fun clickedPodcasts()

    fun adsShowInterstitialFailed()

    fun usedSearch()

    fun stationPlayed(id: Long)

    fun openedPlayerDetail()

    fun clickedBackSmartphone()

    fun clickedBackToolbar()

    fun cmpPopupDisplayed()

    fun cmpChoseConsentAll()

    fun cmpChoseLimitedAds()

    fun cmpChoseNonPersonalizedAds()

    fun cmpChosePersonalizedAds()

    fun cmpChoseUnknown()

    fun cmpPopupRepeatedDisplayed()

    fun cmpPopupRepeatedAccepted()

    fun cmpPopupRepeatedRejected()
}
