@file:JvmName("AdValueExtensions")

package com.google.android.gms.ads

import com.garlano.coreprovider.ads.domain.PaidAdValue

/** Maps the Mobile Ads paid-event value to the provider layer's [PaidAdValue]. */
fun AdValue.toDomain(): PaidAdValue = PaidAdValue(
    valueMicros = valueMicros,
    currencyCode = currencyCode,
    precision = when (precisionType) {
        AdValue.PrecisionType.ESTIMATED -> PaidAdValue.Precision.ESTIMATED
        AdValue.PrecisionType.PUBLISHER_PROVIDED -> PaidAdValue.Precision.PUBLISHER_PROVIDED
        AdValue.PrecisionType.PRECISE -> PaidAdValue.Precision.PRECISE
        else -> PaidAdValue.Precision.UNKNOWN
    }
)
