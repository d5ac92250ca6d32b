/*
 * Contract for one interstitial source: load reports through InterstitialListener, show returns
 * whether a loaded ad was available, and destroy releases it.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity

import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener

interface InterstitialBase {

    fun load(
        activity: Activity,
        npa: Boolean?,
        listener: InterstitialListener,
        paidEventListener: AdsPaidEventListener,
        traceSuffix: String
    )

    fun show(activity: Activity): Boolean

    fun destroy()
}
