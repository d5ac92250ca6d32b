/*
 * Error kinds that ad loads report; AdMob load error codes are mapped into these.
 */
package com.garlano.coreprovider.ads.error

enum class BaseLoadError {
    UNKNOWN,
    EXCEPTION_BEFORE_LOAD,
    INTERNAL_ERROR,
    INVALID_REQUEST,
    NETWORK_ERROR,
    NO_FILL
}
