/*
 * Callback for reporting that an app-open ad was shown successfully.
 */
package com.garlano.coreprovider.ads.listeners

interface AppOpenEvents {
    fun onShowSuccess()
}
