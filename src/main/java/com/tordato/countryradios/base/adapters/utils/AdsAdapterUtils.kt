/*
 * Turns a list of items into a list that mixes them with native ads, placing one ad roughly every
 * adPeriod items. Every item is wrapped first, then ads are inserted in place. Each insert shifts
 * later indices, so positions are computed on the growing list. In grid mode each ad position may
 * be pulled back so the ad does not run past the end of a row.
 */
package com.tordato.countryradios.base.adapters.utils

import com.garlano.ituner.ad.natives.AdvancedNativeAd

/**
 * Passing zero columns skips all row adjustment, so the first ad lands at index 1.
 */
fun <T> injectAdsOnList(nativeAdProvider: () -> AdvancedNativeAd, items: List<T>, adTimesPer: Int, adPeriod: Int): List<ItemNativeAdUnion<T>> =
    injectAdsOnGrid(nativeAdProvider, items, 0, adTimesPer, adPeriod)

fun <T> injectAdsOnGrid(nativeAdProvider: () -> AdvancedNativeAd, items: List<T>, gridColumns: Int, adTimesPer: Int, adPeriod: Int): List<ItemNativeAdUnion<T>> {
    if (items.isEmpty()) {
        return listOf()
    }

    val advancedList = mutableListOf<ItemNativeAdUnion<T>>()
    items.forEach { advancedList.add(ItemNativeAdUnion.Item(it)) }

    val firstIsInvalid = gridColumns > 0
    val firstDelta = if (firstIsInvalid) gridColumns else 1
    // Counted from the item count before any ad is inserted; adPeriod must be nonzero. The loop
    // runs at most maxTimesAd + 1 passes, and the provider is called on every pass, including one
    // that stops without inserting.
    val maxTimesAd = advancedList.size / adPeriod
    for (i in 0..maxTimesAd) {
        val nativeAd = nativeAdProvider.invoke()
        // Example for a list of 7 items with adPeriod 3: ads go to indices 1, 5 and then 9, which
        // is the end, so the last ad is appended after the final item.
        var position = (adPeriod) * i + i + firstDelta
        if (firstIsInvalid) {
            // In a grid, move the ad back so it does not overflow the current row
            val resto = ((adTimesPer - 1) * i + position) % gridColumns + adTimesPer - 1
            if (resto >= gridColumns) {
                val invalid = (resto - gridColumns) + 1
                position -= invalid
            }
        }

        if (position > advancedList.size) {
            return advancedList
        } else {
            val nativeAdWrapper = ItemNativeAdUnion.NativeAd<T>(nativeAd)
            advancedList.add(position, nativeAdWrapper)
        }

        if (i == maxTimesAd) {
            return advancedList
        }
    }

    return advancedList
}
