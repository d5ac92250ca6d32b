// Stand-in for the InMobi SDK: no ad server; only the types and members that the ad-verification engine names.
package com.inmobi.ads;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private InterstitialAdEventListener listener;

    public void setListener(InterstitialAdEventListener listener) { this.listener = listener; }
}
