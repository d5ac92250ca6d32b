/*
 * Stores the IronSource app key and makes every IronSource call depend on it. init only stores the
 * key. Until a non-blank key is stored, resume, pause and both consent updates do nothing.
 * Lifecycle forwarding skips the SDK's own ControllerActivity.
 */
package com.garlano.coreprovider.ads.networks.ironsource

import android.app.Activity

import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.sdk.controller.ControllerActivity

object IronSourceInitializer {
    /**
     * Null until init runs. A blank string counts as not configured, the same as null.
     */
    private var appKey: String? = null

    private val isConfigured: Boolean
        get() = !appKey.isNullOrBlank()

    @JvmStatic
    fun init(appKey: String) {
        this.appKey = appKey
    }

    @JvmStatic
    fun resume(activity: Activity) {
        // The SDK's own ControllerActivity is left out, so its lifecycle is not forwarded back to
        // IronSource.
        if (isConfigured && !isActivityFromIronSource(activity)) {
            IronSource.onResume(activity)
        }
    }

    @JvmStatic
    fun pause(activity: Activity) {
        if (isConfigured && !isActivityFromIronSource(activity)) {
            IronSource.onPause(activity)
        }
    }

    @JvmStatic
    fun updateGdprConsent(additionalConsent: TcfGoogleAdditionalConsent) {
        // Consent is true only when the additional-consent data marks provider
        // GOOGLE_AC_PROVIDER_ID as consented.
        if (isConfigured) {
            IronSource.setConsent(
                additionalConsent.hasUserConsented(GOOGLE_AC_PROVIDER_ID)
            )
        }
    }

    fun updateLegacyConsent(usesDataForAdsUsed: Boolean) {
        if (isConfigured) {
            IronSource.setConsent(usesDataForAdsUsed)
        }
    }

    private fun isActivityFromIronSource(activity: Activity): Boolean {
        return activity is ControllerActivity
    }

    /**
     * Provider id checked in the additional-consent data.
     */
    private const val GOOGLE_AC_PROVIDER_ID = "2878"
}
