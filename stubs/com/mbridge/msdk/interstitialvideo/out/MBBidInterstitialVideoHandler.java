// Stand-in for the Mintegral SDK: no ad server; only the types and members that the ad-verification engine names.
package com.mbridge.msdk.interstitialvideo.out;

public class MBBidInterstitialVideoHandler {
}
