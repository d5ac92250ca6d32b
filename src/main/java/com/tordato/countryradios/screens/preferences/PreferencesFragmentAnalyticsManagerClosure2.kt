/*
 * Hands out the analytics manager held by the application instance, reading it again on every
 * call.
 */
package com.tordato.countryradios.screens.preferences

import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager

object PreferencesFragmentAnalyticsManagerClosure2 : Function0<AnalyticsManager> {
    override fun invoke(): AnalyticsManager = MyApplication.instance.analyticsManager
}
