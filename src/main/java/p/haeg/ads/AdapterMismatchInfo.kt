package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk

/** One network SDK's integrated version against the versions this engine version supports. */
data class AdapterMismatchInfo(
    val adSdk: AdSdk,
    val integratedVersion: String,
    val engineVersion: String,
    val supportedVersions: String
)
