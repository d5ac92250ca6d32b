// Stand-in for the AdColony SDK: no ad server; only the types and members that the ad-verification engine names.
package com.adcolony.sdk;

public class AdColonyInterstitial {
}
