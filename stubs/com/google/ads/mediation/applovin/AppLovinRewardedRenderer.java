// Stand-in for the AppLovin adapter of Google Mobile Ads mediation: no ad server; a type that the ad-verification engine names.
package com.google.ads.mediation.applovin;

public class AppLovinRewardedRenderer {
}
