/*
 * Tracks the range of supported versions for one ad SDK and checks the integrated network SDK
 * version against it. Each accepted update can widen the min/max range. It then recomputes
 * adapterStatus and, on a mismatch, builds adapterMismatchInfo. The constructor seeds the range
 * from version.
 */
package com.mibefen.sdk.configuration.model

import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import p.haeg.ads.AdapterMismatchInfo
import p.haeg.ads.ClassUtils

class SdkVersionSupport(
    val adSdk: AdSdk,
    private val integratedAdNetworkSdkVersion: String,
    private val mibeFenSdkVersion: String,
    version: String
) {

    /**
     * Stays null until a non-empty version has been accepted; after that it is COMPLETE or
     * VERSION_MISMATCH.
     */
    var adapterStatus: AdapterStatus? = null
        private set

    private var minVersionNumber = 0
    var minVersion: String = ""
        private set

    private var maxVersionNumber = 0
    var maxVersion: String = ""
        private set

    var adapterMismatchInfo: AdapterMismatchInfo? = null
        private set


    init {
        updateMinMaxVersions(mibeFenSdkVersion, version)
    }

    /**
     * Must run after setAdapterStatus so it reads the fresh status; a COMPLETE status clears any
     * earlier mismatch info.
     */
    private fun setAdapterMismatch() {
        adapterStatus?.let {
            if (it == AdapterStatus.VERSION_MISMATCH) {
                adapterMismatchInfo = AdapterMismatchInfo(
                    adSdk,
                    integratedAdNetworkSdkVersion,
                    "2.14.0",
                    "$minVersion - $maxVersion"
                )
            } else {
                adapterMismatchInfo = null
            }
        }
    }

    private fun setAdapterStatus() {

        val integratedVersion = ClassUtils.toVersionInt(integratedAdNetworkSdkVersion)
        val min = minVersionNumber
        val max = maxVersionNumber

        // The range is inclusive: with converted min 90 and max 100, the values 90, 95 and 100
        // give COMPLETE and 101 gives VERSION_MISMATCH.
        if (integratedVersion in min..max) {
            adapterStatus = AdapterStatus.COMPLETE
        } else {
            adapterStatus = AdapterStatus.VERSION_MISMATCH
        }
    }

    /**
     * Empty versions and other sdkVersion values are ignored. Otherwise the single minVersion
     * value may lower the minimum or raise the maximum, or set both while the range is still
     * empty.
     */
    fun updateMinMaxVersions(sdkVersion: String, minVersion: String) {

        if (TextUtils.isEmpty(minVersion)) {
            return
        }
        if (sdkVersion != mibeFenSdkVersion) {
            return
        }

        if (TextUtils.isEmpty(this.minVersion)) {
            this.minVersion = minVersion
            minVersionNumber = ClassUtils.toVersionInt(minVersion)
        } else {
            if (ClassUtils.toVersionInt(minVersion) < minVersionNumber) {
                this.minVersion = minVersion
                minVersionNumber = ClassUtils.toVersionInt(minVersion)
            }
        }

        if (TextUtils.isEmpty(this.maxVersion)) {
            this.maxVersion = minVersion
            this.maxVersionNumber = ClassUtils.toVersionInt(minVersion)
        } else {
            if (ClassUtils.toVersionInt(minVersion) > maxVersionNumber) {
                this.maxVersion = minVersion
                maxVersionNumber = ClassUtils.toVersionInt(minVersion)
            }
        }

        setAdapterStatus()
        setAdapterMismatch()
    }
}
