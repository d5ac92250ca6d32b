// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads;

import android.os.Bundle;

/** One adapter's part in a response: its class, the credentials it was given, and its error when it had no fill. */
public final class AdapterResponseInfo {
    private final String adapterClassName;
    private final Bundle credentials;
    private final AdError adError;

    public AdapterResponseInfo(String adapterClassName, Bundle credentials, AdError adError) {
        this.adapterClassName = adapterClassName;
        this.credentials = credentials;
        this.adError = adError;
    }

    public String getAdapterClassName() { return adapterClassName; }
    public Bundle getCredentials() { return credentials; }
    public AdError getAdError() { return adError; }
}
