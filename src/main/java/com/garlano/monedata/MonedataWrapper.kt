/*
 * Offers init and consent-update calls whose bodies are empty, so calling them has no effect and
 * both fields stay null.
 */
package com.garlano.monedata

import android.app.Application

/**
 * No-op stand-in for the Monedata SDK.
 */
object MonedataWrapper {
    private var assetKey: String? = null
    private var application: Application? = null

    fun init(application: Application, assetKey: String, isGdprEnabled: Boolean) {
    }

    fun updateNonGdprConsent(consent: Boolean) {
    }

    fun updateGdprConsent(consent: String) {
    }
}
