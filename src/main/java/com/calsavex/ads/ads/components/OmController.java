/*
 * Wraps the Open Measurement SDK to create measurement sessions for HTML and video ads and to
 * report impressions and video playback events to them. One shared instance from getInstance holds
 * the partner and the measurement script. init sets both only when it is the call that activates
 * the SDK. HTML sessions bind to the ad WebView; video sessions bind to a native view and carry
 * verification scripts built from a JSON vendor list. Both session kinds register optional
 * friendly obstructions and return null when the SDK is not active.
 */
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.tools.Utils;
import com.calsavex.ads.exceptions.ErrorLevel;
import com.iab.omid.library.displayio.Omid;
import com.iab.omid.library.displayio.ScriptInjector;
import com.iab.omid.library.displayio.adsession.AdEvents;
import com.iab.omid.library.displayio.adsession.AdSession;
import com.iab.omid.library.displayio.adsession.AdSessionConfiguration;
import com.iab.omid.library.displayio.adsession.AdSessionContext;
import com.iab.omid.library.displayio.adsession.CreativeType;
import com.iab.omid.library.displayio.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.displayio.adsession.ImpressionType;
import com.iab.omid.library.displayio.adsession.Owner;
import com.iab.omid.library.displayio.adsession.Partner;
import com.iab.omid.library.displayio.adsession.VerificationScriptResource;
import com.iab.omid.library.displayio.adsession.media.MediaEvents;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OmController {
    /**
     * Created lazily on the first getInstance call.
     */
    public static OmController instance;
    public Partner partner;
    public String scriptContent;

    public static OmController getInstance() {
        if(OmController.instance == null ) OmController.instance = new OmController();
        return OmController.instance;
    }

    /**
     * Each action name maps onto one MediaEvents call. mute and unmute both report the player's
     * current volume as a volume change, and unknown actions do nothing.
     */
    public void callVideoEvent(MediaEvents mediaEvents, String action, VideoPlayer player) {
        try {
            switch (action) {
                case "start":
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'start' with volume " + player.getVolumeLevel());
                    try {
                        // Duration is cast to float and sent with the current volume; if start
                        // rejects its arguments, the error is logged as a warning.
                        mediaEvents.start((float) player.getDuration(), player.getVolumeLevel());
                    } catch (IllegalArgumentException e) {
                        Controller.getInstance().logError(e.getMessage(), Log.getStackTraceString(e), ErrorLevel.ErrorLevelWarning);
                        e.printStackTrace();
                    }
                    break;
                case "skip":
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'skip'");
                    mediaEvents.skipped(); break;
                case "resume":
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'resume'");
                    mediaEvents.resume(); break;
                case "pause":
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'pause'");
                    mediaEvents.pause(); break;
                case "complete":
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'complete'");
                    mediaEvents.complete(); break;
                case "firstQuartile":
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'firstQuartile'");
                    mediaEvents.firstQuartile(); break;
                case "midpoint":
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'midpoint'");
                    mediaEvents.midpoint(); break;
                case "thirdQuartile":
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'thirdQuartile'");
                    mediaEvents.thirdQuartile(); break;
                case "mute":
                case "unmute":
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'volume change' with value " + player.getVolumeLevel());
                    mediaEvents.volumeChange(player.getVolumeLevel());break;
            }
        } catch (IllegalStateException e) {
            Log.e("com.calsavex.ads.ads", e.getLocalizedMessage());
        }
    }

    public AdSession createHtmlAdSession(WebView adView, View[] obstructions){
        if (!Omid.isActive()) {
            Log.i("com.calsavex.ads.ads", "Open Measurement SDK is not activated");
            return null;
        }

        AdSessionContext context = this.createHtmlSessionContext(adView);
        // HTML display creative, with impressions counted on viewability and native ownership for
        // both event sources.
        AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.HTML_DISPLAY,
                ImpressionType.VIEWABLE,
                Owner.NATIVE, Owner.NATIVE, true
        );

        AdSession session = AdSession.createAdSession(config, context);

        // The view is registered before obstructions are added and before start.
        session.registerAdView(adView);

        // Null entries are skipped, and an obstruction that throws is printed and skipped so the
        // remaining ones still register.
        if (obstructions != null) {
            for(View obstruction : obstructions) {
                if (obstruction == null) continue;
                try {
                    session.addFriendlyObstruction(
                            obstruction,
                            FriendlyObstructionPurpose.NOT_VISIBLE,
                            null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        session.start();
        Log.i("com.calsavex.ads.ads", "OM session start");
        return session;
    }

    public AdSession createVideoAdSession(View videoView, JSONArray vendors, View[] obstruction) {
        if (!Omid.isActive()) {
            Log.i("com.calsavex.ads.ads", "Open Measurement SDK is not activated");
            return null;
        }

        AdSession session = null;

        List<VerificationScriptResource> verificationList = new ArrayList<>();
        // Each vendor entry supplies vendorKey, url and params; a malformed URL or a rejected
        // argument drops only that vendor.
        for (int i = 0; i < vendors.length(); i++) {
            try {
                String vendorKey = vendors.optJSONObject(i).optString("vendorKey");
                URL verificationScriptURL = new URL(vendors.optJSONObject(i).optString("url"));
                String verificationParameters = vendors.optJSONObject(i).optString("params");
                VerificationScriptResource verificationScriptResource =
                        VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, verificationScriptURL, verificationParameters);
                verificationList.add(verificationScriptResource);
                Log.i("com.calsavex.ads.ads", "OM adding verification resource - vendor:" + vendorKey + " url:" + verificationScriptURL + " params" + verificationParameters);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        AdSessionConfiguration config = null;
        // Configuration, session creation and view registration share one try. An
        // IllegalArgumentException from any of them returns session as it stands: null unless
        // registerAdView was the call that threw.
        try {
            config = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO,
                ImpressionType.VIEWABLE,
                Owner.NATIVE, Owner.NATIVE, true
            );

        String customReferenceData = "";

        session = AdSession.createAdSession(
                config,
                AdSessionContext.createNativeAdSessionContext(partner, scriptContent, verificationList, customReferenceData, null)
        );

        session.registerAdView(videoView);

        Log.i("com.calsavex.ads.ads", "OM creating video ad session");

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return session;
        }

        // Same skipping rules as the HTML path: null entries are ignored and a failing obstruction
        // does not stop the rest.
        if (obstruction != null) {
            try {
                for (View o : obstruction) {
                    if(o == null) continue;
                    try {
                        session.addFriendlyObstruction(
                                o,
                                FriendlyObstructionPurpose.NOT_VISIBLE,
                                null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Returned without calling start, unlike the HTML path.
        return session;
    }

    public void impressionOccured(AdSession session, AdEvents adEvents) {
        // A null session does nothing; a null adEvents is created for this session on the spot.
        // Any exception is printed and swallowed.
        if (session == null) return;
        try {
            if (adEvents == null) adEvents = AdEvents.createAdEvents(session);

            adEvents.impressionOccurred();
            Log.i("com.calsavex.ads.ads", "OM impression event");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context){

        try {
            // Activation and partner/script setup run only when the SDK is not yet active, so a
            // later init leaves the fields as they are.
            if (!Omid.isActive()) {
                Omid.activate(context.getApplicationContext());
                // If activation did not take effect, the partner and script stay unset.
                if (!Omid.isActive()){
                    Log.e("com.calsavex.ads.ads", "Open Measurement SDK failed to activate");
                    return;
                }
                this.partner = createPartner();
                scriptContent = readScript();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public String injectScriptContentIntoHtml(String htmlPage) {
        // Adds the script read by init into the given HTML and returns the result.
        return ScriptInjector.injectScriptContentIntoHtml(scriptContent, htmlPage);
    }

    public final Partner createPartner() {
        return Partner.createPartner("Displayio", "4.7.8");
    }

    public final String readScript() {
        // Reads the bundled measurement script from a classpath resource, decoded as UTF-8.
        return
            Utils.getStringFromStream(
                this.getClass().getResourceAsStream("/scripts/omsdk-v1.js"),
                Charset.forName("UTF-8")
            );
    }

    public final AdSessionContext createHtmlSessionContext(WebView adView) {
        // Builds the HTML context from the saved partner and the ad WebView.
        return AdSessionContext.createHtmlAdSessionContext(partner, adView, "", null);
    }


}
