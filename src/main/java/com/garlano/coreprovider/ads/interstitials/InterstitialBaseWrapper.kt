/*
 * Base class for an interstitial controller that takes the factory, timing parameters, consent,
 * preferences, paid-event listener and event sink through its constructor and exposes them as
 * public properties. Subclasses supply every behaviour: lifecycle hooks, the reaction to an
 * app-open ad being displayed, the load gate and showInterstitial.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity

import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.InterstitialEvents
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.preferences.AdPreferencesUseCase

abstract class InterstitialBaseWrapper(
    val factory: InterstitialFactory,
    val dynamicParameters: InterstitialDynamicParameters,
    val consentModule: AdsConsent,
    val adPreferences: AdPreferencesUseCase,
    val paidEventListener: AdsPaidEventListener,
    val interstitialEvents: InterstitialEvents
) {
    abstract fun onCreate()

    abstract fun onStart(activity: Activity)

    abstract fun onStop()

    abstract fun onDestroy()

    abstract fun onAppOpenDisplayed()

    abstract fun canLoadInterstitials(): Boolean

    abstract fun showInterstitial()
}
