// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads;

import android.os.Bundle;
import com.google.ads.mediation.admob.AdMobAdapter;
import java.util.Collections;
import java.util.List;

/** What served an ad: the stand-in's placeholders are Google's own fill, through the AdMob adapter. */
public final class ResponseInfo {
    private final String mediationAdapterClassName;
    private final List<AdapterResponseInfo> adapterResponses;

    public ResponseInfo(String mediationAdapterClassName, List<AdapterResponseInfo> adapterResponses) {
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.adapterResponses = adapterResponses;
    }

    public static ResponseInfo ownFill() {
        String adapter = AdMobAdapter.class.getName();
        return new ResponseInfo(adapter, Collections.singletonList(new AdapterResponseInfo(adapter, new Bundle(), null)));
    }

    public String getMediationAdapterClassName() { return mediationAdapterClassName; }
    public List<AdapterResponseInfo> getAdapterResponses() { return adapterResponses; }
}
