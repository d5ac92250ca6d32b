/*
 * Drives the Tappx privacy manager for the given Application. init turns off the SDK's automatic
 * privacy disclaimer, and the two update methods grant or deny personal-info consent. The GDPR
 * path changes nothing when GDPR does not apply and passes the consent string only after a grant,
 * while the legacy path applies the boolean as given.
 */
package com.garlano.coreprovider.ads.networks.tappx

import android.app.Application
import com.tappx.sdk.android.Tappx

object TappxInitializer {

    fun init(application: Application) {
        Tappx.getPrivacyManager(application).setAutoPrivacyDisclaimerEnabled(false)
    }

    fun updateGdprConsent(application: Application, gdprApplies: Boolean, hasConsent: Boolean, consent: String) {
        if (gdprApplies) {
            val privacyManager = Tappx.getPrivacyManager(application)
            if (hasConsent) {
                privacyManager.grantPersonalInfoConsent()
                privacyManager.setGDPRConsent(consent)
            } else {
                privacyManager.denyPersonalInfoConsent()
            }
        }
    }

    fun updateLegacyConsent(application: Application, hasConsent: Boolean) {
        val privacyManager = Tappx.getPrivacyManager(application)
        if (hasConsent) {
            privacyManager.grantPersonalInfoConsent()
        } else {
            privacyManager.denyPersonalInfoConsent()
        }
    }

}
