/*
 * Holds either a wrapped list item or a native ad, so one adapter list can carry both kinds of
 * entry.
 */
package com.tordato.countryradios.base.adapters.utils

import com.garlano.ituner.ad.natives.AdvancedNativeAd

sealed interface ItemNativeAdUnion<T> {
    data class Item<T>(val value: T) : ItemNativeAdUnion<T>
    data class NativeAd<T>(val nativeAd: AdvancedNativeAd) : ItemNativeAdUnion<T>
}
