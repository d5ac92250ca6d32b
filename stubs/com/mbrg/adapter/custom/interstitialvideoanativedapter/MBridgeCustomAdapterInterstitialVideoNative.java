// Stand-in for the Mintegral adapter of Google Mobile Ads mediation: no ad server; a type that the ad-verification engine names.
package com.mbrg.adapter.custom.interstitialvideoanativedapter;

public class MBridgeCustomAdapterInterstitialVideoNative {
}
