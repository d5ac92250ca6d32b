/*
 * The three values are None, Zapping and Timer.
 */
package com.garlano.coreprovider.ads.interstitials

enum class InterstitialOrigin {
    None, Zapping, Timer
}
