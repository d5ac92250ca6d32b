/*
 * Maps an AdMob LoadAdError code to BaseLoadError: codes 0 through 3 map to the four named errors,
 * and any other code becomes UNKNOWN.
 */
package com.garlano.coreprovider.ads.error.admob

import com.garlano.coreprovider.ads.error.BaseLoadError
import com.google.android.gms.ads.LoadAdError

fun LoadAdError.toBaseError() = when (code) {
    ERROR_CODE_INTERNAL_ERROR -> BaseLoadError.INTERNAL_ERROR
    ERROR_CODE_INVALID_REQUEST -> BaseLoadError.INVALID_REQUEST
    ERROR_CODE_NETWORK_ERROR -> BaseLoadError.NETWORK_ERROR
    ERROR_CODE_NO_FILL -> BaseLoadError.NO_FILL
    else -> BaseLoadError.UNKNOWN
}

private const val ERROR_CODE_INTERNAL_ERROR = 0
private const val ERROR_CODE_INVALID_REQUEST = 1
private const val ERROR_CODE_NETWORK_ERROR = 2
private const val ERROR_CODE_NO_FILL = 3
