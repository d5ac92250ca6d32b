/*
 * Lists the lifecycle states of one interstitial request tracked by RequestInfo.
 */
package com.garlano.coreprovider.ads.interstitials

enum class RequestState {
    NOT_LOADED,
    LOADING,
    LOADED,
    LOAD_ERROR,
}
