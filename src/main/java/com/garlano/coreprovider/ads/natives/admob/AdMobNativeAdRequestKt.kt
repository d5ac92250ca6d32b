/*
 * Small NativeAd checks that bindData uses to decide whether the icon frame and the media
 * container are shown.
 */
@file:JvmName("AdMobNativeAdRequestKt")

package com.garlano.coreprovider.ads.natives.admob

import com.google.android.gms.ads.nativead.NativeAd

internal fun NativeAd.hasIcon(): Boolean = icon != null

internal fun NativeAd.needsMediaView(): Boolean {
    if (mediaContent?.videoController?.hasVideoContent() == true) {
        return true
    }
    return images.isNotEmpty()
}
