/*
 * Pulls the winning bid from a Prebid banner, interstitial or rewarded ad object. It hands the
 * bid's markup and creative id to the BidResponseParser base class. extractMetaData returns at
 * once unless getResponseType() is still UNKNOWN. Failures are reported as severe flags and never
 * thrown.
 */
package p.haeg.ads;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import org.prebid.mobile.api.rendering.BannerView;
import org.prebid.mobile.api.rendering.InterstitialAdUnit;
import org.prebid.mobile.api.rendering.RewardedAdUnit;
import org.prebid.mobile.rendering.bidding.data.bid.Bid;

public final class PrebidMetaExtractor2 extends BidResponseParser {

    public PrebidMetaExtractor2(AdLoadParams h) {
        super(h);
    }

    @Override
    public void extractMetaData(WeakReference<Object> ref) {
        Bid winningBid = null;
        try {
            if (getResponseType() != MarkupType.UNKNOWN) return;
            final Object obj = ref.get();
            if (obj == null) return;
            // Each supported type exposes getBidResponse().getWinningBid(). An unrecognised object
            // is flagged and leaves winningBid null, which also raises the second flag below.
            if (obj instanceof BannerView) {
                BannerView view = (BannerView) obj;
                winningBid = view.getBidResponse().getWinningBid();
            } else if (obj instanceof InterstitialAdUnit) {
                InterstitialAdUnit unit = (InterstitialAdUnit) obj;
                winningBid = unit.getBidResponse().getWinningBid();
            } else if (obj instanceof RewardedAdUnit) {
                RewardedAdUnit unit = (RewardedAdUnit) obj;
                winningBid = unit.getBidResponse().getWinningBid();

            } else {
                MibeFenLogger.reportSevereFlag(
                        "Unknown Prebid Ad Object in " + PrebidMetaExtractor2.class.getSimpleName()
                                + " can not extract winningBid!!!",
                        true
                );
            }

            Unit u = null;
            if (winningBid != null) {
                final String creative = winningBid.getAdm();
                // The markup is parsed before the creative id is set.
                parseCreative(creative);
                final String cid = winningBid.getCrid();
                setCreativeId(cid);
                u = Unit.INSTANCE;
            }
            if (u == null) {
                MibeFenLogger.reportSevereFlag("winningBid is null in "
                        + PrebidMetaExtractor2.class.getSimpleName()
                        + " can not extract important Data!!!", true);
            }
        } catch (Exception ignore) {
            MibeFenLogger.reportSevereFlag("Problem while extracting meta data from " + PrebidMetaExtractor2.class.getName(), true);
        }
    }
}
