/*
 * Contract for analytics backends: set user properties and log events with optional parameters.
 */
package com.garlano.coreprovider.analytics

import android.os.Bundle

interface AnalyticsService {
    fun setUserProperty(key: String, value: String)
    fun logEvent(key: String, params: Bundle? = null)
}
