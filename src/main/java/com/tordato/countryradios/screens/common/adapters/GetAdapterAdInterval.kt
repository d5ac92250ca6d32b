/*
 * Supplies the adapter's ad interval. Default reads the integer resource v_best_span_ad_interval,
 * so the value comes from the given Resources.
 */
package com.tordato.countryradios.screens.common.adapters

import android.content.res.Resources

import radios.de.honduras.gratis.R

fun interface GetAdapterAdInterval {
    object Default : GetAdapterAdInterval {
        override fun invoke(resources: Resources): Int {
            return resources.getInteger(R.integer.v_best_span_ad_interval)
        }
    }

    operator fun invoke(resources: Resources): Int
}
