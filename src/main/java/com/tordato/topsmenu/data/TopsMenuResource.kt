/*
 * Turns consent changes into calls on a lazily created TopsMenuSdk, gated by the
 * INIT_TOPS_MENU_SDK remote config flag. changeConsent goes to verifyDialogAndInit, which checks
 * the flag and consent; updateSdkState then reads the flag again to pick the SDK call.
 */
package com.tordato.topsmenu.data

import android.app.Application
import com.tordato.topsmenu.data.sdk.TopsMenuSdk
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class TopsMenuResource(private val application: Application) : TopsMenuDataSource {

    private val sdk by lazy {
        TopsMenuSdk()
    }

    override fun changeConsent(
        ad: Boolean,
        analytics: Boolean,
        userProcessedFlow: Boolean,
        performanceConsent: Boolean
    ) {
        verifyDialogAndInit(ad, analytics, userProcessedFlow, performanceConsent)
    }

    private fun updateSdkState(personalized: Boolean, analytics: Boolean) {
        // true calls fetchError with both flags, false calls clickedEqualizer, and null does
        // nothing.
        when (remoteShouldInitSdk()) {
            true -> {
                sdk.fetchError(application, personalized, analytics)
            }
            false -> {
                sdk.clickedEqualizer(application)
            }
            else -> { }
        }
    }

    /**
     * Returns null unless the key exists and its value came from a remote fetch rather than a
     * default, so the SDK is untouched until a fetch has delivered the flag.
     */
    private fun remoteShouldInitSdk(): Boolean? {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val all = remoteConfig.all
        val remoteValue = remoteConfig.getValue("INIT_TOPS_MENU_SDK")

        return if (
            all.containsKey("INIT_TOPS_MENU_SDK") &&
            remoteValue.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
        ) {
            remoteValue.asBoolean()
        } else {
            null
        }
    }

    private fun verifyDialogAndInit(
        ad: Boolean,
        analytics: Boolean,
        userProcessedFlow: Boolean,
        performanceConsent: Boolean
    ) {
        when (remoteShouldInitSdk()) {
            false -> {
                updateSdkState(ad, false)
            }
            true -> {
                // For example, userProcessedFlow true with performanceConsent false makes no call,
                // while userProcessedFlow false skips the consent check.
                if (userProcessedFlow) {
                    if (performanceConsent) {
                        updateSdkState(ad, analytics)
                    }
                } else {
                    updateSdkState(ad, analytics)
                }
            }
            else -> { }
        }
    }
}
