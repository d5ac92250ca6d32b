// Stand-in for the Mintegral SDK: no ad server; only the types and members that the ad-verification engine names.
package com.mbridge.msdk.out;

public class MBInterstitialHandler {
    private InterstitialListener interstitialListener;

    public void setInterstitialListener(InterstitialListener listener) { interstitialListener = listener; }
}
