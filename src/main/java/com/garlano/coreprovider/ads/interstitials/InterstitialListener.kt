/*
 * Callbacks an interstitial source uses to report load success, load failure and the end of
 * display.
 */
package com.garlano.coreprovider.ads.interstitials

interface InterstitialListener {
    fun onLoadSuccess()
    fun onLoadError()
    fun onDismiss()
}
