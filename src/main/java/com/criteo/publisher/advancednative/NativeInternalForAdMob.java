/*
 * Static forwarders that let the AdMob mediation code reach members of CriteoNativeAd,
 * CriteoMediaView and CriteoMedia; each method only delegates.
 */
package com.criteo.publisher.advancednative;

import android.view.View;
import android.widget.ImageView;

import java.net.URL;

public class NativeInternalForAdMob {

    /**
     * Wraps the given renderer in AdChoiceOverlayNativeRenderer before setting it on the ad.
     */
    public static void setRenderer(CriteoNativeAd ad, CriteoNativeRenderer renderer) {
        ad.setRenderer(new AdChoiceOverlayNativeRenderer(renderer));
    }

    public static View getAdChoiceView(CriteoNativeAd ad, View view) {
        return ad.getAdChoiceView(view);
    }

    public static void setAdChoiceClickableView(CriteoNativeAd ad, View view) {
        ad.setAdChoiceClickableView(view);
    }

    public static ImageView getImageView(CriteoMediaView criteoMediaView) {
        return criteoMediaView.getImageView();
    }

    public static URL getImageUrl(CriteoMedia media) {
        return media.getImageUrl();
    }

}
