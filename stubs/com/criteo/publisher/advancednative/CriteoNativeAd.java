// Stand-in for the Criteo publisher SDK's native ads: no ad server here; a native ad with its renderer; a tap on the ad-choice view is only logged.
package com.criteo.publisher.advancednative;

import android.util.Log;
import android.view.View;

public class CriteoNativeAd {
    private CriteoNativeRenderer renderer;

    void setRenderer(CriteoNativeRenderer renderer) {
        this.renderer = renderer;
    }

    public CriteoNativeRenderer getRenderer() {
        return renderer;
    }

    View getAdChoiceView(View nativeView) {
        return AdChoiceOverlayNativeRenderer.adChoiceView(nativeView);
    }

    void setAdChoiceClickableView(View view) {
        view.setOnClickListener(v -> Log.i("Criteo", "ad choice tapped"));
    }
}
