// Stand-in for the Prebid Mobile SDK: no ad server; only the types and members that the ad-verification engine names.
package org.prebid.mobile.rendering.bidding.data.bid;

import org.prebid.mobile.configuration.AdUnitConfiguration;

public class BidResponse {
    private final AdUnitConfiguration adUnitConfiguration = new AdUnitConfiguration();
    private Bid winningBid;

    public Bid getWinningBid() { return winningBid; }
    public AdUnitConfiguration getAdUnitConfiguration() { return adUnitConfiguration; }
}
