/*
 * Contract for setting ad consent, starting the MibeFen SDK with an app key and params, and
 * starting other SDKs.
 */
package com.garlano.coreprovider.ads

import android.app.Application
import android.content.Context
import com.garlano.coreprovider.ads.mibefen.MibeFenParams

interface AdsSdkInitializer {
    fun changeConsent(consent: String)
    fun initMibeFen(application: Application, appKey: String, params: MibeFenParams)
    fun initSdks(context: Context)
}
