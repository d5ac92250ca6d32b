// Stand-in for the AppLovin SDK (MAX): no ad server; only the types and members that the ad-verification engine names.
package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdViewImpl {
    private MaxAdViewAdListener adListener;

    public void setListener(MaxAdViewAdListener listener) { adListener = listener; }
}
