package com.tordato.countryradios.screens.preferences

import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2

object PreferencesFragmentAnalyticsManagerClosure2 : Function0<AnalyticsManager2> {
    override fun invoke(): AnalyticsManager2 = MyApplication.instance.analyticsManager
}
