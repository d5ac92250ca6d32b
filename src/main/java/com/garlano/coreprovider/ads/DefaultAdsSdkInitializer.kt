/*
 * Starts ad SDKs: AdMob on the caller's thread, and MibeFen on a dedicated background looper.
 * initMibeFen skips empty keys and queues the setup. The setup builds a configuration from
 * MibeFenParams and only logs the outcome. Consent changes are ignored.
 */
package com.garlano.coreprovider.ads

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.garlano.coreprovider.ads.mibefen.MibeFenParams
import com.garlano.coreprovider.test.AdMobTestDevices
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.AHSdkDebug
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.InitializationFailureReason
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.google.android.gms.ads.MobileAds
import timber.log.Timber

object DefaultAdsSdkInitializer : AdsSdkInitializer {
    /**
     * Created and started on first use, then kept for the object's lifetime, so every MibeFen
     * initialization queues on the same thread.
     */
    private val mibeFenThread by lazy {
        HandlerThread("backgroundThread").apply {
            start()
        }
    }

    override fun initMibeFen(application: Application, appKey: String, params: MibeFenParams) {
        if (appKey.isEmpty()) return
        // Each call posts a separate task, and the tasks run one at a time in call order.
        Handler(mibeFenThread.looper).post {
            privateInitMibeFen(application, appKey, params)
        }
    }

    override fun initSdks(context: Context) {
        // Register AdMob test devices
        val requestConfiguration = MobileAds.getRequestConfiguration()
            .toBuilder()
            .setTestDeviceIds(AdMobTestDevices.getTestDevices(context))
            .build()
        MobileAds.setRequestConfiguration(requestConfiguration)
        MobileAds.initialize(context)
        // Ads play silently, with volume at zero and muted.
        MobileAds.setAppVolume(0f)
        MobileAds.setAppMuted(true)
    }

    /**
     * When disabled, blockAll is ignored; the only call here passes false, so debug stays off.
     */
    private fun getDebugMode(enabled: Boolean, blockAll: Boolean = false): AHSdkDebug {
        return if (!enabled) {
            AHSdkDebug(false)
        } else {
            AHSdkDebug(true)
                .withBlockAll(blockAll)
        }
    }

    private fun privateInitMibeFen(
        application: Application,
        appKey: String,
        params: MibeFenParams
    ) {
        val configuration = AHSdkConfiguration.Builder(appKey)
            .withDebugConfig(getDebugMode(false))
            .withMuteAd(params.muteSound)
            .apply {
                // A null or non-positive limit sets nothing; for example, 0 is skipped while 30 is
                // passed through as the interstitial time limit.
                with(params.interstitialSecondsLimit) {
                    if (this != null && this > 0) {
                        withInterstitialAdTimeLimit(this)
                    }
                }
            }.build()
        // The outcome is only logged; callers of initMibeFen get no signal of success or failure.
        MibeFen.initialize(application, configuration, object :
            OnMibeFenInitializationCompleteListener {
            override fun onSuccess() {
                Timber.d("MibeFen SDK Initialized Successfully")
            }

            override fun onFailure(reason: InitializationFailureReason) {
                Timber.e("MibeFen SDK Initialization Failed: ${reason.readableHumanReason}")
            }
        })
    }

    override fun changeConsent(consent: String) {
        // No-op
    }
}
