/*
 * Forwards app analytics to a list of AnalyticsService backends. Each method turns a UI or
 * playback happening into either a user property (a fixed key with a string value) or a named
 * event with an optional parameter Bundle. It then hands that to every service in list order. The
 * class keeps no state beyond the injected list, so calls may come in any order and each one is
 * independent. An empty list makes every method do nothing except its Timber line. Enum and sealed
 * inputs are mapped to fixed strings with exhaustive when expressions, and a few events carry
 * small parameter bundles such as a trimmed tab name or a play position.
 */
package com.garlano.ituner.analytics2

import android.os.Bundle
import androidx.core.os.bundleOf
import com.garlano.coreprovider.analytics.AnalyticsService
import timber.log.Timber

/**
 * services is only read here and is iterated on every call with no filtering. Each backend
 * therefore receives every property and event in the same sequence the callers produce them.
 */
class AnalyticsManagerImpl(private val services: List<AnalyticsService>) : AnalyticsManager {

    /**
     * Records the consent outcome as the GDPR_POPUP_RESULT user property, e.g. CONSENTED is stored
     * as the string "CONSENTED".
     */
    override fun setGdprAllowPersonalizedAds(state: AnalyticsManager.GdprUserState) {
        Timber.d("setGdprAllowPersonalizedAds => $state")
        // The when has no else branch, so adding a GdprUserState constant will not compile until
        // it is given a string here.
        val stateString = when (state) {
            AnalyticsManager.GdprUserState.UNKNOWN -> "UNKNOWN"
            AnalyticsManager.GdprUserState.OUTSIDE_GDPR -> "OUTSIDE_GDPR"
            AnalyticsManager.GdprUserState.CONSENTED -> "CONSENTED"
            AnalyticsManager.GdprUserState.REJECTED -> "REJECTED"
        }

        services.forEach {
            it.setUserProperty(key = "GDPR_POPUP_RESULT", value = stateString)
        }
    }

    /**
     * Stores "GRID" for true and "LIST" for false under RADIOS_LISTING_TYPE, so the property
     * always holds one of those two values.
     */
    override fun setCurrentListingType(isGrid: Boolean) {
        services.forEach {
            it.setUserProperty(key = "RADIOS_LISTING_TYPE", value = if (isGrid) "GRID" else "LIST")
        }
    }

    /**
     * User properties take strings, so the Long is sent in decimal form, e.g. 1500 becomes "1500".
     */
    override fun setUserLtv(ltv: Long) {
        services.forEach {
            it.setUserProperty(key = "USER_LTV", value = ltv.toString())
        }
    }

    /**
     * The timestamp is passed through as its decimal string, with no unit conversion or date
     * formatting here.
     */
    override fun setFirstSessionTimestamp(timestamp: Long) {
        services.forEach {
            it.setUserProperty(key = "FIRST_SESSION_TIMESTAMP", value = timestamp.toString())
        }
    }

    override fun setFirstSessionVersionName(versionName: String) {
        services.forEach {
            it.setUserProperty(key = "FIRST_SESSION_VERSION", value = versionName)
        }
    }

    /**
     * Among the property setters, only this one filters its input before fanning out.
     */
    override fun setCurrentLocationPermission(permission: String) {
        // An empty permission string returns early and leaves CURRENT_LOCATION untouched on every
        // service, instead of overwriting it with an empty value.
        if (permission.isEmpty()) return
        services.forEach {
            it.setUserProperty(key = "CURRENT_LOCATION", value = permission)
        }
    }

    //region events

    override fun clickedStations() {
        Timber.d("clickedStations()")
        services.forEach {
            // Plain click events like this pass null as the parameter Bundle, so only the event
            // name reaches each service.
            it.logEvent("V2_CLICKED_STATIONS", null)
        }
    }

    override fun clickedFavorites() {
        Timber.d("clickedFavorites()")
        services.forEach {
            it.logEvent("V2_CLICKED_FAVORITES", null)
        }
    }

    override fun clickedNationals() {
        Timber.d("clickedNationals()")
        services.forEach {
            it.logEvent("V2_CLICKED_NATIONALS", null)
        }
    }

    override fun clickedRegionals() {
        Timber.d("clickedRegionals()")
        services.forEach {
            it.logEvent("V2_CLICKED_REGIONALS", null)
        }
    }

    override fun clickedPodcasts() {
        Timber.d("clickedPodcasts()")
        services.forEach {
            it.logEvent("V2_CLICKED_PODCASTS", null)
        }
    }

