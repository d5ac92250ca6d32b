// Stand-in for the Chartboost SDK: no ad server; only the types and members that the ad-verification engine names.
package com.chartboost.sdk.ads;

public interface Ad {
}
