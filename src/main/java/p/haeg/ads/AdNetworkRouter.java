/*
 * Routes an ad request to the network adapter that should inspect it. resolveSdk picks the
 * network: it takes the caller's SDK when told to, otherwise it looks the placement up in the
 * per-SDK, per-format placement lists of the AdQualityManager configuration, and as a last resort
 * asks AdConfigManager. A null result means no adapter. The create* entry points for interstitial,
 * rewarded, banner and native call resolveSdk with a fixed format and hand the result to a
 * per-format factory. Each factory writes the SDK into the request metadata, lets in-app bidding
 * supply an ad through PrebidAdFactory first, and otherwise switches on the SDK.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.List;
import java.util.Map;

public class AdNetworkRouter {

    /**
     * Returns null at once while AdQualityManager is idle, before any configuration is read. A
     * NONE result is reported through reportUnsupportedSdk, and any SDK that reaches the end must
     * still pass AdConfigManager.isAdSupported. Example: placement "p1" is listed under GAM for
     * INTERSTITIAL and the request came from ADMOB. findSdkForPlacement then returns ADMOB,
     * AdConfigManager is never asked, and ADMOB is returned if it is supported.
     */
    @Nullable
    public static AdSdk resolveSdk(@NonNull AdSdk actualAdRequestObject,
                                    @Nullable String adUnitId,
                                    boolean shouldDefaultToThisSdk,
                                    @NonNull String placement,
                                    AdFormat format) {
        if (AdQualityManager.INSTANCE.isIdle()) return null;

        // With shouldDefaultToThisSdk the caller's SDK is used as given, so neither the placement
        // lookup nor the fallback below runs.
        AdSdk resolvedSdk = shouldDefaultToThisSdk ? actualAdRequestObject : findSdkForPlacement(actualAdRequestObject, placement, format);
        if (!shouldDefaultToThisSdk && resolvedSdk == null) {
            // The fallback runs only when the placement lookup found nothing, and its answer must
            // pass isSdkUsable before it is accepted.
            resolvedSdk = AdConfigManager.getInstance().resolveAdSdk(actualAdRequestObject, placement ,format);
            if (!isSdkUsable(resolvedSdk, format)) {
                // A NONE from the fallback is reported here, because the early return below would
                // otherwise skip the report further down.
                if(resolvedSdk == AdSdk.NONE) {
                    reportUnsupportedSdk(actualAdRequestObject, adUnitId, placement, format);
                }
                return null;
            }
        }
        // NONE can still arrive here: when the caller defaulted to it, or when the fallback
        // returned it and isSdkUsable accepted it. It is reported, and then isAdSupported decides.
        if (resolvedSdk == AdSdk.NONE) {
            reportUnsupportedSdk(actualAdRequestObject, adUnitId, placement, format);
        }
        if (!AdConfigManager.getInstance().isAdSupported(resolvedSdk)) {
            return null;
        }
        return resolvedSdk;
    }

    /**
     * Resolves the SDK for INTERSTITIAL and builds its adapter. Returns null when resolution fails
     * or the factory has no interstitial adapter for that SDK.
     */
    @Nullable
    public static AdSession3 createInterstitial(
            @NonNull AdSdk actualAdRequestObject,
            @Nullable String adUnitId,
            boolean shouldDefaultToThisSdk,
            @NonNull String placement,
            @NonNull AdLoadParams adLoadParams) {

        AdSdk resolvedSdk = resolveSdk(actualAdRequestObject, adUnitId, shouldDefaultToThisSdk, placement, AdFormat.INTERSTITIAL);
        if (resolvedSdk == null) return null;
        return createInterstitialAdapter(resolvedSdk, adLoadParams);
    }

    /**
     * Rewarded counterpart of createInterstitial. The result is null if resolution fails or
     * createRewardedAdapter has no case for the SDK.
     */
    @Nullable
    public static AdSession3 createRewarded(
            @NonNull AdSdk actualAdRequestObject,
            @Nullable String adUnitId,
            boolean shouldDefaultToThisSdk,
            @NonNull String placement,
            @NonNull AdLoadParams adLoadParams) {
        AdSdk resolvedSdk = resolveSdk(actualAdRequestObject, adUnitId, shouldDefaultToThisSdk, placement, AdFormat.REWARDED);
        if (resolvedSdk == null) return null;
        return createRewardedAdapter(resolvedSdk, adLoadParams);
    }

    /**
     * Only ADMOB and GAM get a rewarded-interstitial adapter; every other SDK gives null. Unlike
     * the per-format factories, it never tries in-app bidding first. The SDK is still written into
     * the metadata, even when null is returned.
     */
    public static @Nullable AdSession3 createAdMobAdapter(@NonNull AdSdk sdk, @NonNull AdLoadParams adLoadParams) {
        adLoadParams.getMetadata().setSdk(sdk);
        switch (sdk) {
            case ADMOB:
                return new AdMobRewardedInterstitialAdapter(adLoadParams);
            case GAM:
                return new RewardedInterstitialAdapter(adLoadParams);
            default:
                return null;
        }
    }

    /**
     * The SDK goes into the metadata before any adapter is built, because adapters read it back;
     * FyberRewardedNetwork, for one, picks its placement key from it. When the request has in-app
     * bidding, a non-null PrebidAdFactory ad replaces the per-SDK adapter, and a null one falls
     * through to the switch. APPLOVIN, CHARTBOOST and FYBER go through factory objects, which
     * choose the concrete adapter. Unlisted SDKs such as MAX or NONE give null.
     */
    @Nullable
    public static AdSession3 createRewardedAdapter(@NonNull AdSdk sdk,
                                                                        @NonNull AdLoadParams params) {
        params.getMetadata().setSdk(sdk);
        if(params.hasInAppBidding()) {
            AdSession3 customNetwork = PrebidAdFactory.INSTANCE.createPrebidAd(AdFormat.REWARDED, params);
            if(customNetwork != null) {
                return customNetwork;
            }
        }
        switch (sdk) {
            case ADCOLONY:
                return new AdColonyRewardedAdapter(params);
            case ADMOB:
                return new AdMobRewardedAdapter(params);
            case APPLOVIN:
                return new AppLovinRewardedLoader().createAdapter(params);
            case CHARTBOOST:
                return new ChartboostRewardedFactory().createAdapter(params);
            case FACEBOOK:
                return new FacebookRewardedVideoAdapter(params);
            case FYBER:
                return new FyberRewardedNetwork().createAdapter(params);
            case GAM:
                return new GamRewardedAdapter(params);
            case IRONSOURCE:
                return new IronSourceRewardedAdapter(params);
            case INMOBI:
                return new InMobiRewardedAdapter(params);
            case MINTEGRAL:
                return new MintegralRewardedPresenter(params);
            case PREBID:
                return new PrebidRewardedAdapter(params);
            case UNITY:
                return new UnityRewardedAdapter(params);
            case VUNGLE:
                return new VungleRewardedLoader(params);
            case PANGLE:
                return new PangleRewardedJsonAdNetwork(params);
            default:
                return null;
        }
    }


    /**
     * Follows the same order as the rewarded factory: SDK into the metadata, then the bidding ad,
     * then the per-SDK switch. APPLOVIN, CHARTBOOST, FYBER and PREBID are built through factory
     * objects rather than constructors, and unlisted SDKs give null.
     */
    @Nullable
    public static AdSession3 createInterstitialAdapter(@NonNull AdSdk sdk,
                                                                       @NonNull AdLoadParams params) {
        params.getMetadata().setSdk(sdk);
        if(params.hasInAppBidding()) {
            AdSession3 abstractDirectMediationAd = PrebidAdFactory.INSTANCE.createPrebidAd(AdFormat.INTERSTITIAL, params);
            if(abstractDirectMediationAd != null) {
                return abstractDirectMediationAd;
            }
        }

        switch (sdk) {
            case ADCOLONY:
                return new AdColonyInterstitialAdapter(params);
            case ADMOB:
                return new AdMobInterstitialAdapter(params);
            case APPLOVIN:
                return new ApplovinInterstitialFactory().createAdapter(params);
            case CHARTBOOST:
                return new ChartboostInterstitialFactory().createAdapter(params);
            case FACEBOOK:
                return new FacebookInterstitialAd(params);
            case FYBER:
                return new FyberInterstitialFactory().createAdapter(params);
            case GAM:
                return new GamInterstitialAdapter(params);
            case IRONSOURCE:
                return new IronSourceInterstitialVerifier(params);
            case INMOBI:
                return new InMobiInterstitialAdapter(params);
            case MINTEGRAL:
                return new MintegralInterstitialVerifier(params);
            case PREBID:
                return new AdControllerFactory().createAdapter(params);
            case UNITY:
                return new UnityInterstitialAdapter(params);
            case VUNGLE:
                return new VungleActivityResolver(params);
            case PANGLE:
                return new PangleInterstitialJsonAdapter(params);
            default:
                return null;
        }
    }

    /**
     * Builds request data carrying the ad unit, the mediator SDK and the format, and sends it as
     * an AD_NETWORK_NOT_SUPPORTED report. The message also records whether AdQualityManager
     * finished initializing and whether AdConfigManager holds adapter configs.
     */
    public static void reportUnsupportedSdk(@NonNull AdSdk mediatorSdk, @Nullable String adUnitId, @NonNull String sdkName, AdFormat adFormat) {
        AdRequestData requestData = new AdRequestData(adUnitId, null);
        requestData.setMediatorSdk(mediatorSdk);
        requestData.setAdFormat(adFormat);
        CrashUploader.report(VerificationErrorType.AD_NETWORK_NOT_SUPPORTED, "Do not support Ad Network with this description: " + sdkName +
                "\n Is Initialization Done: " + AdQualityManager.INSTANCE.getInitialized() +
                "\n Adapter Loaded? " + AdConfigManager.getInstance().hasAdapterConfigs(), requestData);
    }

    /**
     * Banner entry point. It resolves the SDK with the BANNER format, so the placement lookup only
     * matches banner placement lists.
     */
    @Nullable
    public static AdSession3 createBanner(
            @NonNull AdSdk actualAdRequestObject,
            @Nullable String adUnitId,
            boolean shouldDefaultToThisSdk,
            @NonNull String placement,
            @NonNull AdLoadParams adLoadParams) {
        AdSdk resolvedSdk = resolveSdk(actualAdRequestObject, adUnitId, shouldDefaultToThisSdk, placement, AdFormat.BANNER);
        if (resolvedSdk == null) return null;
        return createBannerAdapter(resolvedSdk, adLoadParams);
    }


    /**
     * Banner counterpart of the factories above, in the same order: SDK into the metadata, bidding
     * ad, then the switch. It is the only factory with a MESON case, and PREBID goes through
     * RendererFactory.
     */
    @Nullable
    public static AdSession3 createBannerAdapter(@NonNull AdSdk sdk,
                                                                       @NonNull AdLoadParams params) {
        params.getMetadata().setSdk(sdk);
        if(params.hasInAppBidding()) {
            AdSession3 abstractDirectMediationAd = PrebidAdFactory.INSTANCE.createPrebidAd(AdFormat.BANNER, params);
            if(abstractDirectMediationAd != null) {
                return abstractDirectMediationAd;
            }
        }
        switch (sdk) {
            case ADCOLONY:
                return new AdColonyBannerAdapter(params);
            case ADMOB:
                return new AdMobBannerAdapter(params);
            case APPLOVIN:
                return new AppLovinBannerSession(params);
            case CHARTBOOST:
                return new ChartboostBannerAdapter(params);
            case FACEBOOK:
                return new FacebookBannerSession(params);
            case FYBER:
                return new FyberBannerAd(params);
            case GAM:
                return new GamBannerAdapter(params);
            case IRONSOURCE:
                return new IronSourceBannerAdapter(params);
            case INMOBI:
                return new InMobiBannerAdapter(params);
            case MESON:
                return new MesonBannerAdapter(params);
            case MINTEGRAL:
                return new MintegralAdSession(params);
            case PREBID:
                return new RendererFactory().createAdapter(params);
            case UNITY:
                return new UnityBannerAd(params);
            case VUNGLE:
                return new VungleBannerAdapter(params);
            case PANGLE:
                return new AdWrapper(params);
            default:
                return null;
        }
    }

    /**
     * In this class it is called only on resolveSdk's fallback path. The answer comes from
     * isSdkConfigured and isFormatConfigured checked against the current AdQualityManager
     * configuration.
     */
    public static boolean isSdkUsable(AdSdk sdk, AdFormat format) {
        AHSdkConfiguration sdkConfig = AdQualityManager.INSTANCE.getConfiguration();
        if(sdkConfig == null) {
            return true; // no configuration available
        }
        if(!isSdkConfigured(AdQualityManager.INSTANCE.getConfiguration(), sdk) || isFormatConfigured(sdk, format)) {
            return false;
        }
        return true;
    }

    /**
     * bannerSdk is passed to resolveSdk as the placement. With a container, the native ad from
     * PrebidAdFactory is tried first and is used when it is non-null. Otherwise ADMOB and GAM
     * choose a wrapper by the runtime type of adObject: a NativeAd and any other object both get
     * NativeAdWrapper, but with different JSON keys, while a NativeCustomFormatAd gets
     * GamCustomTemplateWrapper. Each pair couples a data extractor with its wrapper, and SDKs
     * without a case give null.
     */
    @Nullable
    public static SdkHandlePair createNative(@NonNull AdSdk actualAdRequestObject,
                                             @Nullable String adUnitId,
                                             boolean shouldDefaultToThisSdk,
                                             @NonNull String bannerSdk,
                                             @NonNull AdMetadata metadata,
                                             @NonNull Object adObject,
                                             @Nullable AdContainer container) {
        AdSdk resolvedSdk = resolveSdk(actualAdRequestObject, adUnitId, shouldDefaultToThisSdk, bannerSdk, AdFormat.NATIVE);
        if (resolvedSdk == null) return null;

        if(container != null) {
            SdkHandlePair sdkPair = createNativeFromCache(actualAdRequestObject, metadata, adObject, container, resolvedSdk, bannerSdk);
            if(sdkPair != null) return sdkPair;
        }

        switch (resolvedSdk) {
            case ADMOB:
            case GAM:
                return adObject instanceof NativeAd ?
                        new SdkHandlePair(new GoogleNativeExtractor(),
                                new NativeAdWrapper(resolvedSdk, metadata, new NativeObjectKeys(AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_JSON, AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_OBJECT, AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT)))
                        : adObject instanceof NativeCustomFormatAd ? new SdkHandlePair(new GoogleNativeExtractor(), new GamCustomTemplateWrapper(resolvedSdk, metadata, new NativeObjectKeys(AdObjectType.ADMOB_GAM_UNIFIED_CUSTOM_FORMAT_NATIVE_JSON, AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_OBJECT, AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT))) : new SdkHandlePair(new GoogleNativeExtractor(), new NativeAdWrapper(resolvedSdk, metadata, new NativeObjectKeys(AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_JSON_2, AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_OBJECT, AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT)));
            case FACEBOOK:
                return new SdkHandlePair(new FacebookNativeExtractor(), new FacebookNativeBannerAd2(metadata));
            case INMOBI:
                return new SdkHandlePair(new InMobiNativeExtractor(), new InMobiNativeAd(adObject, metadata));
            case MINTEGRAL:
                return new SdkHandlePair(new NullAdDataProvider(), new MintegralNativeAdWrapper(adObject, metadata));
            case APPLOVIN:
                return new SdkHandlePair(new MaxAdJsonConverter(), new AppLovinNativeWrapper(adObject, metadata));
            default:
                return null;
        }
    }

    /**
     * Delegates to PrebidAdFactory with NATIVE_AD as the creative type. A null result sends
     * createNative on to its per-SDK switch.
     */
    public static SdkHandlePair createNativeFromCache(AdSdk actualAdRequestObject, AdMetadata metadata, Object adObject, AdContainer container, AdSdk resolvedSdk, String bannerSdk) {
        return PrebidAdFactory.INSTANCE.createNativeAd(metadata, adObject, container, bannerSdk, AdCreativeType2.NATIVE_AD);
    }

    /**
     * Returns null when there is no configuration or no match. ADMOB and GAM are treated as
     * interchangeable: a match under one while the request came from the other returns the
     * request's own SDK.
     */
    @Nullable
    public static AdSdk findSdkForPlacement(AdSdk actualAdRequestObject, @NonNull String value, AdFormat format) {
        AHSdkConfiguration sdkConfig = AdQualityManager.INSTANCE.getConfiguration();
        if (sdkConfig == null || value == null) return null;

        // The first SDK whose list for this format contains the value wins. A placement listed
        // under two SDKs therefore resolves by the iteration order of the configuration's map.
        for (Map.Entry<AdSdk, Map<AdFormat, List<String>>> entry : AdQualityManager.INSTANCE.getConfiguration().getSdkPlacements().entrySet()) {
            AdSdk sdk = entry.getKey();

            if(!entry.getValue().containsKey(format)) {
                continue;
            }

            List<String> formatValues = entry.getValue().get(format);
            if (formatValues != null && formatValues.contains(value)) {
                if(actualAdRequestObject == AdSdk.ADMOB && sdk == AdSdk.GAM) {
                    return actualAdRequestObject;
                }
                if(actualAdRequestObject == AdSdk.GAM && sdk == AdSdk.ADMOB) {
                    return actualAdRequestObject;
                }
                return sdk;
            }
        }
        return null;
    }


    /**
     * An empty enabled-SDK array means no restriction, so every SDK passes. Otherwise the SDK must
     * appear in the array.
     */
    public static boolean isSdkConfigured(@NonNull AHSdkConfiguration sdkConfiguration, AdSdk actualAdRequestObject) {
        return sdkConfiguration.getEnabledSdks().length == 0 || ClassUtils.containsSdk(sdkConfiguration.getEnabledSdks(), actualAdRequestObject);
    }

    /**
     * True only when a configuration exists, has a placement map for the SDK, and that map has an
     * entry for the format. An empty placement list still counts.
     */
    public static boolean isFormatConfigured(AdSdk sdkName, AdFormat format) {
        AHSdkConfiguration configurations = AdQualityManager.INSTANCE.getConfiguration();
        if (configurations == null) {
            return false;
        }

        if (!configurations.getSdkPlacements().containsKey(sdkName)) {
            return false;
        }

        Map<AdFormat, List<String>> formatPlacements = configurations.getSdkPlacements().get(sdkName);

        return formatPlacements.containsKey(format);
    }

}