    override fun clickedSettings() {
        Timber.d("clickedSettings()")
        services.forEach {
            it.logEvent("V2_CLICKED_SETTINGS", null)
        }
    }

    override fun clickedHome() {
        Timber.d("clickedHome()")
        services.forEach {
            it.logEvent("V2_CLICKED_HOME", null)
        }
    }

    /**
     * Called only by clickedHomeTab. It returns the input itself when it is short enough and a
     * subsequence otherwise.
     */
    private fun trimEventValueParameter(tabName: CharSequence): CharSequence {
        // Keeps event parameter values within 100 characters
        return if (tabName.length > 100) {
            // The range 0 until 100 covers indices 0 to 99. A 130-character name keeps its first
            // 100 characters, and a name of exactly 100 takes the else branch unchanged.
            tabName.subSequence(0 until 100)
        } else {
            tabName
        }
    }

    /**
     * Trimming happens before logging and before the Bundle is built, so both the debug line and
     * the TAB_NAME parameter carry the shortened text.
     */
    override fun clickedHomeTab(tabName: CharSequence) {
        val trimmedTabName = trimEventValueParameter(tabName)
        Timber.d("clickedNationalsTab() => $trimmedTabName")
        // apply binds the new Bundle as this inside the block, which is why logEvent below
        // receives this rather than a named variable.
        Bundle().apply {
            putCharSequence("TAB_NAME", trimmedTabName)
            // The same Bundle instance, already holding TAB_NAME, is handed to every service in
            // turn.
            services.forEach {
                it.logEvent("V2_CLICKED_HOME_TAB", this)
            }
        }
    }

    override fun clickedRegionList() {
        Timber.d("clickedRegionList()")
        services.forEach {
            it.logEvent("V2_CLICKED_REGION_LIST", null)
        }
    }

    override fun viewedRegionList() {
        Timber.d("viewedRegionList()")
        services.forEach {
            it.logEvent("V2_VIEWED_REGION_LIST", null)
        }
    }

    override fun viewedRegionDetail() {
        Timber.d("viewedRegionDetail()")
        services.forEach {
            it.logEvent("V2_VIEWED_REGION_DETAIL", null)
        }
    }

    override fun listenedOver5Hours() {
        Timber.d("listenedOver5Hours()")
        services.forEach {
            it.logEvent("V2_LISTENED_OVER_5_HOURS", null)
        }
    }

    override fun listenedOver10Hours() {
        Timber.d("listenedOver10Hours()")
        services.forEach {
            it.logEvent("V2_LISTENED_OVER_10_HOURS", null)
        }
    }

    override fun stationPlayed(stationId: Long) {
        Timber.d("stationPlayed()")
        Bundle().apply {
            // The station id travels as a string parameter, e.g. 42L is sent as STATION_ID = "42".
            putString("STATION_ID", stationId.toString())
            services.forEach {
                it.logEvent("PLAYED_STATION", this)
            }
        }
    }

    override fun radioPlayStartSuccess() {
        Timber.d("radioPlayStartSuccess()")
        services.forEach {
            it.logEvent("V3_RADIO_PLAY_SUCCESS", null)
        }
    }

    override fun radioPlayStartFailed(id: Long, hasInternet: Boolean) {
        Timber.d("radioPlayStartFailed()")
        // HAS_INTERNET is sent as the string "true" or "false", and bundleOf builds this one
        // Bundle that all services share.
        val bundle = bundleOf("HAS_INTERNET" to hasInternet.toString())
        services.forEach {
            it.logEvent("V3_RADIO_PLAY_FAILED", bundle)
        }
    }

    override fun podcastPlayStartSuccess() {
        Timber.d("podcastPlayStartSuccess()")
        services.forEach {
            it.logEvent("V3_PODCAST_PLAY_SUCCESS", null)
        }
    }

    override fun podcastPlayStartFailed(id: Long, hasInternet: Boolean) {
        Timber.d("podcastPlayStartFailed()")
        // Same shape as radioPlayStartFailed, with only the event name changed to the podcast one.
        val bundle = bundleOf("HAS_INTERNET" to hasInternet.toString())
        services.forEach {
            it.logEvent("V3_PODCAST_PLAY_FAILED", bundle)
        }
    }

    override fun usedSearch() {
        Timber.d("usedSearch()")
        services.forEach {
            it.logEvent("V2_USED_SEARCH", null)
        }
    }

    override fun openedPlayerDetail() {
        Timber.d("openedPlayerDetail()")
        services.forEach {
            it.logEvent("OPENED_PLAYER_DETAIL", null)
        }
    }

