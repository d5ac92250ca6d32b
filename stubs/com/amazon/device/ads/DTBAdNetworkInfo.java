// Stand-in for the Amazon Publisher Services SDK: no ad server; registration, slots and consent are kept and logged (tag "AmazonAds").
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork adNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) { this.adNetwork = adNetwork; }

    public DTBAdNetwork getAdNetwork() { return adNetwork; }
}
