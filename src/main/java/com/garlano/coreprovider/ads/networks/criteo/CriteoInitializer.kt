/*
 * Starts the Criteo publisher SDK with the given publisher id, with debug logs off. The consent
 * methods make no calls.
 */
package com.garlano.coreprovider.ads.networks.criteo

import android.app.Application

import com.criteo.publisher.Criteo
import com.criteo.publisher.CriteoInitException

import timber.log.Timber

object CriteoInitializer {
    fun changeLegacyConsent() { /* Not needed */
    }

    fun changeConsent() {
        /* Not needed */
    }

    @JvmStatic
    fun init(
        application: Application,
        criteoPublisherId: String
    ) {
        // A CriteoInitException is caught and only its stack trace is printed. init then returns
        // normally, so callers get no signal that startup failed.
        try {
            Timber.d("Calling Criteo.Builder() init")
            Criteo.Builder(application, criteoPublisherId)
                .debugLogsEnabled(false)
                .init()
        } catch (e: CriteoInitException) {
            e.printStackTrace()
        }
    }
}
