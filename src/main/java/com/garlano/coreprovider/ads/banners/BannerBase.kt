package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.view.View
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener

/**
 * Banner base
 */
interface BannerBase {

    /**
     * Load banner
     */
    fun load(
        activity: Activity,
        nonPersonalized: Boolean?,
        listener: BannerListener,
        paidEventListener: AdsPaidEventListener
    )

    /**
     * Destroy banner
     */
    fun destroy()

    /**
     * Reference to the banner view
     */
    fun getBanner(): View?

    /**
     * Banner nickname
     */
    val nickname: String
}
