// Stand-in for the Prebid Mobile SDK: no ad server; only the types and members that the ad-verification engine names.
package org.prebid.mobile.rendering.bidding.data.bid;

public class Bid {
    private String adm, crid;

    public String getAdm() { return adm; }
    public String getCrid() { return crid; }
}
