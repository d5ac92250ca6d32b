/*
 * Exposes a JavaScript bridge that an ad creative in a WebView calls to query and drive its
 * container, using MRAID-style names such as expand properties, state and supports. Each bridge
 * method forwards to the MraidAd held in ad. Getters return its values directly on the calling
 * thread. Actions that change state or UI (close, open, playVideo, setExpandProperties,
 * setOrientationProperties, unload, fallback) are posted to handler, so they run on that handler's
 * thread. supports answers feature queries through MraidHelper, and createCalendarEvent turns a
 * JSON event description into a calendar insert intent.
 */
package com.calsavex.ads.ads.components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MraidAdController {
    /**
     * The host ad view implements this contract, and the bridge reaches the ad only through these
     * methods; string values such as positions, sizes and properties pass to the creative
     * unchanged.
     */
    public interface MraidAd {
        String getContainerState();
        void closeAd();
        Context getContext();
        String getPlacementType();
        WebView getCurrentWebView();
        String getCurrentAppOrientation();
        String getCurrentPosition();
        String getDefaultPosition();
        String getExpandProperties();
        void setExpandProperties(String properties);
        void openUri(Uri uri);
        void playVideo(Uri uri);
        boolean isViewable();
        void setViewable(boolean viewable);
        boolean isRedirectDisabled();
        String getMaxSize();
        String getScreenSize();
        String getOrientationProperties();
        void setOrientationProperties(String properties);
        void setContainerState(String state);
        void fallback();
        void setFallbackTriggered(boolean fallbackTriggered);
        void adLoaded();
        boolean isFallbackTriggered();
        void useCustomClose(boolean useCustomClose);
        boolean isMraidEnvObjectCreated();
        void setMraidEnvObjectCreated(boolean mraidEnvObjectCreated);
        void createMraidEnvObject();
        void logSslError(String url, String errorName);
        void triggerError(String message, String action);
    }

    /**
     * The target of every bridge call. Posted runnables read this field when they run, not when
     * they are posted, so replacing it redirects work that is already queued.
     */
    public MraidAd ad;
    /**
     * Must be bound to the thread allowed to touch the ad's views, because JavascriptInterface
     * calls arrive on a WebView worker thread.
     */
    public Handler handler;

    public MraidAdController(Handler handler, MraidAd ad){
        this.ad = ad;
        this.handler = handler;
    }

    @JavascriptInterface
    public void close() {
        // Posted because the bridge call arrives off the UI thread. Viewable is cleared and the
        // state is set to hidden before closeAd runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad.setViewable(false);
                ad.setContainerState("hidden");
                ad.closeAd();
            }
        });
    }

    @JavascriptInterface
    @Deprecated
    public boolean isViewable() {
        return ad.isViewable();
    }

    @JavascriptInterface
    public String getVersion(){
        // A fixed version string reported to the creative, independent of the ad.
        return "3.0";
    }

    @JavascriptInterface
    public boolean isRedirectDisabled(){
        return ad.isRedirectDisabled();
    }

    @JavascriptInterface
    public void open(final String uri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Uri.parse does not validate, so a malformed string still reaches openUri as a
                // Uri.
                MraidAdController.this.ad.openUri(Uri.parse(uri));
            }
        });
    }

    @JavascriptInterface
    public String getExpandProperties() {
        return ad.getExpandProperties();
    }

    @JavascriptInterface
    public void setExpandProperties (final String properties) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad.setExpandProperties(properties);
            }
        });
    }

    @JavascriptInterface
    public boolean resize() { return true; }

    @JavascriptInterface
    public String getMaxSize() { return ad.getMaxSize(); }

    @JavascriptInterface
    public String getScreenSize() { return ad.getScreenSize(); }

    @JavascriptInterface
    public void playVideo(final String uri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad.playVideo(Uri.parse(uri));
            }
        });
    }

    @JavascriptInterface
    public String getDefaultPosition() {
        return this.ad.getDefaultPosition();
    }

    @JavascriptInterface
    public String getCurrentPosition() {
        return this.ad.getCurrentPosition();
    }

    @JavascriptInterface
    public String getCurrentAppOrientation() {
        return this.ad.getCurrentAppOrientation();
    }

    @JavascriptInterface
    public void setOrientationProperties(final String properties) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad.setOrientationProperties(properties);
            }
        });
    }

    @JavascriptInterface
    public String getOrientationProperties() {
        return this.ad.getOrientationProperties();
    }

    @JavascriptInterface
    public String getPlacementType() {
        return this.ad.getPlacementType();
    }

    @JavascriptInterface
    public String getState() {
        return this.ad.getContainerState();
    }

    @JavascriptInterface
    public void unload(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike close, this leaves the viewable flag and container state untouched and
                // only calls closeAd.
                MraidAdController.this.ad.closeAd();
            }
        });
    }

    @JavascriptInterface
    public void fallback(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same order as close (not viewable, then hidden), but ends in the ad's fallback
                // path instead of closeAd.
                ad.setViewable(false);
                ad.setContainerState("hidden");
                ad.fallback();

            }
        });
    }

    @JavascriptInterface
    public void adLoaded(){
        // Runs directly on the bridge thread rather than through handler, so adLoaded is called
        // off the UI thread.
        this.ad.adLoaded();
    }

    @JavascriptInterface
    public boolean supports(String feature) {
        Context context = this.ad.getContext();
        boolean supported = false;

        // Without a context no feature can be checked, so every feature reports false.
        if (context == null) {
            return supported;
        }

        switch (feature) {
            // tel and sms share one check, whether the device declares telephony; whether an app
            // handles such intents is not checked.
            case "tel":
            case "sms":
                PackageManager pm = context.getPackageManager();
                supported = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
                break;
            case "storePicture":
                supported = MraidHelper.isStorePictureSupported(context);
                break;
            case "calendar":
                supported = MraidHelper.isCalendarAvailable(context);
                break;
            case "inlineVideo":
                // The inline video check needs an Activity for its window flags; with any other
                // context type the feature stays false.
                if (context instanceof Activity) {
                    supported = MraidHelper.isInlineVideoAvailable((Activity) context, this.ad.getCurrentWebView());
                }
                break;
            case "location":
                supported = MraidHelper.isGPSLocationAccessAvailable(context);
                break;
            // Unknown names, including names that differ only in case, report false.
            default:
                break;
        }

        return supported;
    }

    @JavascriptInterface
    @Deprecated
    public void useCustomClose(boolean custom) {
        // Called directly on the bridge thread, not posted to handler.
        this.ad.useCustomClose(custom);
    }

    @JavascriptInterface
    public void createCalendarEvent(String calendarEventJson) {
        DateFormat dateFormat;
        Date start;
        Date end;
        JSONObject params;
        try {
            params = new JSONObject(calendarEventJson);

            // description and start are required; end, location and summary are optional.
            if (!params.has("description") || !params.has("start")) {
                this.ad.triggerError("Unable to create calendar event: invalid parameters", "createCalendarEvent");
                return;
            }

            // Expects year-month-day, a literal T, then hours and minutes with no seconds, then a
            // time zone. Any other shape throws ParseException and reports invalid parameters.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZZZZZ");
            String startParam = params.getString("start");

            try {
                start = dateFormat.parse(startParam);

                end = null;
                if (params.has("end")) {
                    end = dateFormat.parse( params.getString("end"));
                }

                String description = params.getString("description");
                // description becomes the event title, while the optional summary fills the
                // event's description field.
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setType("vnd.android.cursor.item/event")
                        .putExtra(CalendarContract.Events.TITLE, params.getString("description"))
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
                // Without end, no end time extra is sent.
                if(end != null)
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
                if (params.has("location"))
                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, params.getString("location"));
                if (params.has("summary"))
                    intent.putExtra(CalendarContract.Events.DESCRIPTION, params.getString("summary"));


                // If the context is not an Activity, the cast throws and the intent is started
                // from the plain context with FLAG_ACTIVITY_NEW_TASK, which starting an activity
                // outside an Activity requires. The request code 999 applies only to the Activity
                // path.
                try {
                    ((Activity) this.ad.getContext()).startActivityForResult(intent, 999);
                } catch (ClassCastException e) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.ad.getContext().startActivity(intent);
                }

            } catch (ParseException e) {
                // A bad start or end date reports the same invalid-parameters error as a missing
                // key.
                this.ad.triggerError("Unable to create calendar event: invalid parameters", "createCalendarEvent");
            } catch (ActivityNotFoundException e) {
                // This catch encloses both launch paths, so a missing calendar handler is reported
                // either way.
                this.ad.triggerError("Unable to create calendar event: no calendar app available", "createCalendarEvent");
            }
        } catch (JSONException e) {
            // Malformed JSON ends here and is reported with the same message as missing keys.
            e.printStackTrace();
            this.ad.triggerError("Unable to create calendar event: invalid parameters", "createCalendarEvent");
        }
    }

    /**
     * Static accessor that returns the ad bound to the given controller.
     */
    public static MraidAd getAd(MraidAdController controller) {
        return controller.ad;
    }
}
