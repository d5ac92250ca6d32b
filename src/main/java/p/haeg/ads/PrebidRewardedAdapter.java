/*
 * The engine's session of a Prebid rewarded ad that Prebid itself serves, which AdNetworkRouter creates
 * for PREBID (the interstitial's twin, PrebidInterstitialAdapter): the winning bid is read from the
 * ad unit (PrebidMetaExtractor2), and on load its VAST goes through the block list
 * (BaseFullscreenAd.handleVast).
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public final class PrebidRewardedAdapter extends BaseFullscreenAd {

    public PrebidRewardedAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.PREBID,
                AdFormat.REWARDED, (String) null, false,
                new AudioTrackMuter(new PlayerParams(AdSdk.PREBID, AdFormat.REWARDED, MarkupType.VAST, params.getCoroutineScope(),
                        AdObjectType.PREBID_REWARDED_VAST_AUDIO_TRACK)))));
        attachAd(params.getAdObject(), params.getMetadata(), null);
    }

    @Override
    public void bindAd(Object ad, AdMetadata metadata) {
        PrebidMetaExtractor2 bid = new PrebidMetaExtractor2(getAdLoadParams());
        getAdLoadParams().setMediationAd(bid);
        bid.extractMetaData(new WeakReference<>(ad));
        adWrapper = new PrebidBannerAdData(new StaticAdProvider(ad), bid, metadata, AdCreativeType2.REWARDED_AD_VAST);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        stateTracker.refresh();
        adWrapper.onAdLoaded(ad);
        // The VAST is the winning bid's, not the metadata's markup.
        handleVast(ad, adWrapper.getAdValue());
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }
}
