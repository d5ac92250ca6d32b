/*
 * Object types for web view, dialog and ExoPlayer lookups, defaulting to UNCACHEABLE.
 */
package p.haeg.ads

data class PrebidMediationRefIdParams(
    val webView: AdObjectType = AdObjectType.UNCACHEABLE,
    val androidDialog: AdObjectType = AdObjectType.UNCACHEABLE,
    val exoPlayer: AdObjectType = AdObjectType.UNCACHEABLE
)
