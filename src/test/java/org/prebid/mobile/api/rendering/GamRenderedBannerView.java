// A Prebid banner for the tests that GAM rendered: its GAM event handler holds GAM's banner as its embeddedBanner (none when
// Prebid rendered it itself), and it answers the bid response that a test gives it.
package org.prebid.mobile.api.rendering;

import android.content.Context;

import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.interfaces.BannerEventHandler;

public class GamRenderedBannerView extends BannerView {
    public final BannerEventHandler eventHandler;
    public BidResponse bidResponse;

    public GamRenderedBannerView(Context context, Object embeddedBanner) {
        super(context);
        eventHandler = new GamEventHandler(embeddedBanner);
    }

    @Override
    public BidResponse getBidResponse() {
        return bidResponse;
    }

    static final class GamEventHandler implements BannerEventHandler {
        final Object embeddedBanner;

        GamEventHandler(Object embeddedBanner) {
            this.embeddedBanner = embeddedBanner;
        }
    }
}
