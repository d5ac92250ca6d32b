/*
 * Picks one remotely configured tooltip by matching the current session count against each
 * tooltip's session number, and shows it. verifySessionTooltip reads the session and the config on
 * the IO dispatcher and filters by the enabled flag and the persisted show state. It then switches
 * to the main dispatcher to show the tooltip through the activity's screen-specific method.
 * Because coroutineScope waits for its children, the caller resumes only after the lookup and any
 * display have finished.
 */
package com.tordato.countryradios.screens.common.tooltips

import com.garlano.ituner.MyApplication
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData
import com.tordato.countryradios.screens.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object TooltipNavigation {

    suspend fun verifySessionTooltip(activity: MainActivity, config: CountryRadiosUIRemoteConfig) = coroutineScope {
        launch(Dispatchers.IO) {
            val session = getCurrentSession()
            // Only the first match counts. For example, in session 3 the first entry whose
            // showOnSessionNumber is 3 is used, and any later entries with 3 are ignored.
            val tooltip = config.getTooltips().firstOrNull { it.showOnSessionNumber == session }

            if (tooltip != null && canShowTooltip(activity, tooltip)) {
                launch(Dispatchers.Main) {
                    showTooltip(activity, tooltip)
                }
            }
        }
    }

    fun getCurrentSession(): Int {
        return MyApplication.getInstance().appUsageTrackerModule.sessionsCount
    }

    fun canShowTooltip(activity: MainActivity, tooltip: TooltipData): Boolean {
        if (!tooltip.enabled) {
            return false
        }

        val preferenceName = tooltip.preferenceName
        return TooltipUtils.shouldShowTooltip(activity, preferenceName)
    }

    fun showTooltip(activity: MainActivity, tooltip: TooltipData) {
        val preferenceName = tooltip.preferenceName
        // The persistence is checked again here on the main thread, because this method can also
        // be called on its own without going through canShowTooltip.
        if (!TooltipUtils.shouldShowTooltip(activity, preferenceName)) {
            return
        }

        when (tooltip.screenType) {
            is TooltipData.HighlightHomeTab -> activity.showTooltipHomeTab(tooltip.message, tooltip.screenType as TooltipData.HighlightHomeTab, preferenceName)
            TooltipData.HighlightMenuFavorites -> activity.showTooltipFavorites(tooltip.message, preferenceName)
            TooltipData.HighlightMenuPodcasts -> activity.showTooltipPodcasts(tooltip.message, preferenceName)
            TooltipData.HighlightPreferences -> activity.showTooltipPreferences(tooltip.message, preferenceName)
            TooltipData.Unknown -> { /* No action needed for unknown type */ }
        }
    }
}
