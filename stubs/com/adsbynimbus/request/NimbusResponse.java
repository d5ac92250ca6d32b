// Stand-in for the Nimbus SDK: no ad server; a type that the ad-verification engine names, holding the winning bid.
package com.adsbynimbus.request;

import com.adsbynimbus.openrtb.response.BidResponse;

public class NimbusResponse {
    public final BidResponse bid;

    public NimbusResponse(BidResponse bid) {
        this.bid = bid;
    }
}
