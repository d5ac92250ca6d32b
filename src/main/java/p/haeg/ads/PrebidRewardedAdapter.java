/*
 * The engine's session of a rewarded ad that Prebid renders itself (the router's PREBID case for
 * rewarded ads): as AdControllerFactory does for interstitials, the ad unit's winning bid is read
 * into the load's extractor; the full-screen session then reports the bid's creative and checks its
 * VAST, with the ad's video player muted as the other Prebid VAST sessions do.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public final class PrebidRewardedAdapter extends BaseFullscreenAd {

    public PrebidRewardedAdapter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getScope(), AdSdk.PREBID, AdFormat.REWARDED,
                (String) null, false, new PrebidExoPlayerMuter(new PlayerParams(AdSdk.PREBID, AdFormat.REWARDED, MarkupType.VAST,
                params.getScope(), AdObjectType.UNCACHEABLE)))));
        PrebidMetaExtractor2 extractor = new PrebidMetaExtractor2(params);
        params.setMediationAd(extractor);
        extractor.extractMetaData(new WeakReference<>(params.getAdObject()));
        attachAd(params.getAdObject(), params.getMetadata(), null);
    }

    @Override
    public void bindAd(Object ad, AdMetadata metadata) {
        adWrapper = new PrebidBannerAdData(new StaticAdProvider(ad), (PrebidAdBase) getAdLoadParams().getMediationAd(), metadata, AdCreativeType2.REWARDED_AD_VAST);
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }
}