    override fun changedClockModeSetting(enabled: Boolean) {
        Timber.d("changedClockModeSetting($enabled)")
        // The flag picks between two distinct event names rather than sending a parameter, e.g.
        // false logs CLOCK_MODE_DISABLED.
        val event = if (enabled) "CLOCK_MODE_ENABLED" else "CLOCK_MODE_DISABLED"
        services.forEach {
            it.logEvent(event, null)
        }
    }

    override fun addedToFavorites() {
        Timber.d("addedToFavorites()")
        services.forEach {
            it.logEvent("V2_ADDED_TO_FAVORITES", null)
        }
    }

    override fun usedAlarm() {
        Timber.d("usedAlarm()")
        services.forEach {
            it.logEvent("V2_USED_ALARM", null)
        }
    }

    override fun clickedListingList() {
        Timber.d("clickedListingList()")
        services.forEach {
            it.logEvent("V2_CLICKED_LISTING_LIST", null)
        }
    }

    override fun clickedListingGrid() {
        Timber.d("clickedListingGrid()")
        services.forEach {
            it.logEvent("V2_CLICKED_LISTING_GRID", null)
        }
    }

    override fun clickedBackToolbar() {
        Timber.d("clickedBackToolbar()")
        services.forEach {
            it.logEvent("V2_CLICKED_BACK_TOOLBAR", null)
        }
    }

    override fun clickedBackSmartphone() {
        Timber.d("clickedBackSmartphone()")
        services.forEach {
            it.logEvent("V2_CLICKED_BACK_SMARTPHONE", null)
        }
    }

    override fun showedBatteryPopup() {
        Timber.d("showedBatteryPopup()")
        services.forEach {
            it.logEvent("V2_BATTERY_POPUP_SHOWED", null)
        }
    }

    override fun acceptedBatteryPopup() {
        Timber.d("acceptedBatteryPopup()")
        services.forEach {
            it.logEvent("V2_BATTERY_POPUP_ACCEPTED", null)
        }
    }

    override fun canceledBatteryPopup() {
        Timber.d("canceledBatteryPopup()")
        services.forEach {
            it.logEvent("V2_BATTERY_POPUP_CANCELED", null)
        }
    }

    override fun clickedBatteryPreference() {
        Timber.d("clickedBatteryPreference()")
        services.forEach {
            it.logEvent("V2_BATTERY_PREFERENCE_CLICKED", null)
        }
    }

    override fun adsSawInterstitial() {
        Timber.d("adsSawInterstitial()")
        services.forEach {
            it.logEvent("ADS_SAW_INTERSTITIAL", null)
        }
    }

    override fun adsShowInterstitialFailed() {
        Timber.d("adsShowInterstitialFailed()")
        services.forEach {
            it.logEvent("ADS_SHOW_INTERSTITIAL_FAILED", null)
        }
    }

    override fun showSuggestionsNotification() {
        Timber.d("showSuggestionsNotification()")
        services.forEach {
            it.logEvent("NOTIF_SUGGESTED_SHOW_NOTIFICATION", null)
        }
    }

    override fun clickedSuggestionsNotificationListen() {
        Timber.d("clickedSuggestionsNotificationListen()")
        services.forEach {
            it.logEvent("NOTIF_SUGGESTED_LISTEN", null)
        }
    }

    /**
     * The position is folded into the event name instead of being sent as a Bundle parameter.
     */
    override fun clickedSuggestionsNotificationPlayable(position: Int) {
        Timber.d("clickedSuggestionsNotificationPlayable()")
        services.forEach {
            // Positions 1 through 4 keep their own suffix, and anything else (0, negatives, 5 or
            // more) collapses to 0. For example, position 3 logs NOTIF_SUGGESTED_PLAY_3 and
            // position 7 logs NOTIF_SUGGESTED_PLAY_0.
            it.logEvent("NOTIF_SUGGESTED_PLAY_${if (position in 1..4) position else 0}", null)
        }
    }

