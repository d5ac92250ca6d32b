package com.mibefen.sdk.engine.mediators.adcolony.interstitial;

/** The handle under which the publisher's AdColony interstitial is watched (its loader's ad object). */
public class AdColonyInterstitialWrapper {
}
