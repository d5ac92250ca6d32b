// Stand-in for the InMobi SDK: no ad server; only the types and members that the ad-verification engine names.
package com.inmobi.ads;

import org.json.JSONObject;

public class InMobiNative {
    private String adTitle, adDescription, adIconUrl, adCtaText, adLandingPageUrl;
    private JSONObject adMetaInfo;

    public String getAdTitle() { return adTitle; }
    public String getAdDescription() { return adDescription; }
    public String getAdIconUrl() { return adIconUrl; }
    public String getAdCtaText() { return adCtaText; }
    public String getAdLandingPageUrl() { return adLandingPageUrl; }
    public JSONObject getAdMetaInfo() { return adMetaInfo; }
}
