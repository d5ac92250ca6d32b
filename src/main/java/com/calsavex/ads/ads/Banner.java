/*
 * An HTML banner unit: the ad's markup in a web view inside its container; the impression counts once the opened ad
 * is visible at the placement's tracking percent.
 */
package com.calsavex.ads.ads;

import android.content.Context;
import android.view.View;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.components.ViewabilityMeasurer;
import com.calsavex.ads.ads.supers.HtmlAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class Banner extends HtmlAd {
    public final ViewabilityMeasurer viewabilityMeasurer = new ViewabilityMeasurer(50);

    public Banner(String placementId, JSONObject data, JSONObject options) {
        super(placementId, data, options);
    }

    @Override
    public void render(Context context) {
        this.context = new WeakReference<>(context);
        renderComponents();
        beenRendered = true;
        container.setOnOpenListener(() -> {
            if (impressed) return;
            setOmAdSession(webView, new View[] {});
            viewabilityMeasurer.addOnViewabilityChangeListener((percent, position) -> {
                collectAndTriggerEvent(percent);
                if (percent >= Controller.getInstance().getImpTrackingPercent() && !impressed) {
                    markImpressed();
                    registerMRCImpression(viewabilityMeasurer, 1000);
                }
            });
            viewabilityMeasurer.track(getView());
        });
    }

    public View getView() {
        return container.getLayout();
    }

    @Override
    public void close() {
        super.close();
        viewabilityMeasurer.stopTracking();
    }

    @Override
    public void setupContainerFeatures() {
    }

    @Override
    public void scaleWebView() {
    }

    @Override
    public void useCustomClose(boolean useCustomClose) {
    }

    @Override
    public void fallback() {
        setFallbackTriggered(true);
        callMetricTracking("fallback");
        for (OnPreloadListener listener : preloadListeners) {
            listener.onNoFill();
        }
    }
}
