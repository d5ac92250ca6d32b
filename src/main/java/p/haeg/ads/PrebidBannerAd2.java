/*
 * Handles a Prebid banner with VAST markup. It sets up a player muter through the adapter config
 * and a player blocker on the ad's wrapper target. The constructor builds both with the same
 * Prebid, banner, VAST and UNCACHEABLE player parameters before calling init. onPlayerDataReady
 * forwards the first player-data event to the wrapper's event bus. clearState releases the blocker
 * and re-arms that one-shot flag.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PrebidBannerAd2 extends BaseFullscreenAd {

    /**
     * Guards onPlayerDataReady so the event is posted once per ad until clearState resets it.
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
        // Created after super, so getAdWrapperTarget can be read, and before init runs.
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
        // Reads the VAST data from the current wrapper before replacing it. The cast throws
        // ClassCastException if that data is not a PrebidAdBase.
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
        // The null check covers a repeated clearState call, since dataHelper is set to null below.
        if (dataHelper != null) {
            dataHelper.release();
        }
        dataHelper = null;
        impressionFired.set(false);
    }
}
