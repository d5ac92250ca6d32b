// Stand-in for the Mintegral SDK: no ad server; only the types and members that the ad-verification engine names.
package com.mbridge.msdk.out;

public interface InterstitialListener {
    void onInterstitialLoadSuccess(MBridgeIds ids);
    void onInterstitialLoadFail(MBridgeIds ids, String message);
    void onInterstitialShowSuccess(MBridgeIds ids);
    void onInterstitialShowFail(MBridgeIds ids, String message);
    void onInterstitialClosed(MBridgeIds ids);
    void onInterstitialAdClick(MBridgeIds ids);
}
