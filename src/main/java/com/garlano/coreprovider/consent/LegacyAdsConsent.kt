/*
 * Puts the older AdMob consent SDK behind the same AdsConsent contract. Here the user's choice
 * lives in LegacyAdPreferencesUseCase rather than in a TCF string. Creating the object stores it
 * in the companion's instance and starts a consent info request right away. The answer from
 * LegacyConsentActivity comes back through legacyConsentChanged, which updates both the SDK status
 * and the stored preference and then notifies listeners on the main thread.
 */
package com.garlano.coreprovider.consent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.garlano.coreprovider.ads.legacy.LegacyConsentActivity
import com.garlano.coreprovider.preferences.LegacyAdPreferencesUseCase
import com.garlano.coreprovider.test.AdMobTestDevices
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.consent.DebugGeography
import timber.log.Timber

internal class LegacyAdsConsent(
    application: Application,
    private val adMobPublisherId: String,
) : AdsConsent(application) {

    /**
     * Stored before the information field is set up and before the first request is sent.
     */
    init {
        instance = this
    }

    private val information = ConsentInformation.getInstance(application)

    /**
     * Must follow the information declaration: property initializers and init blocks run in order,
     * so information is ready by the time requestInfoUpdate uses it.
     */
    init {
        requestInfoUpdate()
    }

    private val adPreferences by lazy { LegacyAdPreferencesUseCase(application) }

    /**
     * Reads the stored preference, not the SDK's status.
     */
    fun legacyConsentedDataTracking(): Boolean {
        return adPreferences.legacyHasConsentedPersonalizedAds()
    }

    fun legacyConsentChanged(userAccepted: Boolean) {
        information.consentStatus =
            if (userAccepted) ConsentStatus.PERSONALIZED else ConsentStatus.NON_PERSONALIZED
        adPreferences.setLegacyConsentedPersonalizedAds(consentedPersonalizedAds = userAccepted)
        // Posted to the main looper, so listeners run on the main thread after this method
        // returns.
        Handler(Looper.getMainLooper()).post {
            notifyObtainedConsent(fromPopup = false)
        }
    }

    /**
     * Returns false outside the region; inside it, returns true unless personalized ads were
     * stored as accepted.
     */
    override fun legacyPersonalizedAdsDisabled(): Boolean? {
        if (!isUserInsideConsentRegion()) {
            return false
        }

        return !adPreferences.legacyHasConsentedPersonalizedAds()
    }

    override fun needsUserConsent(): Boolean {
        // A null status counts as not needing consent.
        return information.consentStatus == ConsentStatus.UNKNOWN
    }

    override fun needsConsentForAdManager(): Boolean {
        return false
    }

    override fun isUserInsideConsentRegion(): Boolean {
        // If the SDK check throws, the user is treated as inside the region.
        return runCatching {
            information.isRequestLocationInEeaOrUnknown
        }.getOrDefault(true)
    }

    /**
     * For example, inside the region with status UNKNOWN gives false; PERSONALIZED or
     * NON_PERSONALIZED gives true.
     */
    override fun hasUserRepliedToConsentOrNotRequired(): Boolean {
        if (!isUserInsideConsentRegion()) {
            return true
        }

        return when (information.consentStatus) {
            ConsentStatus.UNKNOWN -> false
            ConsentStatus.PERSONALIZED -> true
            ConsentStatus.NON_PERSONALIZED -> true
            null -> false
            else -> false
        }
    }

    /**
     * The constructor already called requestInfoUpdate, so a second request is sent here only when
     * preloadState is neither PRELOADING nor FINISHED.
     */
    override fun preloadConsentInfo(activity: Activity) {
        when (preloadState) {
            PreloadState.PRELOADING,
            PreloadState.FINISHED,
            -> {
                Timber.d("(legacy) Preload consent was already called before")
                return
            }
            else -> {}
        }

        requestInfoUpdate()
    }

    override fun loadAndShowConsentPopup(activity: Activity, showForm: Boolean) {
        if (!showForm) {
            return
        }

        activity.startActivity(LegacyConsentActivity.intent(activity))

        // Always reports fromPopup false, whatever the caller passed.
        notifyConsentPopupDisplayed(false)
    }


    /**
     * fromPopup is ignored. Listeners receive the stored personalized-ads choice.
     */
    override fun notifyObtainedConsent(fromPopup: Boolean) {
        val hasConsentedPersonalizedAds = adPreferences.legacyHasConsentedPersonalizedAds()
        for (listener in getConsentListeners()) {
            listener.onLegacyConsentChanged(hasConsentedPersonalizedAds)
        }
    }

    /**
     * Both callbacks report shallShowForm false and ignore the returned status. Any prompt comes
     * only from loadAndShowConsentPopup.
     */
    private fun requestInfoUpdate() {
        setPreloadingState()

        Timber.d("About to call requestConsentInfoUpdate...")

        information.requestConsentInfoUpdate(
            arrayOf(adMobPublisherId),
            object : ConsentInfoUpdateListener {
                override fun onConsentInfoUpdated(status: ConsentStatus?) {
                    Timber.d("Updated ConsentInfo")

                    this@LegacyAdsConsent.notifyPreloadFinished(
                        success = true,
                        shallShowForm = false
                    )
                }

                override fun onFailedToUpdateConsentInfo(reason: String?) {
                    Timber.e("Failed to update ConsentInfo: ${reason}")

                    this@LegacyAdsConsent.notifyPreloadFinished(
                        success = false,
                        shallShowForm = false
                    )
                }
            }
        )
    }

    /**
     * Registers the AdMob test devices and forces the debug geography to EEA or non-EEA.
     */
    private fun testConsentGeography(context: Context, isEea: Boolean) {
        AdMobTestDevices.getTestDevices(context).forEach { testDevice ->
            information.addTestDevice(testDevice)
        }

        information.setDebugGeography(
            if (isEea) DebugGeography.DEBUG_GEOGRAPHY_EEA else DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA
        )
    }

    companion object {
        /**
         * Resets only the SDK's consent information. The stored personalized-ads preference stays
         * as it is.
         */
        fun resetData(application: Application) {
            val legacyAdsConsent = ConsentInformation.getInstance(application)
            legacyAdsConsent.reset()
        }

        internal var instance: LegacyAdsConsent? = null
    }
}
