// Stand-in for the AppLovin mediation adapter: only named as a class literal, to key the network extras of a Google Mobile Ads request.
package com.google.ads.mediation.applovin;

public class AppLovinMediationAdapter {
}
