// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads.nativead;

import java.util.List;

/** A native ad of a publisher-defined format: named text and image assets. */
public interface NativeCustomFormatAd {
    List<String> getAvailableAssetNames();
    CharSequence getText(String assetName);
    NativeAd.Image getImage(String assetName);
}
