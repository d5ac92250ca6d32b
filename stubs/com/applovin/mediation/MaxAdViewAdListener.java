// Stand-in for the AppLovin SDK (MAX): no ad server; only the types and members that the ad-verification engine names.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);
    void onAdCollapsed(MaxAd ad);
}
