/*
 * Builds the publisher-side wrapper of a watched ad from the ad network type that the factories
 * store in its config, and checks that an integration hands in the publisher's listener.
 */
package p.haeg.ads;

public final class RewardedInterstitialBuilder {

	private RewardedInterstitialBuilder() {
	}

	public static void validateListener(AdAdapterConfig config, String errorMessage) throws AdException2 {
		if (config.getPublisherListener() == null) {
			throw new AdException2(errorMessage);
		}
	}

	public static void checkIntegration(AdAdapterConfig config, String errorMessage) throws AdException2 {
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
			default:
				return null;
		}
	}
}
