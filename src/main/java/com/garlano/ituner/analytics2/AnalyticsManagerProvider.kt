/*
 * Builds a new AnalyticsManager on each call, backed by a list holding one
 * FirebaseAnalyticsService created from the given context.
 */
package com.garlano.ituner.analytics2

import android.content.Context
import com.garlano.coreprovider.analytics.FirebaseAnalyticsService

object AnalyticsManagerProvider {

    @JvmStatic
    fun getAnalyticsManager(context: Context): AnalyticsManager {
        val analyticsServices = listOf(
            FirebaseAnalyticsService(context)
        )
        return AnalyticsManagerImpl(analyticsServices)
    }

}
