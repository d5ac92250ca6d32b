/*
 * A player muter of one ad: attachAd finds the ad's player, mutes it and tells the callback; destroy stops
 * the search.
 */
package p.haeg.ads

interface AdRefreshCallback {
    fun attachAd(adObject: Any?, callback: AdEventCallback)

    fun destroy()
}
