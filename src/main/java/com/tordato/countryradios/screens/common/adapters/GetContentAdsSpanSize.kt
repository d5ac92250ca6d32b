/*
 * Resolves grid span sizes from integer resources, with separate values for grid and list
 * presentation. DefaultGetAdsSpan gives the span for ad items and DefaultGetContentSpan the span
 * for content items. Because this is a fun interface, callers can pass a lambda instead, e.g. { _,
 * _ -> 1 } makes every item one span wide.
 */
package com.tordato.countryradios.screens.common.adapters

import android.content.res.Resources

import radios.de.honduras.gratis.R

fun interface GetContentAdsSpanSize {
    object DefaultGetAdsSpan : GetContentAdsSpanSize {
        override fun invoke(resources: Resources, grid: Boolean): Int {
            return if (grid) {
                resources.getInteger(R.integer.v_best_span_ad_grid)
            } else {
                resources.getInteger(R.integer.v_best_span_ad_list)
            }
        }
    }

    object DefaultGetContentSpan : GetContentAdsSpanSize {
        override fun invoke(resources: Resources, grid: Boolean): Int {
            return if (grid) {
                resources.getInteger(R.integer.v_best_span_item_grid)
            } else {
                resources.getInteger(R.integer.v_best_span_item_list)
            }
        }
    }

    operator fun invoke(resources: Resources, grid: Boolean): Int
}