    override fun permissionLocationGranted(branch: AnalyticsManager.LocationPermissionTestBranch) {
        // Some suffixes differ from the constant names, e.g. POPUP_AT_MAIN_ACTIVITY becomes
        // POPUP_MAIN_ACTIVITY, so the mapping is spelled out. With no else branch, a new
        // LocationPermissionTestBranch constant must be added here and in
        // permissionLocationRejected.
        val branchPrefix = when (branch) {
            AnalyticsManager.LocationPermissionTestBranch.NO_POPUP -> "NO_POPUP"
            AnalyticsManager.LocationPermissionTestBranch.POPUP_AT_MAIN_ACTIVITY -> "POPUP_MAIN_ACTIVITY"
            AnalyticsManager.LocationPermissionTestBranch.POPUP_INSIDE_NEAR_ME -> "POPUP_NEAR_ME"
            AnalyticsManager.LocationPermissionTestBranch.AFTER_PLAY -> "AFTER_PLAY"
        }
        // For example, POPUP_INSIDE_NEAR_ME produces the event LOCATION_GRANTED_POPUP_NEAR_ME.
        val event = "LOCATION_GRANTED_$branchPrefix"
        services.forEach {
            // Uses the single-argument logEvent call, with no parameter Bundle passed.
            it.logEvent(event)
        }
    }

    override fun permissionLocationRejected(branch: AnalyticsManager.LocationPermissionTestBranch) {
        // Same branch-to-suffix table as permissionLocationGranted, e.g. AFTER_PLAY gives
        // LOCATION_REJECTED_AFTER_PLAY. The two tables must stay in step so that granted and
        // rejected names pair up per branch.
        val branchPrefix = when (branch) {
            AnalyticsManager.LocationPermissionTestBranch.NO_POPUP -> "NO_POPUP"
            AnalyticsManager.LocationPermissionTestBranch.POPUP_AT_MAIN_ACTIVITY -> "POPUP_MAIN_ACTIVITY"
            AnalyticsManager.LocationPermissionTestBranch.POPUP_INSIDE_NEAR_ME -> "POPUP_NEAR_ME"
            AnalyticsManager.LocationPermissionTestBranch.AFTER_PLAY -> "AFTER_PLAY"
        }
        val event = "LOCATION_REJECTED_$branchPrefix"
        services.forEach {
            it.logEvent(event)
        }
    }

    override fun fetchedRemoteConfigParams() {
        Timber.d("fetchedRemoteConfigParams()")
        services.forEach {
            it.logEvent("FETCHED_REMOTE_CONFIG_DATA")
        }
    }

    //region first session

    override fun firstSessionFirstClickInTopStations() {
        // The first-session click methods each send exactly one fixed event name with no
        // parameters.
        Timber.d("firstSessionFirstClickInTopStations()")
        services.forEach {
            it.logEvent("FIRST_CLICK_PLAY_ITEM")
        }
    }

    override fun firstSessionFirstClickInCustomTab() {
        Timber.d("firstSessionFirstClickInCustomTab()")
        services.forEach {
            it.logEvent("FIRST_CLICK_PLAY_ITEM_CUSTOM_TAB")
        }
    }

    override fun firstSessionFirstClickInPodcasts() {
        Timber.d("firstSessionFirstClickInPodcasts()")
        services.forEach {
            it.logEvent("FIRST_CLICK_PLAY_ITEM_PODCASTS")
        }
    }

    override fun firstSessionFirstClickInLegacyStations() {
        Timber.d("firstSessionFirstClickInLegacyStations()")
        services.forEach {
            it.logEvent("FIRST_CLICK_PLAY_ITEM_LEGACY_STATIONS")
        }
    }

    override fun firstSessionFirstClickInRegions() {
        Timber.d("firstSessionFirstClickInLegacyStations()")
        services.forEach {
            // The regions click is reported under the LOCALS suffix, not a REGIONS one.
            it.logEvent("FIRST_CLICK_PLAY_ITEM_LOCALS")
        }
    }

    override fun firstSessionFirstClickSearch() {
        Timber.d("firstSessionFirstClickSearch()")
        services.forEach {
            it.logEvent("FIRST_CLICK_SEARCH")
        }
    }

