// Stand-in for the AdMob mediation adapter: only named as a class literal, to key the network extras of a Google Mobile Ads request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
