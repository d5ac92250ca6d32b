/*
 * Implements AnalyticsService by forwarding each call to the FirebaseAnalytics instance for the
 * application context.
 */
package com.garlano.coreprovider.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsService(val applicationContext: Context) : AnalyticsService {

    private val firebase = FirebaseAnalytics.getInstance(applicationContext)

    /**
     * Runs during construction, after firebase is assigned above it, so every instance tags the
     * user with DEVICE_PLATFORM set to google.
     */
    init {
        setUserProperty("DEVICE_PLATFORM", "google")
    }

    override fun logEvent(key: String, params: Bundle?) {
        firebase.logEvent(key, params)
    }

    override fun setUserProperty(key: String, value: String) {
        firebase.setUserProperty(key, value)
    }

}
