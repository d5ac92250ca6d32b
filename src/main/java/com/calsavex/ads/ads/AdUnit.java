/*
 * Base of every ad unit: the ad's payload, its beacons (impression, click, metrics: GETs to the ad server), the
 * impression and its viewability check, the preload outcome broadcast to the AdProvider, and redirects to the browser.
 */
package com.calsavex.ads.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.calsavex.ads.Controller;
import com.calsavex.ads.DioGenericActivity;
import com.calsavex.ads.ads.components.OmController;
import com.calsavex.ads.ads.components.ViewabilityMeasurer;
import com.calsavex.ads.ads.supers.InterstitialAdInterface;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.listeners.AdEventListener;
import com.iab.omid.library.displayio.adsession.AdEvents;
import com.iab.omid.library.displayio.adsession.AdSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class AdUnit implements Ad {
    /** The preload outcome, heard by the AdProvider. */
    public interface OnPreloadListener {
        void onLoaded();

        void onError();

        void onNoFill();
    }

    public interface ScreenCaptureListener {
        void onScreenCaptured(com.calsavex.ads.ScreenCapture capture);
    }

    public boolean loaded;
    public boolean impressed;
    public boolean isWatermarkNeeded;
    public boolean beenRendered;
    public JSONObject data;
    public JSONObject options;
    public WeakReference<Context> context;
    public DioGenericActivity activity;
    public AdEventListener eventListener;
    public String placementId;
    public String id;
    public String requestId;
    public String clickUrl;
    public String format;
    public List<OnPreloadListener> preloadListeners = new ArrayList<>();
    public long openTime;
    public AdSession omAdSession;
    public AdEvents omAdEvents;

    /** Keeps the payload object itself: subclasses write into it after this. */
    public AdUnit(String placementId, JSONObject data, JSONObject options) {
        this.placementId = placementId;
        this.data = data;
        this.options = options;
        this.id = data.optString("id");
        this.clickUrl = data.optString("clickUrl", "");
        this.isWatermarkNeeded = data.optBoolean("watermark", false);
        this.context = new WeakReference<>(Controller.getInstance().getContext());
    }

    public static void callBeacon(String url) {
        if (url != null && !url.isEmpty()) Controller.getInstance().callUrl(url);
    }

    /** The pixels of a length in dp (the callers give dp). */
    public static int getPxToDp(int dp) {
        Context context = Controller.getInstance().getContext();
        float density = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static ProgressBar createProgressBar() {
        return new ProgressBar(Controller.getInstance().getContext(), null, android.R.attr.progressBarStyleHorizontal);
    }

    /** The ad server's impression beacon of this ad; a click is the same with "?click", a metric appends "&metric=". */
    public String generateImpBeacon() {
        return Controller.getApiUrl() + "beacon?imp&appId=" + Controller.getInstance().appId + "&placementId=" + placementId
                + "&adId=" + id + "&requestId=" + requestId;
    }

    public void callImpBeacon() {
        String beacon = data.optString("imp");
        callBeacon(beacon.isEmpty() ? generateImpBeacon() : beacon);
    }

    public void markImpressed() {
        if (impressed) return;
        openTime = System.currentTimeMillis();
        impressed = true;
        callImpBeacon();
        OmController.getInstance().impressionOccured(omAdSession, omAdEvents);
        if (eventListener != null) eventListener.onShown(this);
    }

    public boolean isImpressed() { return impressed; }

    /** A viewable impression: the ad still stands at the tracking percent after the given time. */
    public void registerMRCImpression(ViewabilityMeasurer measurer, int ms) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (measurer.getLastViewability() >= Controller.getInstance().getImpTrackingPercent()) mrcImpression();
        }, ms);
    }

    public void registerMRCImpression(View view, int ms) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view != null && ViewabilityMeasurer.isVisible(view)) mrcImpression();
        }, ms);
    }

    private void mrcImpression() {
        Controller.getInstance().logMessage("viewable impression of ad " + id, Log.DEBUG, "AdUnit");
        callBeacon(generateImpBeacon() + "&metric=mrcImpression");
    }

    public void setOmAdSession(AdSession session) {
        omAdSession = session;
        if (session != null) omAdEvents = AdEvents.createAdEvents(session);
    }

    /** Opens the URL in the browser. */
    public void redirect(String url) {
        Context ctx = context.get() != null ? context.get() : Controller.getInstance().getContext();
        if (url == null || url.isEmpty() || ctx == null) return;
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.w("AdUnit", "nothing opens " + url);
        }
    }

    public void close() {
        if (eventListener != null) eventListener.onClosed(this);
    }

    public void broadcastPreloadError() {
        for (OnPreloadListener listener : new ArrayList<>(preloadListeners)) listener.onError();
    }

    public void broadcastPreloadSuccess() {
        loaded = true;
        for (OnPreloadListener listener : new ArrayList<>(preloadListeners)) listener.onLoaded();
    }

    public int getWidth() { return data.optInt("w", 0); }

    public int getHeight() { return data.optInt("h", 0); }

    public void setFormat(String format) { this.format = format; }

    public String getPlacementId() { return placementId; }

    /** The MRAID placement type. */
    public String getPlacementType() {
        return this instanceof InterstitialAdInterface ? "interstitial" : "inline";
    }

    public boolean hasBeenRendered() { return beenRendered; }

    public abstract void render(Context context) throws DioSdkInternalException;

    public abstract void preload();

    public void getScreenScreenCapture(ScreenCaptureListener listener) {
        listener.onScreenCaptured(null);
    }

    @Override
    public void showAd(Context context) {
    }

    @Override
    public void setEventListener(AdEventListener listener) {
        eventListener = listener;
    }
}
