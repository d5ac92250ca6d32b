// Stand-in for the Reklamup AdMob banner custom event: only named as a class literal, to key the network extras of a Google Mobile Ads request.
package com.reklamup.ads.admob;

public class AdmobCustomEventBanner {
}
