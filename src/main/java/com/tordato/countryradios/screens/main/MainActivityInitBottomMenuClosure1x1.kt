/*
 * Suspending block that passes the activity and the application's current UI remote config to
 * TooltipNavigation.verifySessionTooltip; the config is read from the application instance on
 * every run.
 */
package com.tordato.countryradios.screens.main

import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.screens.common.tooltips.TooltipNavigation
import kotlinx.coroutines.CoroutineScope

internal class MainActivityInitBottomMenuClosure1x1(
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tooltipNavigation = TooltipNavigation
        val uiRemoteConfig = CountryRadiosApplication.getInstance().getUiRemoteConfig()
        tooltipNavigation.verifySessionTooltip(activity, uiRemoteConfig)
    }
}
