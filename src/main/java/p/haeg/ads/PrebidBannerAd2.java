/*
 * Handles a Prebid banner with VAST markup. It sets up a player muter through the adapter config
 * and a player blocker on the ad's wrapper target. The constructor builds both with the same
 * Prebid, banner, VAST and UNCACHEABLE player parameters before attaching the ad. onAdDisplayed
 * forwards the first player-data event to the session's event bus. release releases the blocker
 * and re-arms that one-shot flag.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PrebidBannerAd2 extends BaseFullscreenAd {

    /**
     * Guards onAdDisplayed so the event is posted once per ad until release resets it.
     */
    public final AtomicBoolean impressionFired = new AtomicBoolean(false);
    public PrebidExoPlayerBlocker dataHelper;

    public PrebidBannerAd2(AdLoadParams params) {
        super(
                params,
                new AdAdapterConfig2(
                        new FeaturesParams(
                                params.getCallbacks(),
                                params.getScope(),
                                AdSdk.PREBID,
                                AdFormat.BANNER,
                                (String) null, false,
                                new PrebidExoPlayerMuter(new PlayerParams(
                                        AdSdk.PREBID,
                                        AdFormat.BANNER,
                                        MarkupType.VAST,
                                        params.getScope(),
                                        AdObjectType.UNCACHEABLE
                                ))
                        )
                )
        );
        // Created after super, so the event bus can be read, and before attachAd runs.
        dataHelper = new PrebidExoPlayerBlocker(getEventBus(), new PlayerParams(
                AdSdk.PREBID,
                AdFormat.BANNER,
                MarkupType.VAST,
                params.getScope(),
                AdObjectType.UNCACHEABLE
        ));
        attachAd(params.getAdObject(), params.getAdMetadata(), null);
    }

    @Override
    public void bindAd(Object target, AdMetadata metaData) {
        // The load's extractor (put on the params by the factory) reads the bid. The cast throws
        // ClassCastException if it is not a PrebidAdBase.
        this.adWrapper = new PrebidBannerAdData(new StaticAdProvider(target), (PrebidAdBase) getAdLoadParams().getMediationAd(), metaData, AdCreativeType2.NATIVE_BANNER_AD);
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdDisplayed(Object playerRef) {
        if (impressionFired.get()) {
            return;
        }
        impressionFired.set(true);
        getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, playerRef);
    }

    @Override
    public void release() {
        super.release();
        // The null check covers a repeated release call, since dataHelper is set to null below.
        if (dataHelper != null) {
            dataHelper.release();
        }
        dataHelper = null;
        impressionFired.set(false);
    }
}
