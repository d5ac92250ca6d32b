package com.mibefen.sdk.engine.mediators.admob.interstitial;

/** The handle under which an AdMob interstitial is watched. */
public class AHAdMobInterstitialAd {
}
