/*
 * Full-screen ad units.
 */
package com.calsavex.ads.ads;

import android.content.Context;
import android.content.Intent;

import com.calsavex.ads.DioGenericActivity;
import com.calsavex.ads.ads.supers.HtmlAd;
import com.calsavex.ads.ads.supers.InterstitialAdInterface;
import com.calsavex.ads.exceptions.DioSdkInternalException;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class Interstitial {

    /** An HTML interstitial, shown in DioGenericActivity. */
    public static class InterstitialHtml extends HtmlAd implements InterstitialAdInterface {
        public InterstitialHtml(String placementId, JSONObject data, JSONObject options) {
            super(placementId, data, options);
        }

        @Override
        public void render(Context context) throws DioSdkInternalException {
            this.context = new WeakReference<>(context);
            renderComponents();
            beenRendered = true;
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

        @Override
        public void showAd(Context context) {
            context.startActivity(new Intent(context, DioGenericActivity.class)
                    .putExtra(DioGenericActivity.PLACEMENT_ID, placementId)
                    .putExtra(DioGenericActivity.REQUEST_ID, requestId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
