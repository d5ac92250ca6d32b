/*
 * Callbacks for an interstitial's display, show failure and load start.
 */
package com.garlano.coreprovider.ads.listeners

interface InterstitialEvents {
    fun onDisplayed()
    fun onShowFailed()
    fun onLoadStart()
}
