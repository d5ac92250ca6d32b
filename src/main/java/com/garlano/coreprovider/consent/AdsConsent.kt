/*
 * Base class for a consent-management layer: subclasses load and show the consent form and answer
 * region and consent questions. This class tracks the preload lifecycle, fans out popup events to
 * CMP listeners and reads the IAB TCF values stored in default shared preferences.
 * setPreloadingState and notifyPreloadFinished move the preload state. whenPreloadFinished either
 * answers at once from that state or queues the callback until notifyPreloadFinished runs.
 */
package com.garlano.coreprovider.consent

import android.app.Activity
import android.app.Application
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.consent.listeners.AdsCmpListener
import com.garlano.coreprovider.consent.tcfextensions.TcfExtensions
import com.garlano.coreprovider.consent.tcfextensions.getAdsMode
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.iabtcf.decoder.DecoderOption
import com.iabtcf.decoder.TCString
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import timber.log.Timber

abstract class AdsConsent(
    val application: Application
) {

    /**
     * A synchronized list lets add and remove run from different threads; notifications iterate a
     * copy from getConsentListeners.
     */
    private val consentListeners: MutableList<AdsCmpListener> = Collections.synchronizedList(mutableListOf())

    /**
     * Volatile so reads of the public getter outside preloadLock see the latest value; every write
     * happens under the lock.
     */
    @Volatile
    var preloadState: PreloadState = PreloadState.NONE
        private set

    private val preloadLock = Object()
    /**
     * Guarded by preloadLock; it holds callbacks registered before preload ended, and
     * notifyPreloadFinished empties it.
     */
    private val preloadListeners = ArrayList<PreloadConsentFinished>()

    abstract fun preloadConsentInfo(activity: Activity)
    abstract fun loadAndShowConsentPopup(activity: Activity, showOnlyNeeded: Boolean)

    abstract fun needsUserConsent(): Boolean
    abstract fun legacyPersonalizedAdsDisabled(): Boolean?
    abstract fun notifyObtainedConsent(personalizedAds: Boolean)
    abstract fun hasUserRepliedToConsentOrNotRequired(): Boolean
    abstract fun needsConsentForAdManager(): Boolean
    abstract fun isUserInsideConsentRegion(): Boolean

    fun whenPreloadFinished(callback: PreloadConsentFinished) {
        synchronized(preloadLock) {

            val insideConsentRegion: Boolean = isUserInsideConsentRegion()

            when (preloadState) {
                PreloadState.FINISHED -> {
                    // An immediate answer uses needsUserConsent() as the third argument, while
                    // queued callbacks get the shallShowForm flag instead.
                    callback(true, insideConsentRegion, needsUserConsent())
                }

                PreloadState.ERROR -> {
                    // After a failed preload, consent is reported as not needed.
                    callback(false, insideConsentRegion, false)
                }

                else -> {
                    // Both NONE and PRELOADING queue the callback, so one registered before
                    // setPreloadingState still waits for the result.
                    preloadListeners.add(callback)
                }
            }
        }
    }

    fun notifyPreloadFinished(success: Boolean, shallShowForm: Boolean) {
        // The region check runs before the lock is taken, so the subclass code does not run while
        // holding preloadLock.
        val insideRegion = isUserInsideConsentRegion()
        synchronized(preloadLock) {
            preloadState = if (success) PreloadState.FINISHED else PreloadState.ERROR

            // Callbacks run while the lock is held. Java monitors are reentrant, so a callback
            // that calls whenPreloadFinished gets an immediate answer, because the state is
            // already set.
            preloadListeners.forEach { callback ->
                callback(success, insideRegion, shallShowForm)
            }

            // Clearing the list stops a later notifyPreloadFinished from calling the same
            // callbacks again.
            preloadListeners.clear()
        }
    }

    fun setPreloadingState() {
        synchronized(preloadLock) {
            preloadState = PreloadState.PRELOADING
        }
    }

    fun addCmpListener(listener: AdsCmpListener) {
        consentListeners.add(listener)
    }

    fun removeCmpListener(listener: AdsCmpListener) {
        consentListeners -= listener
    }

    fun getConsentListeners(): List<AdsCmpListener> {
        return consentListeners.toList()
    }

    fun notifyConsentPopupDisplayed(fromPopup: Boolean) {
        getConsentListeners().forEach { it.onCmpPopupDisplayed(fromPopup) }
    }

    val timestampFromLastConsent: Long get() {
        // A missing key yields 0, and a negative stored value is clamped to 0.
        return PreferenceManager.getDefaultSharedPreferences(application)
            .getLong(KEY_CMP_LAST_ANSWER_TIMESTAMP, 0L).coerceAtLeast(0)
    }

    fun getCmpConsentString(): String {
        val prefsManager = PreferenceManager.getDefaultSharedPreferences(application)
        // A missing IABTCF_TCString becomes an empty string, which every TCF helper below treats
        // as no consent.
        return prefsManager
            .getString("IABTCF_TCString", null) ?: ""
    }

    fun userConsentedToTcfPersonalizedAds(): Boolean {
        val consentString = getCmpConsentString()
        if (consentString.isBlank()) return false

        // Decode errors are not caught here and propagate to the caller.
        val tcString = TCString.decode(consentString, DecoderOption.LAZY)
        val adsMode = tcString.getAdsMode()
        // FULL_CONSENT and PERSONALIZED count as personalized; NON_PERSONALIZED, LIMITED_ADS and
        // UNKNOWN return false.
        return adsMode == CmpConsentResult.AdsMode.FULL_CONSENT ||
            adsMode == CmpConsentResult.AdsMode.PERSONALIZED
    }


    fun userConsentedToDataCollection(): Boolean {
        val consentString = getCmpConsentString()
        if (consentString.isBlank()) return false

        val tcString = TCString.decode(consentString, DecoderOption.LAZY)
        // This reads publisher purposes and needs all of 1, 9 and 10; a string granting only 1 and
        // 9 returns false.
        val hasConsentPurposes = tcString.pubPurposesConsent.containsAll(1, 9, 10)
        return hasConsentPurposes
    }

    /**
     * Returns null when no additional-consent string is stored; otherwise decoding is delegated to
     * TcfExtensions.
     */
    fun getCmpAdditionalConsent(): TcfGoogleAdditionalConsent? {
        return PreferenceManager.getDefaultSharedPreferences(application)
            .getString("IABTCF_AddtlConsent", null)
            ?.let { TcfExtensions.decodeGoogleAdditionalConsent(it) }
    }

    fun debugCmpConsentString() {
    }

    fun debugCmpConsentExtras() {
        val rawString = PreferenceManager.getDefaultSharedPreferences(application)
            .getString("IABTCF_AddtlConsent", null)
        Timber.d("IABTCF_AddtlConsent => $rawString")
    }

    @Throws(IOException::class)
    fun debugPersonalizedAds() {
        val consentString = getCmpConsentString()
        if (consentString.isBlank()) {
            Timber.d("Personalized ads disabled, IABTCF_TCString is empty")
            return
        }

        // Unlike the other TCF helpers, decode failures here are logged and treated as
        // personalized ads being disabled.
        val tcString = try {
            TCString.decode(consentString, DecoderOption.LAZY)
        } catch (e: Throwable) {
            Timber.e(e)
            null
        }

        if (tcString == null) {
            Timber.d("Personalized ads disabled, IABTCF_TCString is corrupted")
            return
        }

        // TCF purpose ids that need consent
        val condition1 = intArrayOf(1, 3, 4)
        // For example, with consent to only 1 and 3, the log shows UserHas=[1, 3] and the method
        // stops.
        if (!tcString.purposesConsent.containsAll(*condition1)) {
            Timber.d(
                "Personalized ads disabled, condition1 failed. NeedsConsent=${condition1.joinToString()}, " +
                    "UserHas=${tcString.purposesConsent.intersect(condition1.toSet())}"
            )
            return
        }

        // TCF purpose ids that need consent or legitimate interest
        val condition2 = intArrayOf(2, 7, 9, 10)
        // The check reads purposesLITransparency, while the logged UserHas is the intersection
        // with purposesConsent.
        if (!tcString.purposesLITransparency.containsAll(*condition2)) {
            Timber.d(
                "Personalized ads disabled, condition2 failed. NeedsConsentOrLegitimate=${condition2.joinToString()}, " +
                    "UserHas=${tcString.purposesConsent.intersect(condition2.toSet())}"
            )
            return
        }

        Timber.d("Personalized ads enabled!")
    }

    enum class PreloadState {
        NONE, PRELOADING, FINISHED, ERROR
    }

    /**
     * As a fun interface, callers can pass a lambda taking success, region and needs-consent
     * flags.
     */
    fun interface PreloadConsentFinished {
        operator fun invoke(success: Boolean, isInsideConsentRegion: Boolean, needsConsent: Boolean)
    }
}
