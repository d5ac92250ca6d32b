/*
 * Builds JSON consent objects and sends each to InMobiSdk.updateGDPRConsent. init and
 * updateGdprConsent share updateSdkConsent, which marks whether GDPR applies and, inside the
 * region, adds the consent string. updateLegacyConsent instead sends a boolean availability flag
 * plus a "gdpr" marker.
 */
package com.garlano.coreprovider.ads.networks.inmobi

import com.inmobi.sdk.InMobiSdk

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

object InMobiInitializer {

    fun init(gdprRegion: Boolean, legitimateInterests: String) {
        updateSdkConsent(gdprRegion, legitimateInterests)
    }

    fun updateGdprConsent(gdprRegion: Boolean, legitimateInterests: String) {
        updateSdkConsent(gdprRegion, legitimateInterests)
    }

    fun updateLegacyConsent(gdprRegion: Boolean, usesDataForAdsUsed: Boolean) {
        val consentObject = JSONObject()
        try {
            if (usesDataForAdsUsed) {
                consentObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
            } else {
                consentObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, false)
            }
            // gdprRegion true gives "1" and false gives "0".
            consentObject.put("gdpr", if (gdprRegion) "1" else "0")
        } catch (e: JSONException) {
            Timber.e("Error while changing consent", e)
        }
        InMobiSdk.updateGDPRConsent(consentObject)
    }

    private fun updateSdkConsent(gdprRegion: Boolean, legitimateInterests: String) {
        val consentObject = JSONObject()
        val applies = if (gdprRegion) "1" else "0"
        consentObject.put(InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES, applies)
        // Outside the region only the applies flag "0" is sent, with no consent string and no
        // availability key.
        if (gdprRegion) {
            consentObject.put(InMobiSdk.IM_GDPR_CONSENT_IAB, legitimateInterests)
            consentObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
        }
        InMobiSdk.updateGDPRConsent(consentObject)
    }
}
