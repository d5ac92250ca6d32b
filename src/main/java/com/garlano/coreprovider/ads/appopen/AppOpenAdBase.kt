/*
 * Contract for one network's app open ad. Load works asynchronously, show is only useful after a
 * successful load, isAdLoaded reports a stored ad, and destroy drops it.
 */
package com.garlano.coreprovider.ads.appopen

import android.app.Activity
import android.app.Application
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener

interface AppOpenAdBase {

    fun load(
        application: Application,
        personalizedAdsDisabled: Boolean?,
        listener: AppOpenAdLoadListener?,
        paidEventListener: AdsPaidEventListener
    )

    fun show(activity: Activity, listener: AppOpenAdShowListener): Boolean

    fun isAdLoaded(): Boolean

    fun destroy()
}
