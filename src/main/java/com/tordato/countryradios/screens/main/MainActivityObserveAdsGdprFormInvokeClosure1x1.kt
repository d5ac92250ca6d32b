/*
 * Shows the consent popup when the form must be shown; otherwise shows it again only when the user
 * has not consented to personalized TCF ads and the configured minutes have passed.
 */
package com.tordato.countryradios.screens.main

import com.garlano.coreprovider.consent.AdsConsent
import com.tordato.countryradios.remoteconfig.cmppopup.CmpPopupConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainActivityObserveAdsGdprFormInvokeClosure1x1(
    private val mustShowForm: Boolean,
    private val activity: MainActivity,
    private val adsConsent: AdsConsent,
    private val timeNow: Long,
    private val configuration: CmpPopupConfiguration,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (mustShowForm) {
            activity.showConsentPopup()
        } else {
            // Consent reads run on the IO dispatcher; the popup call happens after returning to
            // the caller's context.
            val requestAgain = withContext(Dispatchers.IO) {
                val tcfConsent = adsConsent.userConsentedToTcfPersonalizedAds()
                // milliseconds to minutes
                val minutesFromLastGdpr = (timeNow - adsConsent.timestampFromLastConsent) / 60000
                // Integer division floors the minutes: 179,999 ms gives 2, so a 3-minute setting
                // is not yet met.
                !tcfConsent &&
                        minutesFromLastGdpr >= configuration.timeSinceLastPopupMinutes
            }

            if (requestAgain) {
                activity.showConsentPopup()
            }
        }
    }
}
