/*
 * Reports what happens to an ad once show has handed it over.
 */
package com.garlano.coreprovider.ads.appopen

interface AppOpenAdShowListener {
    fun onDismiss()
    fun onShowSuccess()
    fun onShowFailed(message: String)
}
