// Stand-in for the Nimbus SDK: no ad server; the winning bid with the fields that the ad-verification engine reads.
package com.adsbynimbus.openrtb.response;

public class BidResponse {
    public final String type;
    public final String crid;
    public final String markup;
    public final String auction_id;

    public BidResponse(String type, String crid, String markup, String auction_id) {
        this.type = type;
        this.crid = crid;
        this.markup = markup;
        this.auction_id = auction_id;
    }
}
