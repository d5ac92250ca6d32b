/*
 * Builds the publisher-side wrapper of a watched ad from the ad network type that the factories
 * store in its config, and checks that an integration hands in the publisher's listener.
 */
package p.haeg.ads;

public final class RewardedInterstitialBuilder {

	private RewardedInterstitialBuilder() {
	}

	public static void validateListener(AdAdapterConfig config, String errorMessage) throws AdException {
		if (config.getPublisherListener() == null) {
			throw new AdException(errorMessage);
		}
	}

	public static void checkIntegration(AdAdapterConfig config, String errorMessage) throws AdException {
		validateListener(config, errorMessage);
	}

	// A type whose wrapper is not in the build yet gets no instance.
	public static AdInstance build(AdAdapterConfig config) {
		if (config.getAdNetworkType() == null) {
			return null;
		}
		switch (config.getAdNetworkType()) {
			case ADMOB_BANNER:
				return new AdMobBannerLoader(config);
			case ADMOB_INTERSTITIAL:
				return new AdMobInterstitialAdLoader(config);
			case GAM_INTERSTITIAL:
				return new GamInterstitialLoader(config);
			case ADMOB_NATIVEAD:
			case GAM_NATIVEAD:
				return new NativeAdVerifier(config, new NativeObjectKeys(AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_JSON,
						AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_OBJECT, AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT));
			case MINTEGRAL_BANNER:
				return new MintegralBannerAdapter(config);
			case MINTEGRAL_INTERSTITIAL:
				return new MintegralInterstitialWrapper(config);
			case MINTEGRAL_NATIVEAD:
				return new MintegralNativeAd(config);
			case MAX_BANNER:
				return new MaxBannerAdapter(config);
			case MAX_INTERSTITIAL:
				return new MaxInterstitialHandler(config);
			case MAX_REWARDED_AD:
				return new MaxRewardedAdWrapper(config);
			case MAX_NATIVE_AD:
				return new MaxNativeAdapter(config);
			case PANGLE_BANNER:
				return new PangleBannerAdapter(config);
			case PANGLE_REWARDED:
				return new PangleRewardedAdLoader(config);
			case PANGLE_NATIVE:
				return new PangleNativeAdapter(config);
			case GAM_REWARDED_AD:
				return new RewardedAdLoader(config);
			case GAM_REWARDED_INTERSTITIAL_AD:
				return new GamRewardedInterstitialAdapter(config);
			case INMOBI_INTERSTITIAL:
				return new InMobiInterstitialWrapper(config);
			case INMOBI_REWARDED:
				return new InMobiRewardedWrapper(config);
			case IRONSOURCE_INTERSTITIAL:
				return new IronSourceInterstitialAdapter(config);
			case IRONSOURCE_REWARDED:
				return new IronSourceRewardedWrapper(config);
			case ADCOLONY_INTERSTITIAL:
				return new AdColonyInterstitialLoader(config);
			case FACEBOOK_INTERSTITIAL:
				return new FacebookInterstitialAdWrapper(config);
			case FACEBOOK_REWARDED_AD:
				return new FacebookRewardedWrapper(config);
			case FACEBOOK_NATIVEAD:
				return new FacebookNativeAdapter(config);
			case FACEBOOK_NATIVE_BANNER_AD:
				return new FacebookNativeBannerAd(config);
			case FYBER_INTERSTITIAL:
				return new FyberInterstitialAdWrapper(config);
			case FYBER_REWARDED_AD:
				return new FyberRewardedAdapter(config);
			case UNITY_BANNER:
				return new UnityBannerWrapper(config);
			case UNITY_REWARDED_AD:
				return new UnityRewardedLoader(config);
			case VUNGLE_BANNER:
				return new VungleBannerLoader(config);
			case VUNGLE_REWARDED_AD:
				return new VungleRewardedPresenter(config);
			case VUNGLE_NATIVE:
				return new VungleNativeAdAdapter(config);
			case PREBID_BANNER:
				return new PrebidBannerAdWrapper(config);
			case PREBID_INTERSTITIAL:
				return new PrebidInterstitialAdapter3(config);
			case PREBID_REWARDED:
				return new RewardedAdController(config);
			case APPDEAL_BANNER:
				return new AppodealBannerWrapper(config);
			case APPDEAL_INTERSTITIAL:
				return new InterstitialAdapter(config);
			case AUTOMATTIC_INTERSTITIAL:
				return new AutomatticInterstitialAdapter(config);
			case AUTOMATTIC_REWARDED:
				return new RewardedAdapter(config);
			case CUSTOM_BANNER:
				return new CustomMediationAdapter(config);
			case CUSTOM_INTERSTITIAL:
				return new CustomMediationInterstitialAdapter(config);
			case CUSTOM_REWARDED:
				return new CustomMediationRewardedAd(config);
			case MESON_BANNER:
				return new MesonBannerLoader(config);
			case MESON_INTERSTITIAL:
				return new MesonInterstitialLoader(config);
			case MESON_REWARDED:
				return new MesonRewardedAdapter(config);
			case XMEDIATOR_BANNER:
				return new BannerVerifier(config);
			case XMEDIATOR_INTERSTITIAL:
				return new InterstitialVerifier(config);
			default:
				return null;
		}
	}
}
