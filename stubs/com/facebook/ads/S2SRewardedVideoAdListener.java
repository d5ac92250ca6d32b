// Stand-in for the Meta Audience Network SDK: no ad server; only the types and members that the ad-verification engine names.
package com.facebook.ads;

public interface S2SRewardedVideoAdListener {
    void onAdLoaded(Ad ad);
    void onError(Ad ad, AdError adError);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
    void onRewardedVideoCompleted();
    void onRewardedVideoClosed();
    void onRewardServerSuccess();
    void onRewardServerFailed();
}
