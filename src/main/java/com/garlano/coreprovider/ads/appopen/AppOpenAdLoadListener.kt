/*
 * Receives the result of one load call, either success or an error.
 */
package com.garlano.coreprovider.ads.appopen

import com.garlano.coreprovider.ads.error.BaseLoadError

interface AppOpenAdLoadListener {
    fun onLoadSuccess(ad: AppOpenAdBase)
    fun onLoadError(error: BaseLoadError)
}
