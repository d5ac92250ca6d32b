// A Prebid banner for the tests that GAM rendered: its GAM event handler holds GAM's banner as its embeddedBanner.
package org.prebid.mobile.api.rendering;

import android.content.Context;

import org.prebid.mobile.rendering.bidding.interfaces.BannerEventHandler;

public class GamRenderedBannerView extends BannerView {
    public final BannerEventHandler eventHandler;

    public GamRenderedBannerView(Context context, Object embeddedBanner) {
        super(context);
        eventHandler = new GamEventHandler(embeddedBanner);
    }

    static final class GamEventHandler implements BannerEventHandler {
        final Object embeddedBanner;

        GamEventHandler(Object embeddedBanner) {
            this.embeddedBanner = embeddedBanner;
        }
    }
}
