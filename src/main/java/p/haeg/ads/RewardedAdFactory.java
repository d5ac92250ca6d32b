/*
 * Maps the SDK named in an adapter config to the matching rewarded ad network type. For SDKs that
 * need a listener or an instance, it first checks the integration. It then stores the type in the
 * config and builds the instance from it.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RewardedAdFactory {

	@Nullable
	public static AdInstance create(@NonNull AdAdapterConfig config) throws AdException {
		String errorMessage;
		AdNetworkType adNetworkType;
		switch (config.getSdk()) {
			case ADMOB:
				errorMessage = "AdMob Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener";
				// For these SDKs the integration check runs with a message naming the listener or
				// instance that must be supplied, and it runs before any type is stored.
				RewardedInterstitialBuilder.checkIntegration(config, errorMessage);
				adNetworkType = AdNetworkType.ADMOB_REWARDED_AD;
				break;
			// XMEDIATOR, APPODEAL, INMOBI, CUSTOM, PREBID, MINTEGRAL, AUTOMATTIC and MESON skip
			// the integration check and only pick their type.
			case XMEDIATOR:
				adNetworkType = AdNetworkType.XMEDIATOR_REWARDED;
				break;
			case APPODEAL:
				adNetworkType = AdNetworkType.APPDEAL_REWARDED;
				break;
			case FACEBOOK:
				errorMessage = "Facebook Rewarded Video Ad Integration must have 'RewardedVideoAd' instance";
				RewardedInterstitialBuilder.checkIntegration(config, errorMessage);
				adNetworkType = AdNetworkType.FACEBOOK_REWARDED_AD;
				break;
			case FYBER:
				errorMessage = "Fyber Rewarded Video Ad Integration must have 'FyberRewardedAd' instance";
				RewardedInterstitialBuilder.checkIntegration(config, errorMessage);
				adNetworkType = AdNetworkType.FYBER_REWARDED_AD;
				break;
			case VUNGLE:
				errorMessage = "Vungle Rewarded Video Ad Integration must have [com.vungle.ads.BaseAdListener]";
				RewardedInterstitialBuilder.checkIntegration(config, errorMessage);
				adNetworkType = AdNetworkType.VUNGLE_REWARDED_AD;
				break;
			case UNITY:
				errorMessage = "Unity Rewarded Video Ad Integration must have 'UnityRewardedAd' instance";
				RewardedInterstitialBuilder.checkIntegration(config, errorMessage);
				adNetworkType = AdNetworkType.UNITY_REWARDED_AD;
				break;
			case INMOBI:
				adNetworkType = AdNetworkType.INMOBI_REWARDED;
				break;
			case CUSTOM:
				adNetworkType = AdNetworkType.CUSTOM_REWARDED;
				break;
			case PREBID:
				adNetworkType = AdNetworkType.PREBID_REWARDED;
				break;
			case MINTEGRAL:
				adNetworkType = AdNetworkType.MINTEGRAL_REWARDED;
				break;
			case AUTOMATTIC:
				adNetworkType = AdNetworkType.AUTOMATTIC_REWARDED;
				break;
			case MESON:
				adNetworkType = AdNetworkType.MESON_REWARDED;
				break;
			case IRONSOURCE:
				errorMessage = "IronSource Rewarded Ad Integration must have 'RewardedVideoListener' listener";
				RewardedInterstitialBuilder.checkIntegration(config, errorMessage);
				adNetworkType = AdNetworkType.IRONSOURCE_REWARDED;
				break;
			// MAX and APPLOVIN share one message and both map to MAX_REWARDED_AD.
			case MAX:
			case APPLOVIN:
				errorMessage = "AppLovin Rewarded Ad Integration must have 'MaxRewardedAdListener' listener";
				RewardedInterstitialBuilder.checkIntegration(config, errorMessage);
				adNetworkType = AdNetworkType.MAX_REWARDED_AD;
				break;
			case GAM:
				errorMessage = "GAM Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener";
				RewardedInterstitialBuilder.checkIntegration(config, errorMessage);
				adNetworkType = AdNetworkType.GAM_REWARDED_AD;
				break;
			case PANGLE:
				errorMessage = "Pangle Rewarded Video Ad Integration must have [PAGRewardedAdLoadListener]";
				RewardedInterstitialBuilder.checkIntegration(config, errorMessage);
				adNetworkType = AdNetworkType.PANGLE_REWARDED;
				break;
			default:
				throw new AdException("Unexpected value: " + config.getSdk());
		}
		// The chosen type is written into the config before build, so the config handed to the
		// builder already carries it.
		config.setBidData(adNetworkType);

		return RewardedInterstitialBuilder.build(config);
	}

}
