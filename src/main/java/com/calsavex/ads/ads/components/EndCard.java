/*
 * Shows an HTML end card as a full-screen interstitial, built from the campaign's "endCard"
 * object. The constructor parses markup, click URL, size and impression URLs into fields, then
 * copies the markup and click URL back into the campaign as "markup" and "clickTracking". showAd
 * renders only a loaded card, then clears the window background and locks orientation.
 * setupContainerFeatures wires the container callbacks: opening records the impression once, and
 * the close button or, once close is enabled, the back key hides and closes the ad.
 */
package com.calsavex.ads.ads.components;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.AdUnit;
import com.calsavex.ads.ads.Interstitial;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.exceptions.ErrorLevel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EndCard extends Interstitial.InterstitialHtml {
    public String markup;
    public String clickUrl;
    public int width;
    public int height;
    public List<String> impressionUrls = new ArrayList<>();

    private static final String TAG = "END_CARD";

    public EndCard(String placementId, JSONObject campaign, JSONObject placement) {
        super(placementId, campaign, placement);
        // Parsing runs after the parent constructor, so the parent sees the campaign before
        // "markup" and "clickTracking" are written below. If parsing fails early, the fields keep
        // their defaults.
        parseEndCard(placementId, campaign);

        try {
            campaign.put("markup", markup);
            campaign.put("clickTracking", clickUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callImpBeacon() {
        // Fires every parsed impression URL. An empty list only logs a warning, so no impression
        // beacon is sent.
        if (impressionUrls.size() > 0) {
            for (String beacon: impressionUrls) {
                AdUnit.callBeacon(beacon);
                Log.d(TAG, "Calling beacon for impression:  " + beacon);
            }
        } else {
            Controller.getInstance().logError("No impression beacon for endCard found", ErrorLevel.ErrorLevelWarning);
        }
    }

    @Override
    public void callMetricTracking(String event) {
        // "adLoad" is only logged for end cards. Every other event goes to the parent's tracking.
        if(event.equals("adLoad")) {
            Log.d(TAG, "Calling " + event + " method on EndCard (no beacon)");
        } else {
            super.callMetricTracking(event);
        }
    }

    public String getMarkup() {
        return this.markup;
    }

    public void lockOrientation(Activity activity) {
        // Keeps the orientation the card opened in. Any value other than portrait, including an
        // undefined one, selects user landscape.
        int currentOrientation = activity.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
    }

    @Override
    public void markImpressed() {
        // The impressed flag makes repeat calls from the open listener no-ops. openTime is set
        // before beacons and listeners run.
        if (!impressed) {
            Log.d(TAG, "Impression event on placement " + this.placementId);
            openTime = System.currentTimeMillis();
            impressed = true;
            callImpBeacon();
            OmController.getInstance().impressionOccured(this.omAdSession, this.omAdEvents);
            if (this.eventListener != null) this.eventListener.onShown(this);
        }
    }

    @Override
    public void setupContainerFeatures() {
        this.container.setFeature("closeButton", true);
        this.container.setFeature("rotate", false);
        this.container.setFeature("mraidAd", true);
        this.container.setOption("paddingY", (int)(0));
        this.container.setOption("paddingX", (int)(0));
        // The close button is configured with a 5000 delay, and the back key is enabled only when
        // the close-enabled callback fires.
        this.container.setOption("closeButtonDelay", 5000);

        // Computes one padding value from 5, applied to all four sides of the contained view
        // further down.
        int paddingPx = AdUnit.getPxToDp(5);

        this.container.getLayout().setBackgroundColor(Color.BLACK);

        this.container.setOnCloseListener(new Container.OnCloseListener() {
            @Override
            public void onClose() {
                setViewable(false);
                setContainerState("hidden");
                closeAd();
            }
        });

        this.container.setOnOpenListener(new Container.OnOpenListener() {
            @Override
            public void onOpen() {
                // The session is set before markImpressed, so impressionOccured below receives
                // this ad's session and events. The close button view is passed in the view array.
                EndCard.this.setOmAdSession(webView, new View[]{container.getCloseButtonContainedView()});
                markImpressed();
                // Starts the viewability check on the contained view with a threshold argument of
                // 1000.
                registerMRCImpression(container.getContainedView(), 1000);
            }
        });

        this.container.setOnCloseEnabledListener(new Container.OnCloseEnabledListener() {
            @Override
            public void onCloseEnabled() {

                // Without an activity, back stays disabled and no key listener is installed.
                if (activity == null) {
                    return;
                }

                activity.setBackEnabled(true);

                View webView = getCurrentWebView();
                if (webView != null) {
                    webView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                            // Only the key-down of back closes the ad and consumes the event. The
                            // key-up and other keys pass through unhandled.
                            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                                setViewable(false);
                                setContainerState("hidden");

                                closeAd();
                                return  true;
                            } else {
                                return  false;
                            }
                        }
                    });
                }
            }
        });

        View containerView = this.container.getContainedView();

        // Styling is skipped when the container has no contained view yet; the black layout
        // background above still applies.
        if (containerView != null) {
            containerView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    new int[] {Color.parseColor("#AAAAAA"), Color.parseColor("#DDDDDD")});
            gradientDrawable.setCornerRadius(15f);
            gradientDrawable.setStroke(3, Color.parseColor("#000000"));

            containerView.setBackground(gradientDrawable);
        }

    }

    @Override
    public void showAd(Context context) {
        // An unloaded card finishes the hosting context, which must be an Activity or the cast
        // throws.
        if (!this.loaded) {
            Log.d(TAG,"EndCard is not loaded, skipping EndCard ");
            ((Activity)context).finish();
            return;
        }
        this.context = new WeakReference<>(context);

        this.renderComponents();

        try {
            // If render throws, the transparent background and orientation lock are skipped and
            // the exception is only printed.
            this.render(context);
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.lockOrientation(activity);
        } catch (DioSdkInternalException e) {
            e.printStackTrace();
        }
    }

    public final void parseEndCard(String placementId, JSONObject campaign) {
        try {
            JSONObject endCard = campaign.getJSONObject("endCard");
            // requestId is set to the placement id, not to any value from the campaign.
            this.requestId = placementId;
            this.markup = endCard.optString("markup", "");
            this.clickUrl = endCard.optString("clickUrl", "");
            this.width = endCard.optInt("w", 0);
            this.height = endCard.optInt("h", 0);

            // A missing "impressions" array throws here after markup, click URL and size are
            // already set. The card then keeps those values with no impression URLs, and a bad
            // element leaves only the URLs read before it.
            JSONArray impressions = endCard.getJSONArray("impressions");
            for (int i = 0; i < impressions.length(); i++) {
                String url = impressions.getString(i);
                this.impressionUrls.add(url);
            }
            Log.d(TAG,"EndCard Initialized");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG,"EndCard Initialize Error    ");
        }
    }
}
