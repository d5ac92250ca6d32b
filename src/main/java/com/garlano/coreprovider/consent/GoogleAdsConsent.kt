/*
 * Bridges the UMP consent SDK to the shared AdsConsent callbacks, turning the SDK's consent status
 * and the stored TCF string into results for listeners. preloadConsentInfo must run first: it
 * requests a status update and reports through notifyPreloadFinished whether a form should be
 * shown. loadAndShowConsentPopup then loads and shows the form, and notifyObtainedConsent runs
 * after the form is dismissed with status OBTAINED. notifyObtainedConsent decodes the TCF string,
 * stores the answer time and the AdMob cookie flag in default shared preferences, and passes a
 * CmpConsentResult to every listener. The companion's resetData clears SDK state and, if asked,
 * the stored IABTCF keys.
 */
package com.garlano.coreprovider.consent

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.consent.tcfextensions.getAdsMode
import com.garlano.coreprovider.consent.tcfextensions.tcfAllowCookies
import com.garlano.coreprovider.consent.tcfextensions.tcfHasFullConsent
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.iabtcf.decoder.DecoderOption
import com.iabtcf.decoder.TCString
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class GoogleAdsConsent internal constructor(
    application: Application
) : AdsConsent(application) {

    /**
     * Created on first use, so the SDK is not queried until some method reads the consent status.
     */
    private val information by lazy {
        UserMessagingPlatform.getConsentInformation(application)
    }

    override fun notifyObtainedConsent(fromPopup: Boolean) {
        val insideConsentRegion = isUserInsideConsentRegion()
        debugCmpConsentString()
        var limitedAds = false
        val consentResult: CmpConsentResult
        // Outside the consent region the TCF string is not read at all, limitedAds stays false,
        // and the cookie flag below is removed.
        if (insideConsentRegion) {
            val tcfConsentString = getCmpConsentString()
            // A missing additional-consent value falls back to
            // TcfGoogleAdditionalConsent.Default(true), so InsideGdpr always gets a non-null
            // value.
            val googleAdditionalConsent =
                (getCmpAdditionalConsent() ?: TcfGoogleAdditionalConsent.Default(true))
            // A string that fails to decode is logged and recorded in Crashlytics, then getOrThrow
            // rethrows it, so no timestamp is saved and no listener is called.
            val consentDecoded = kotlin.runCatching {
                TCString.decode(tcfConsentString, DecoderOption.LAZY)
            }.onFailure {
                FirebaseCrashlytics.getInstance()
                    .log("TCString changed from popup => \"$tcfConsentString\"")
                FirebaseCrashlytics.getInstance().recordException(it)
            }.getOrThrow()

            val adsMode = consentDecoded.getAdsMode()
            val hasFullConsent = consentDecoded.tcfHasFullConsent()
            consentResult = CmpConsentResult.InsideGdpr(
                hasFullConsent,
                adsMode,
                tcfConsentString,
                googleAdditionalConsent
            )
            // Limited ads apply exactly when the decoded string does not allow cookies.
            limitedAds = !consentDecoded.tcfAllowCookies()
        } else {
            consentResult = CmpConsentResult.OutsideGdpr
        }

        val answerTimestamp = System.currentTimeMillis()
        // The timestamp and cookie flag share one editor, so apply() saves both together before
        // the listeners run.
        val editor = PreferenceManager.getDefaultSharedPreferences(application).edit()
        editor.putLong("CMP_CONSENT_LAST_ANSWER_TIMESTAMP", answerTimestamp)
        changeAdMobLimitedAds(editor, limitedAds)
        editor.apply()

        for (listener in getConsentListeners()) {
            listener.onCmpConsentChanged(fromPopup, consentResult)
        }
    }

    /**
     * UNKNOWN and REQUIRED mean the user still has to answer; NOT_REQUIRED, OBTAINED and any other
     * value mean no answer is needed.
     */
    override fun needsUserConsent(): Boolean {
        return when (information.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN,
            ConsentInformation.ConsentStatus.REQUIRED,
            -> true
            ConsentInformation.ConsentStatus.NOT_REQUIRED,
            ConsentInformation.ConsentStatus.OBTAINED,
            -> false
            else -> false
        }
    }

    override fun needsConsentForAdManager(): Boolean {
        return needsUserConsent()
    }

    /**
     * The region is unknown until the SDK says otherwise, so every status except NOT_REQUIRED
     * counts as inside. For example, UNKNOWN gives true here, true from needsUserConsent and false
     * from hasUserRepliedToConsentOrNotRequired.
     */
    override fun isUserInsideConsentRegion(): Boolean {
        return when (information.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> true
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> false
            ConsentInformation.ConsentStatus.REQUIRED,
            ConsentInformation.ConsentStatus.OBTAINED,
            -> true
            else -> true
        }
    }

    override fun hasUserRepliedToConsentOrNotRequired(): Boolean {
        return when (information.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> false
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> true
            ConsentInformation.ConsentStatus.REQUIRED -> false
            ConsentInformation.ConsentStatus.OBTAINED -> true
            else -> false
        }
    }

    /**
     * Calls that arrive while a request is running or after it has finished return at once. Only
     * the first call, or a call after a failure, sends a request.
     */
    override fun preloadConsentInfo(activity: Activity) {
        when (preloadState) {
            PreloadState.PRELOADING,
            PreloadState.FINISHED,
            -> {
                Timber.d("Preload consent was already called before")
                return
            }
            else -> {}
        }

        // Created here but started only just before the request. It is stopped only when the
        // status comes back REQUIRED.
        val bgTrace = Trace.create("CONSENT_INIT_FORM_GOOGLE")

        val debugSettings = testConsentGeography(isEea = true)

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .setConsentDebugSettings(debugSettings)
            .build()

        val successListener = ConsentInformation.OnConsentInfoUpdateSuccessListener {

            Timber.d("Updated ConsentInfo (${consentStatusString(information)}, isFormAvailable=${information.isConsentFormAvailable})")

            // Guards the stop call so that trace errors cannot block notifyPreloadFinished.
            runCatching {
                if (information.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    bgTrace.stop()
                }
            }

            // The form is flagged for display only for REQUIRED; OBTAINED or NOT_REQUIRED report
            // success without a form.
            notifyPreloadFinished(
                success = true,
                shallShowForm = information.consentStatus == ConsentInformation.ConsentStatus.REQUIRED
            )
        }
        // Every failure is reported with shallShowForm false. Only TIME_OUT and INTERNET_ERROR
        // schedule a retry five seconds later. That retry passes the guard only if
        // notifyPreloadFinished has moved preloadState out of PRELOADING and FINISHED.
        val errorListener = ConsentInformation.OnConsentInfoUpdateFailureListener { error ->
            Timber.e("Failed to update ConsentInfo: code=${error.errorCode}  message=${error.message}")
            notifyPreloadFinished(
                success = false,
                shallShowForm = false
            )

            // retry if it's probable we had no connection
            if (error.errorCode == FormError.ErrorCode.TIME_OUT || error.errorCode == FormError.ErrorCode.INTERNET_ERROR) {
                GlobalScope.launch {
                    delay(5000)
                    preloadConsentInfo(activity)
                }
            }
        }

        Timber.d("Calling consent info update...")
        // Set before the asynchronous request, so calls made while it is running hit the guard
        // above.
        setPreloadingState()
        bgTrace.start()

        information.requestConsentInfoUpdate(
            activity,
            params,
            successListener,
            errorListener,
        )
    }

    /**
     * Nothing is shown, and no trace is started, when the SDK has no form or the status is
     * NOT_REQUIRED.
     */
    override fun loadAndShowConsentPopup(activity: Activity, showForm: Boolean) {
        if (!information.isConsentFormAvailable || information.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            Timber.d("Can't show consent form (either not available, or NOT_REQUIRED)")
            return
        }

        // Started at once and stopped when the form finishes loading, so it measures only the load
        // time.
        val bgTrace = FirebasePerformance.startTrace("CONSENT_SHOW_FORM_GOOGLE")

        Timber.d("Loading consent form...")
        UserMessagingPlatform.loadConsentForm(
            activity,
            buildLoadFormSuccessListener(activity, showForm, bgTrace),
            { error ->
                Timber.e("Form load failed (${error.errorCode}) => \"${error.message}\"")
            }
        )
    }

    /**
     * The form is shown whatever shouldDisplay is. The flag is only passed on as fromPopup to both
     * notifications.
     */
    private fun buildLoadFormSuccessListener(
        activity: Activity,
        shouldDisplay: Boolean,
        bgTrace: Trace,
    ): UserMessagingPlatform.OnConsentFormLoadSuccessListener {
        return UserMessagingPlatform.OnConsentFormLoadSuccessListener { form ->
            Timber.d("ConsentForm is ready")

            runCatching {
                bgTrace.stop()
            }

            // The callback runs on dismissal. Consent is reported only if the status is then
            // OBTAINED, so a dismissal that leaves REQUIRED notifies no listener.
            form.show(activity) { dismiss ->
                Timber.d("Form dismissed (status=${consentStatusString(information)}). Has error? $dismiss")
                if (dismiss != null)
                    Timber.d("Dismiss error ${dismiss.errorCode}: \"${dismiss.message}\"")

                if (information.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                    notifyObtainedConsent(fromPopup = shouldDisplay)
                }
            }

            // Runs right after show is called, before the user dismisses the form.
            notifyConsentPopupDisplayed(fromPopup = shouldDisplay)
        }
    }

    /**
     * Turns the SDK's int status into a readable name for log messages. An unlisted value such as
     * 7 becomes "UKNOWN_7".
     */
    private fun consentStatusString(information: ConsentInformation): String {
        val statusInt = information.consentStatus
        val statusString = when (statusInt) {
            ConsentInformation.ConsentStatus.UNKNOWN -> "UNKNOWN"
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> "NOT_REQUIRED"
            ConsentInformation.ConsentStatus.REQUIRED -> "REQUIRED"
            ConsentInformation.ConsentStatus.OBTAINED -> "OBTAINED"
            else -> "UKNOWN_$statusInt"
        }

        return statusString
    }

    private fun resetConsent() {
        information.reset()
    }

    // Marks AdMob cookies as not consented when limited ads apply, otherwise clears the flag
    private fun changeAdMobLimitedAds(editor: SharedPreferences.Editor, limitedAds: Boolean) {
        // The flag goes into the caller's editor, so it is saved only when that editor is applied.
        if (limitedAds) {
            editor.putInt("gad_has_consent_for_cookies", 0)
        } else {
            editor.remove("gad_has_consent_for_cookies")
        }
    }

    private fun testConsentGeography(isEea: Boolean?): ConsentDebugSettings? {
        // TODO: Fill debug settings if needed
        return null
    }

    override fun legacyPersonalizedAdsDisabled(): Boolean? {
        // do nothing
        return null
    }

    companion object {
        /**
         * Always resets the SDK's stored consent information. TCF preferences are cleared only
         * when initialResetValue is true and an IABTCF_TCString key exists.
         */
        fun resetData(application: Application, initialResetValue: Boolean) {
            val information = UserMessagingPlatform.getConsentInformation(application)
            information.reset()

            // If we don't want to also clear Tcf data, then we can return
            if (!initialResetValue) {
                return
            }

            val prefs = PreferenceManager.getDefaultSharedPreferences(application)

            if (!prefs.contains("IABTCF_TCString")) {
                // Prefs does not have TCString, return without removing preferences, no need to do anything
                return
            }

            // commit = true writes synchronously, so the listed keys are gone before resetData
            // returns. Keys not named here are kept.
            prefs.edit(commit = true) {
                remove("IABTCF_gdprApplies")
                remove("IABTCF_idfaFlowControl")
                remove("IABTCF_CmpSdkID")
                remove("IABTCF_CmpSdkVersion")
                remove("IABTCF_PolicyVersion")
                remove("IABTCF_PublisherCC")
                remove("IABTCF_PublisherConsent")
                remove("IABTCF_PublisherLegitimateInterests")
                remove("IABTCF_PurposeConsents")
                remove("IABTCF_PurposeLegitimateInterests")
                remove("IABTCF_PurposeOneTreatment")
                remove("IABTCF_SpecialFeaturesOptIns")
                remove("IABTCF_UseNonStandardStacks")
                remove("IABTCF_VendorConsents")
                remove("IABTCF_VendorLegitimateInterests")
                remove("IABTCF_TCString")
                remove("IABTCF_AddtlConsent")
                remove("IABTCF_UserConsentRecordId")
            }
        }
    }
}
