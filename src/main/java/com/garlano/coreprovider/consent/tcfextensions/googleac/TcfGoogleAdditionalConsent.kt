package com.garlano.coreprovider.consent.tcfextensions.googleac

interface TcfGoogleAdditionalConsent {

    /** Returns whether the user consented to this specific provider */
    fun hasUserConsented(atpProvider: String): Boolean


    class Default(private val insideGdpr: Boolean) : TcfGoogleAdditionalConsent {
        override fun hasUserConsented(atpProvider: String): Boolean {
            // outside GDPR, consent is assumed
            return !insideGdpr
        }
    }
}