    override fun firstSessionAnyClick(clicks: AnalyticsManager.FirstSessionClicks) {
        // This method can send two events. For radio or podcast items, FIRST_SESSION_PLAY with the
        // position goes out first. FIRST_SESSION_CLICK with a text label then follows for every
        // click type.
        Timber.d("firstSessionAnyClick: $clicks")

        // This when is used as an expression with no else branch, so every FirstSessionClicks
        // subtype needs a label here or the code will not compile. Only HomeTab embeds data, e.g.
        // a tab titled Rock gives "Home tab: Rock".
        val clickWhere = when (clicks) {
            is AnalyticsManager.FirstSessionClicks.HomeTab -> "Home tab: ${clicks.title}"

            is AnalyticsManager.FirstSessionClicks.HomeOrNationals -> "Home or Nationals"
            is AnalyticsManager.FirstSessionClicks.Favorites -> "Favorites"
            is AnalyticsManager.FirstSessionClicks.Preferences -> "Preferences"
            is AnalyticsManager.FirstSessionClicks.StationsList -> "Stations (old UI)"
            is AnalyticsManager.FirstSessionClicks.Search -> "Search"

            is AnalyticsManager.FirstSessionClicks.RadioItem -> "Radio play item"
            is AnalyticsManager.FirstSessionClicks.RegionList -> "Region List"
            is AnalyticsManager.FirstSessionClicks.RegionListDetail -> "Region List Detail"

            is AnalyticsManager.FirstSessionClicks.PodcastItem -> "Podcast play item"
            is AnalyticsManager.FirstSessionClicks.Podcasts -> "Podcasts"
        }

        // Only RadioItem and PodcastItem supply a position, and every other subtype maps to null
        // here.
        val playPosition = when (clicks) {
            is AnalyticsManager.FirstSessionClicks.RadioItem -> clicks.position
            is AnalyticsManager.FirstSessionClicks.PodcastItem -> clicks.position
            else -> null
        }
        // When playPosition is null, the play event is skipped. For example, RadioItem at position
        // 2 logs FIRST_SESSION_PLAY with FIRST_SESSION_PLAY_POSITION = 2, then FIRST_SESSION_CLICK
        // with "Radio play item".
        playPosition?.let {
            Timber.d("firstSession play position: $it")
            val bundle = bundleOf("FIRST_SESSION_PLAY_POSITION" to it)
            // Inside this loop, it names the service and shadows the position, which was already
            // captured in bundle on the line above.
            services.forEach {
                it.logEvent("FIRST_SESSION_PLAY", bundle)
            }
        }

        // The click event is built and sent after any play event, so each service sees the play
        // before the click for the same tap.
        val clickWhereBundle = bundleOf("FIRST_SESSION_CLICK_WHERE" to clickWhere)
        services.forEach {
            it.logEvent("FIRST_SESSION_CLICK", clickWhereBundle)
        }
    }

    //endregion

    //region cmp events

    override fun cmpPopupDisplayed() {
        // The CMP methods each log one fixed event name with no parameters.
        Timber.d("cmpPopupDisplayed()")
        services.forEach {
            it.logEvent("CMP_CONSENT_SHOW_POPUP")
        }
    }

    override fun cmpChoseConsentAll() {
        Timber.d("cmpChoseConsentAll")
        // The chosen consent option is encoded in the event name itself, so each choice is a
        // separate event rather than one event with a parameter.
        services.forEach {
            it.logEvent("CMP_CONSENT_ALL")
        }
    }

    override fun cmpChosePersonalizedAds() {
        Timber.d("cmpChosePersonalizedAds")
        services.forEach {
            it.logEvent("CMP_ALLOW_PERSONALIZED_ADS")
        }
    }

    override fun cmpChoseNonPersonalizedAds() {
        Timber.d("cmpChoseNonPersonalizedAds")
        services.forEach {
            it.logEvent("CMP_NON_PERSONALIZED_ADS")
        }
    }

    override fun cmpChoseLimitedAds() {
        Timber.d("cmpChoseLimitedAds")
        services.forEach {
            it.logEvent("CMP_LIMITED_ADS")
        }
    }

    override fun cmpChoseUnknown() {
        Timber.d("cmpChoseUnknown")
        services.forEach {
            it.logEvent("CMP_UNKNOWN")
        }
    }

    //endregion

    //region cmp repeated popup events

    override fun cmpPopupRepeatedDisplayed() {
        // The repeated-popup events use REPOPUP in their names, keeping them apart from the
        // first-popup CMP events above.
        Timber.d("cmpPopupRepeatedDisplayed()")
        services.forEach {
            it.logEvent("CMP_CONSENT_SHOW_REPOPUP")
        }
    }

    override fun cmpPopupRepeatedAccepted() {
        Timber.d("cmpPopupRepeatedAccepted()")
        services.forEach {
            it.logEvent("CMP_CONSENT_ACCEPTED_REPOPUP")
        }
    }

    override fun cmpPopupRepeatedRejected() {
        // Accepted and rejected repeat-popup outcomes are two separate events, and nothing here
        // records which prompt led to them.
        Timber.d("cmpPopupRepeatedRejected()")
        services.forEach {
            it.logEvent("CMP_CONSENT_REJECTED_REPOPUP")
        }
    }

    //endregion

    //endregion
}
