/*
 * Runs the ad setup step as a suspend function over a coroutine scope: it prepares ad adapters for
 * free users, may start a task on the main dispatcher under legacy consent, then registers one
 * consent listener. Two atomic flags captured by that listener carry state between callbacks:
 * whether the first consent is still pending, and whether the last recorded consent allowed
 * personalized ads. Each callback turns the consent outcome into analytics events and hands it on
 * to AdManager and the default ads SDK initializer.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.DefaultAdsSdkInitializer
import com.garlano.coreprovider.consent.CmpConsentResult
import com.garlano.coreprovider.consent.LegacyAdsConsent
import com.garlano.coreprovider.consent.listeners.AdsCmpListener
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.analytics2.AnalyticsManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal class MyApplicationInitAdSDKsClosure(
    private val isFreeUser: Boolean,
    private val application: MyApplication,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("LongMethod", "ComplexMethod")
    override suspend fun invoke(scope: CoroutineScope) {

        if (isFreeUser) {
            application.initAdAdapters()
        }

        val isLegacyConsent = application.adsConsent is LegacyAdsConsent

        if (isLegacyConsent) {
            val adsConsent = application.adsConsent as LegacyAdsConsent
            // Launches only for users outside the consent region whose legacy personalized-ads
            // setting compares equal to false; the launched block receives the same legacy consent
            // object.
            if (!adsConsent.isUserInsideConsentRegion() && adsConsent.legacyPersonalizedAdsDisabled() == false) {
                scope.launch(Dispatchers.Main, block = MyApplicationInitAdSDKsClosure1x1(adsConsent))
            }
        }


        // Seeded from AdManager's needs-consent answer; the first consent callback of either kind
        // clears it with getAndSet, so AdManager.onCmpConsentChanged runs at most once per
        // registration, and never if this started false.
        val neededUserConsent = AtomicBoolean(AdManager.needsConsent())
        // Under legacy consent this starts false; otherwise it is seeded from the current TCF
        // personalized-ads state and later changed only by consent changes that are neither the
        // first nor flagged isRepeat.
        val previousPersonalizedAds =
            if (isLegacyConsent) AtomicBoolean(false) else AtomicBoolean(application.adsConsent.userConsentedToTcfPersonalizedAds())

        application.adsConsent.addCmpListener(
            object : AdsCmpListener {
                override fun onCmpPopupDisplayed(isRepeat: Boolean) {
                    // Consent type is checked again on each call rather than taken from the
                    // earlier isLegacyConsent value.
                    if (application.adsConsent is LegacyAdsConsent) return
                    with(application.analyticsManager) {
                        cmpPopupDisplayed()
                        if (!application.adsConsent.needsUserConsent()) {
                            // The extra event is logged only when consent is no longer needed, the
                            // call is not flagged isRepeat and the last recorded state had no
                            // personalized ads.
                            val hadNonPersonalizedAds = !previousPersonalizedAds.get()
                            if (!isRepeat && hadNonPersonalizedAds)
                                cmpPopupRepeatedDisplayed()
                        }
                    }
                }

                override fun onCmpConsentChanged(isRepeat: Boolean, result: CmpConsentResult) {
                    if (application.adsConsent is LegacyAdsConsent) return
                    // Shared with onLegacyConsentChanged, so whichever callback comes first
                    // consumes the pending first consent.
                    val isFirstConsent = neededUserConsent.getAndSet(false)
                    if (isFirstConsent)
                        AdManager.onCmpConsentChanged()
                    when (result.adsMode) {
                        CmpConsentResult.AdsMode.FULL_CONSENT -> application.analyticsManager.cmpChoseConsentAll()
                        CmpConsentResult.AdsMode.PERSONALIZED -> application.analyticsManager.cmpChosePersonalizedAds()
                        CmpConsentResult.AdsMode.NON_PERSONALIZED -> application.analyticsManager.cmpChoseNonPersonalizedAds()
                        CmpConsentResult.AdsMode.LIMITED_ADS -> application.analyticsManager.cmpChoseLimitedAds()
                        CmpConsentResult.AdsMode.UNKNOWN -> application.analyticsManager.cmpChoseUnknown()
                        else -> { /* no-op */
                        }
                    }

                    // Being outside GDPR wins over any ads mode: insideGdpr false with
                    // FULL_CONSENT gives OUTSIDE_GDPR, while insideGdpr true with LIMITED_ADS
                    // gives REJECTED.
                    val gdprUserState = when {
                        !result.insideGdpr -> AnalyticsManager.GdprUserState.OUTSIDE_GDPR
                        else -> when (result.adsMode) {
                            CmpConsentResult.AdsMode.FULL_CONSENT,
                            CmpConsentResult.AdsMode.PERSONALIZED -> AnalyticsManager.GdprUserState.CONSENTED
                            CmpConsentResult.AdsMode.NON_PERSONALIZED,
                            CmpConsentResult.AdsMode.LIMITED_ADS,
                            CmpConsentResult.AdsMode.UNKNOWN -> AnalyticsManager.GdprUserState.REJECTED
                        }
                    }
                    application.analyticsManager.setGdprAllowPersonalizedAds(gdprUserState)

                    // The TC string is forwarded on every CMP change, whether or not it is the
                    // first.
                    DefaultAdsSdkInitializer.changeConsent(result.tcString)

                    // For example, a second change with NON_PERSONALIZED stores false and logs a
                    // rejection, and the next popup display reads that stored value.
                    if (!isFirstConsent && !isRepeat) {
                        val hasPersonalizedAds = when (result.adsMode) {
                            CmpConsentResult.AdsMode.FULL_CONSENT,
                            CmpConsentResult.AdsMode.PERSONALIZED -> true
                            CmpConsentResult.AdsMode.NON_PERSONALIZED,
                            CmpConsentResult.AdsMode.LIMITED_ADS,
                            CmpConsentResult.AdsMode.UNKNOWN -> false
                        }
                        previousPersonalizedAds.set(hasPersonalizedAds)
                        if (hasPersonalizedAds)
                            application.analyticsManager.cmpPopupRepeatedAccepted()
                        else
                            application.analyticsManager.cmpPopupRepeatedRejected()
                    }
                }

                override fun onLegacyConsentChanged(consented: Boolean) {
                    // Returning here leaves neededUserConsent untouched, so a callback arriving
                    // after AdManager is initialized can still make the first-consent call.
                    if (!AdManager.isInitializedPublic) {
                        Timber.d("Can't lateinit AdManager, onCreate() wasn't called yet.")
                        return
                    }

                    val isFirstConsent = neededUserConsent.getAndSet(false)
                    if (isFirstConsent)
                        AdManager.onCmpConsentChanged()
                }
            }
        )

    }
}
