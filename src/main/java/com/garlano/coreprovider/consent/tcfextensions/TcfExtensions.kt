/*
 * Parses a version-prefixed additional consent string by splitting on '~' and dispatching on the
 * first field; only version "1" is decoded.
 */
package com.garlano.coreprovider.consent.tcfextensions

import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsentV1

object TcfExtensions {

    fun decodeGoogleAdditionalConsent(googleAdditionalConsent: String): TcfGoogleAdditionalConsent {
        val split = googleAdditionalConsent.split('~')
        val version = split[0]
        // For "1~7.12", the version is "1" and the data is "7.12"; input without '~' throws here.
        val data = split[1]
        return when (version) {
            "1" -> TcfGoogleAdditionalConsentV1.decode(data)
            else -> throw RuntimeException("Unrecognized version $version for Google Additional Consent Mode")
        }
    }

}
