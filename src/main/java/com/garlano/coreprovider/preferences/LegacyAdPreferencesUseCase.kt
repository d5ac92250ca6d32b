/*
 * Adds a legacy personalized-ads consent flag to the ad preferences, stored under a literal key
 * rather than a string resource.
 */
package com.garlano.coreprovider.preferences

import android.app.Application
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

class LegacyAdPreferencesUseCase(
    application: Application
) : AdPreferencesUseCase(application) {
    /**
     * This is the same default preferences file the parent uses, so this key shares a namespace
     * with the pacing keys.
     */
    private val settings: SharedPreferences = PreferenceManager.getDefaultSharedPreferences( application )

    private val consentKey: String = "pref_other_consent_personalized_ads"

    /**
     * Legacy personalized ads consent; defaults to granted when never set.
     */
    fun legacyHasConsentedPersonalizedAds() = settings?.getBoolean(consentKey, true) ?: true

    fun setLegacyConsentedPersonalizedAds(consentedPersonalizedAds: Boolean) {
        settings?.edit()?.let { editor ->
            editor.putBoolean(consentKey, consentedPersonalizedAds)
            editor.apply()
        }
    }
}
