// Stand-in for the Mintegral SDK: no ad server; only the types and members that the ad-verification engine names.
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
    private String id, requestId, adHtml, campaignUnitId;
    private long creativeId;

    public String getId() { return id; }
    public String getRequestId() { return requestId; }
    public String getAdHtml() { return adHtml; }
    public String getCampaignUnitId() { return campaignUnitId; }
    public long getCreativeId() { return creativeId; }
    public void setCreativeId(long creativeId) { this.creativeId = creativeId; }
    public void setAdHtml(String adHtml) { this.adHtml = adHtml; }
}
