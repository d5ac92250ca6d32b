package com.garlano.coreprovider.ads.banners

/**
 * Listener for basic callbacks in banner ads
 */
interface BannerListener {

    /**
     * Called when the banner ad has been loaded
     */
    fun onLoadSuccess()

    /**
     * Called when the banner could not load
     */
    fun onLoadError()
}
