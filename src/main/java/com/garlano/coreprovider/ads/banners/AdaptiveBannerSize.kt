package com.garlano.coreprovider.ads.banners

import android.content.Context
import com.google.android.gms.ads.AdSize

/**
 * Wrapper class representing the dimensions of an ad in density-independent pixels (dp).
 */
data class AdaptiveBannerSize(private val adSize: AdSize) {

    /** Width of the wrapped [AdSize] in dp. */
    fun getWidthDp(): Int = adSize.width

    /** Height of the wrapped [AdSize] in dp. */
    fun getHeightDp(): Int = adSize.height

    /** Width of the wrapped [AdSize] in pixels. */
    fun getWidthInPixels(context: Context): Int = adSize.getWidthInPixels(context)

    /** Height of the wrapped [AdSize] in pixels. */
    fun getHeightInPixels(context: Context): Int = adSize.getHeightInPixels(context)
}
