/*
 * Validates an adapter config and builds a rewarded interstitial ad from it. Only ADMOB and GAM
 * are accepted, and each requires a load listener. Any other SDK, or a missing listener, throws
 * AdException before the config is changed.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class RewardedInterstitialLoader {
    companion object {
        @Throws(AdException::class)
        fun createRewardedInterstitial(type: AdAdapterConfig): AdInstance {
            val networkType = when (type.mediationSdk()) {
                AdSdk.ADMOB -> {
                    if (type.loadListener() == null) {
                        throw AdException("AdMob Rewarded Ad Integration must have 'RewardedInterstitialAdLoadCallback' listener")
                    }
                    AdNetworkType.ADMOB_REWARDED_INTERSTITIAL_AD
                }

                AdSdk.GAM -> {
                    if (type.loadListener() == null) {
                        throw AdException("GAM Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener")
                    }
                    AdNetworkType.GAM_REWARDED_INTERSTITIAL_AD
                }

                else -> throw AdException("Unsupported Mediation: ${type.mediationSdk()}")
            }

            // The network type and format are written onto the config itself, which the builder
            // then receives.
            type.setAdNetworkType(networkType)
            type.setAdFormat(AdFormat.REWARDED_INTERSTITIAL)

            return RewardedInterstitialBuilder.build(type)
        }
    }
}
