/*
 * Represents the outcome of a consent check. It is either an inside-GDPR result carrying the ads
 * mode, TC string and additional consent, or a single outside-GDPR object with fixed defaults.
 * Because the interface is sealed, a when over these two cases can be exhaustive without an else
 * branch.
 */
package com.garlano.coreprovider.consent

import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent

sealed interface CmpConsentResult {
    val insideGdpr: Boolean
    val hasFullConsentForAds: Boolean
    val adsMode: AdsMode
    val tcString: String
    val additionalConsent: TcfGoogleAdditionalConsent

    class InsideGdpr(
        override val hasFullConsentForAds: Boolean,
        override val adsMode: AdsMode,
        override val tcString: String,
        override val additionalConsent: TcfGoogleAdditionalConsent
    ): CmpConsentResult {
        /**
         * Fixed to true for this case, so callers can branch on insideGdpr without a type check.
         */
        override val insideGdpr: Boolean = true
    }

    object OutsideGdpr: CmpConsentResult {
        override val insideGdpr: Boolean = false
        override val hasFullConsentForAds: Boolean = false
        /**
         * Outside GDPR the ads mode is FULL_CONSENT, while hasFullConsentForAds is still false.
         */
        override val adsMode: AdsMode = AdsMode.FULL_CONSENT
        override val tcString: String = ""
        /**
         * There is no TC string here, so it is empty and additional consent is a default built
         * with false.
         */
        override val additionalConsent: TcfGoogleAdditionalConsent = TcfGoogleAdditionalConsent.Default(false)
    }

    /**
     * UNKNOWN has no ads mapping in the trailing comments.
     */
    enum class AdsMode {
        FULL_CONSENT,     // Personalized Ads
        PERSONALIZED,     // Personalized Ads
        NON_PERSONALIZED, // Non-Personalized Ads
        LIMITED_ADS,      // Non-Personalized Ads
        UNKNOWN
    }

}
