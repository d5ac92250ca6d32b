/*
 * Holds the provider IDs from a version 1 additional consent payload and answers consent by
 * membership in that list.
 */
package com.garlano.coreprovider.consent.tcfextensions.googleac

class TcfGoogleAdditionalConsentV1 private constructor(
    private val atpProviders: List<String>
) : TcfGoogleAdditionalConsent {

    override fun hasUserConsented(atpProvider: String): Boolean {
        // Matching is exact string equality, so "7" does not match "07".
        return atpProvider in atpProviders
    }

    companion object {
        fun decode(data: String): TcfGoogleAdditionalConsentV1 {
            // data is a dot-separated list of provider ids
            val atpProviders = data.split(".")
            return TcfGoogleAdditionalConsentV1(atpProviders)
        }
    }



}
