// A loaded Prebid interstitial for the tests: its bid response holds the winning bid, and it keeps the page that shows the bid.
package org.prebid.mobile.api.rendering;

import org.prebid.mobile.rendering.bidding.data.bid.Bid;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;

public class LoadedInterstitialAdUnit extends InterstitialAdUnit {
    public final Object page;
    private final BidResponse response;

    public LoadedInterstitialAdUnit(String crid, String adm, Object page) {
        this.page = page;
        Bid bid = new Bid() {
            @Override public String getAdm() { return adm; }
            @Override public String getCrid() { return crid; }
        };
        this.response = new BidResponse() {
            @Override public Bid getWinningBid() { return bid; }
        };
    }

    @Override
    public BidResponse getBidResponse() {
        return response;
    }
}
