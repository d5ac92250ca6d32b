/*
 * Full-screen ad units.
 */
package com.calsavex.ads.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calsavex.ads.Controller;
import com.calsavex.ads.InterstitialPlacement;

import com.calsavex.ads.DioGenericActivity;
import com.calsavex.ads.ads.supers.HtmlAd;
import com.calsavex.ads.ads.supers.InterstitialAdInterface;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.exceptions.ErrorLevel;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class Interstitial {

    /** An HTML interstitial, shown in DioGenericActivity. */
    public static class InterstitialHtml extends HtmlAd implements InterstitialAdInterface {
        public InterstitialHtml(String placementId, JSONObject data, JSONObject options) {
            super(placementId, data, options);
        }

        /** Shows the ad as the content of its DioGenericActivity. */
        @Override
        public void render(Context context) throws DioSdkInternalException {
            if (activity == null) throw new DioSdkInternalException("no activity to show the interstitial in", ErrorLevel.ErrorLevelError);
            this.context = new WeakReference<>(context);
            RelativeLayout layout = container.getLayout();
            if (layout.getParent() instanceof ViewGroup) ((ViewGroup) layout.getParent()).removeView(layout);
            activity.setContentView(layout);
            beenRendered = true;
        }

        /** A close button after the ad's delay (its "xButtonAfter" seconds, else the placement's); then back closes too. */
        @Override
        public void setupContainerFeatures() {
            int delaySec = data.optInt("xButtonAfter", -1);
            if (delaySec < 0) {
                try {
                    delaySec = ((InterstitialPlacement) Controller.getInstance().getPlacement(placementId)).getCloseButtonDelay();
                } catch (DioSdkException | ClassCastException e) {
                    delaySec = 5;
                }
            }
            container.setFeature("closeButton", true);
            container.setFeature("rotate", true);
            container.setFeature("mraidAd", true);
            container.setOption("closeButtonDelay", delaySec * 1000);
            container.getLayout().setBackgroundColor(Color.BLACK);
            container.setOnCloseListener(() -> {
                setViewable(false);
                setContainerState("hidden");
                closeAd();
            });
            container.setOnOpenListener(() -> {
                setOmAdSession(webView, new View[] {container.getCloseButtonContainedView()});
                markImpressed();
                registerMRCImpression(container.getContainedView(), 1000);
            });
            container.setOnCloseEnabledListener(() -> {
                if (activity != null) activity.setBackEnabled(true);
            });
        }

        /** The page fills the screen. */
        @Override
        public void scaleWebView() {
            ViewGroup.LayoutParams params = adLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            adLayout.setLayoutParams(params);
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

        /** Opens DioGenericActivity, which shows the ad as its content. */
        @Override
        public void showAd(Context context) {
            if (context instanceof DioGenericActivity) {
                this.context = new WeakReference<>(context);
                renderComponents();
                try {
                    render(context);
                } catch (DioSdkInternalException e) {
                    ((DioGenericActivity) context).finish();
                }
                return;
            }
            context.startActivity(new Intent(context, DioGenericActivity.class)
                    .putExtra(DioGenericActivity.PLACEMENT_ID, placementId)
                    .putExtra(DioGenericActivity.REQUEST_ID, requestId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
