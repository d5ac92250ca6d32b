// Stand-in for the AppLovin legacy mediation adapter: only named as a class literal, to key the network extras of a Google Mobile Ads request.
package com.applovin.mediation;

public class ApplovinAdapter {
}
