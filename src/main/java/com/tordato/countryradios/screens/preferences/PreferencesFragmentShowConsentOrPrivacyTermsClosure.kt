/*
 * Receives the result of a consent preload and picks one of two screens. When traffic is from the
 * EU and consent is required, the consent popup is shown, but only once the preferences fragment
 * is resumed. In every other case the privacy policy is shown at once. The activity, fragment and
 * consent object passed in at construction are used only inside the callback.
 */
package com.tordato.countryradios.screens.preferences

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed

import com.garlano.coreprovider.ads.legacy.LegacyConsentActivity
import com.garlano.coreprovider.consent.AdsConsent

import kotlinx.coroutines.launch

// Shows the consent popup once the fragment is resumed when consent is required, otherwise the privacy policy.
class PreferencesFragmentShowConsentOrPrivacyTermsClosure(
    private val activity: FragmentActivity,
    private val fragment: PreferencesFragment,
    private val consent: AdsConsent,
) : AdsConsent.PreloadConsentFinished {
    override fun invoke(
        isEUTraffic: Boolean,
        shouldRequiredConsent: Boolean,
        shouldRequestAdsPersonalization: Boolean,
    ) {
        if (isEUTraffic && shouldRequiredConsent) {
            // The coroutine runs in the activity's lifecycle scope, so it is cancelled if the
            // activity is destroyed first. withResumed suspends until the fragment reaches
            // RESUMED, so the popup never opens over a paused or stopped screen.
            activity.lifecycleScope.launch {
                fragment.lifecycle.withResumed {
                    consent.loadAndShowConsentPopup(activity, true)
                }
            }
        } else {
            LegacyConsentActivity.showPrivacyPolicy(activity)
        }
    }
}
