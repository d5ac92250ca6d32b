/*
 * Size helpers for AdMob banners. One maps a configured custom size to an AdSize, returning null
 * when none is set. Another derives an anchored adaptive size from the activity's display width,
 * and getAdaptiveBannerSize wraps that size for public callers.
 */
@file:JvmName("AdMobBannerKt")

package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.util.DisplayMetrics
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration
import com.garlano.coreprovider.utils.Utils
import com.google.android.gms.ads.AdSize

internal fun BannerAdsConfiguration.CustomSize?.toAdmob(): AdSize? {
    val size = this ?: return null
    return AdSize(size.width, size.height)
}

fun Activity.getAdaptiveBannerSize(): AdaptiveBannerSize {
    val size = calculateAdaptiveBannerSize()
    return AdaptiveBannerSize(size)
}

internal fun Activity.calculateAdaptiveBannerSize(): AdSize {
    val outMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(outMetrics)

    val widthPixels = outMetrics.widthPixels
    val density = outMetrics.density

    // Width in dp, truncated: 1080 px at density 2.75 gives 392.7, so 392.
    val adWidth = (widthPixels / density).toInt()

    // Get adaptive banner for orientation
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
}

@Suppress("Unused")
private fun Activity.calculateSmartBannerSize(widthPx: Int): AdSize {
    val context = applicationContext

    // In landscape, a width in dp narrower than a leaderboard gets the standard banner, otherwise
    // a leaderboard; portrait always gets the smart banner size.
    return if (Utils.isLandscape(context)) {
        val widthDp = Utils.pxToDp(context, widthPx)
        if (widthDp < AdSize.LEADERBOARD.width)
            AdSize.BANNER
        else
            AdSize.LEADERBOARD
    } else {
        AdSize.SMART_BANNER
    }
}
