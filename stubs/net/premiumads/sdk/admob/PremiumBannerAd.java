// Stand-in for the PremiumAds AdMob banner custom event: only named as a class literal, to key the network extras of a Google Mobile Ads request.
package net.premiumads.sdk.admob;

public class PremiumBannerAd {
}
