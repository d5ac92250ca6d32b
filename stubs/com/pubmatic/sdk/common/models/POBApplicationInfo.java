// Stand-in for the PubMatic OpenWrap SDK: no ad server; app info and GDPR state are kept and logged (tag "OpenWrap").
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    private URL storeURL;

    public URL getStoreURL() { return storeURL; }
    public void setStoreURL(URL url) { storeURL = url; }
}
