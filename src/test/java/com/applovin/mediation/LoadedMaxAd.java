// A loaded MAX ad for the tests: one network in its waterfall served it, and it holds that network's ad where the engine's reflection looks.
package com.applovin.mediation;

import android.os.Bundle;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Collections;
import java.util.List;

public class LoadedMaxAd implements MaxAd, MaxAdWaterfallInfo, MaxNetworkResponseInfo, MaxMediatedNetworkInfo {
    public final Object networkAd;
    private final String adUnitId;
    private final String creativeId;
    private final String adapterClassName;

    public LoadedMaxAd(String adUnitId, String creativeId, String adapterClassName, Object networkAd) {
        this.adUnitId = adUnitId;
        this.creativeId = creativeId;
        this.adapterClassName = adapterClassName;
        this.networkAd = networkAd;
    }

    @Override public String getAdUnitId() { return adUnitId; }
    @Override public String getCreativeId() { return creativeId; }
    @Override public String getNetworkName() { return "AppLovin"; }
    @Override public String getNetworkPlacement() { return "placement"; }
    @Override public String getPlacement() { return null; }
    @Override public String getDspName() { return null; }
    @Override public String getDspId() { return null; }
    @Override public double getRevenue() { return 0; }
    @Override public String getRevenuePrecision() { return "exact"; }
    @Override public String getAdReviewCreativeId() { return null; }
    @Override public AppLovinSdkUtils.Size getSize() { return new AppLovinSdkUtils.Size(320, 50); }
    @Override public MaxAdWaterfallInfo getWaterfall() { return this; }
    @Override public MaxNativeAd getNativeAd() { return null; }

    @Override public List<MaxNetworkResponseInfo> getNetworkResponses() { return Collections.singletonList(this); }
    @Override public AdLoadState getAdLoadState() { return AdLoadState.AD_LOADED; }
    @Override public MaxMediatedNetworkInfo getMediatedNetwork() { return this; }
    @Override public Bundle getCredentials() { return new Bundle(); }

    @Override public String getName() { return "AppLovin"; }
    @Override public String getAdapterClassName() { return adapterClassName; }
}
