// Stand-in for the Prebid Mobile SDK: no ad server; only the types and members that the ad-verification engine names.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.widget.FrameLayout;
import org.prebid.mobile.api.rendering.listeners.BannerViewListener;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;

public class BannerView extends FrameLayout {
    private BannerViewListener bannerViewListener;
    private BidResponse bidResponse;

    public BannerView(Context context) { super(context); }

    public void setBannerListener(BannerViewListener listener) { bannerViewListener = listener; }
    public BidResponse getBidResponse() { return bidResponse; }
}
