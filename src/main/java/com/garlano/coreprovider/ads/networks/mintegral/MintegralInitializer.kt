/*
 * Passes a boolean consent choice to the MBridge SDK as status 1 for true or 0 for false. Both
 * update methods map it the same way, and init makes no call.
 */
package com.garlano.coreprovider.ads.networks.mintegral

import android.app.Application

import com.mbridge.msdk.out.MBridgeSDKFactory

object MintegralInitializer {
    fun init() {
    }

    fun updateGdprConsent(application: Application, canCollectData: Boolean) {
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(application, if (canCollectData) 1 else 0)
    }

    fun updateLegacyConsent(application: Application, usesDataForAdsUsed: Boolean) {
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(application, if (usesDataForAdsUsed) 1 else 0)
    }
}
