package com.mibefen.sdk.engine.mediators.gam.interstitial;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

/** The handle under which a Google Ad Manager interstitial is watched: the loaded ad is kept in it. */
public class AHGamInterstitialAd {
    private AdManagerInterstitialAd interstitialAd;

    public AdManagerInterstitialAd getGamInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(AdManagerInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
