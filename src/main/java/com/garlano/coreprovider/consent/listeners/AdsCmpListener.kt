/*
 * Callback contract for consent changes, either legacy or CMP-based, plus an optional popup-shown
 * notice that implementers may ignore.
 */
package com.garlano.coreprovider.consent.listeners

import com.garlano.coreprovider.consent.CmpConsentResult

interface AdsCmpListener {

    fun onLegacyConsentChanged(hasConsented: Boolean)

    fun onCmpConsentChanged(
        hasConsent: Boolean,
        result: CmpConsentResult
    )

    fun onCmpPopupDisplayed(displayed: Boolean) {}
}
