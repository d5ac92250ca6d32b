/*
 * Adapts an AppLovin interstitial whose ad object is a JSON payload to the shared adapter flow.
 * The constructor builds feature parameters (the known fullscreen activity class names and an
 * audio-track player config), loads the AppLovin interstitial config into `interstitial`, and then
 * initialises the adapter. onAdObjectReady stores an AppLovinInterstitialAdapter in adAdapter, and
 * extractJson and onAdDisplayed read through it, so that call must come first. On display the
 * class fires display events, shows the adapter on the AppLovin fullscreen activity, posts webview
 * events and looks for the player view. clearAdapterZone drops this zone's cached entry from the
 * ApplovinAdapter map when the ad runs through AdMob or GAM mediation.
 */
package p.haeg.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.ApplovinAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class ApplovinInterstitialAd extends BaseAdAdapter {

    /**
     * Set by initAdLoader in the constructor; clearAdapterZone, sendWebViewEvent and onAdDisplayed
     * all dereference it.
     */
    public AppLovinInterstitialConfig interstitial;

    public ApplovinInterstitialAd(@NonNull
    AdLoadParams adLoadParams) {
        super(adLoadParams, createAdParams(adLoadParams));
        // Runs before initAdapter so that `interstitial` is already set when the adapter is
        // initialised.
        initAdLoader();
        attachVerifiedAd(adLoadParams.getAdObject(), adLoadParams.getEventsBridge(), null);
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists; the false
     * flag and player config go into the same FeaturesParams.
     */
    public static AdAdapterConfig2 createAdParams(AdLoadParams adLoadParams) {
        return new AdAdapterConfig2(new FeaturesParams(
                adLoadParams.getEventBus(),
                adLoadParams.getScope(),
                AdSdk.APPLOVIN, AdFormat.INTERSTITIAL,
                getKnownActivityClasses(),
                false,
                createPlayerConfig(adLoadParams)
        ));
    }

    /**
     * Builds an AudioTrackMuter for JSON markup, passing the default and main coroutine
     * dispatchers and the audio-track object type both as the enum and as its toString() value.
     */
    public static AdRefreshCallback createPlayerConfig(AdLoadParams adLoadParams) {
        return new AudioTrackMuter(new PlayerParams(AdSdk.APPLOVIN,
                AdFormat.INTERSTITIAL,
                MarkupType.JSON,
                adLoadParams.getScope(),
                AdObjectType.APPLOVIN_INTERSTITIAL_JSON_AUDIO_TRACK,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                AdObjectType.APPLOVIN_INTERSTITIAL_JSON_AUDIO_TRACK.toString(),
                PlayerConfigOwner.AD
        ));
    }

    /**
     * Returns a new mutable list on every call; onAdDisplayed checks the current activity against
     * these two class names.
     */
    public static List<String> getKnownActivityClasses() {
        List<String> knownClasses = new ArrayList<>();
        knownClasses.add("com.applovin.adview.AppLovinFullscreenActivity");
        knownClasses.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return knownClasses;
    }

    @Nullable
    @Override
    public JSONObject extractJson(@NonNull
    Object ad) {
        // Ignores `ad` and returns the object held by the current adapter's wrapper, or null when
        // there is no wrapper or the wrapper holds nothing.
        JSONObject adJson = null;
        AdRefHolder currentHolder = adAdapter.getErrorInfo();
        if (currentHolder == null) {
            return null;
        }
        Object adObj = currentHolder.getRef();
        if (adObj != null) {
            adJson = (JSONObject) adObj;
        }
        return adJson;
    }

    @Override
    public void release() {
        // The AppLovin adapter's entry of this zone goes with the ad.
        clearAdapterZone();
        super.release();
    }

    public void clearAdapterZone() {
        // Only AdMob / GAM mediation keeps AppLovin ads cached per zone inside ApplovinAdapter
        if (getAdLoadParams().getEventsBridge().getSdk() == AdSdk.ADMOB || getAdLoadParams().getEventsBridge().getSdk() == AdSdk.GAM) {
            // the adapter class may be absent at runtime, so it is checked by name
            if (!ClassUtils.isClassAvailable("com.applovin.mediation.ApplovinAdapter")) {
                return;
            }
            // Without a mediation bundle there is no zone id to look up.
            if (getAdLoadParams().getEventsBridge().getBundle() == null) {
                return;
            }
            // The zone id is the key of the adapter's per-zone map; a null or empty id ends the
            // clear here.
            String zoneId = getAdLoadParams().getEventsBridge().getBundle().getString("zone_id");
            if (TextUtils.isEmpty(zoneId)) {
                return;
            }
            // Finds the ApplovinAdapter from the config's target object using the interstitial
            // settings' md value, and caches the result under APPLOVIN_INTERSTITIAL_ADAPTER.
            ApplovinAdapter adapter = ObjectSearch.findAndCache(AdObjectType.APPLOVIN_INTERSTITIAL_ADAPTER, ApplovinAdapter.class, getAdLoadParams().getEventsBridge().getAd(), interstitial.getAcConfig().getMd());
            if (adapter == null) {
                return;
            }


            // The field name comes from the ad settings' key, so the map is located by
            // configuration; a null result is skipped below.
            Field mapField = ReflectionUtils.findField(adapter.getClass(), interstitial.getAcConfig().getKey());
            Object mapValue = mapField == null ? null : ReflectionUtils.getFieldValue(adapter, mapField);
            Map incentivizedInterstitialMap = mapValue instanceof Map ? (Map) mapValue : null;

            // A failing remove (for example UnsupportedOperationException from an unmodifiable
            // map) is reported and not rethrown, so clearAdapterZone still returns normally.
            try {
                if (incentivizedInterstitialMap != null) {
                    incentivizedInterstitialMap.remove(zoneId);
                }
            } catch (Exception e) {
                MibeFenLogger.reportException(e);
            }
        }
    }

    public final void initAdLoader() {
        this.interstitial = (AppLovinInterstitialConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
    }


    @Override
    public void createVastDelegate(Object mAdShow, AdMetadata adData) {
        // The listener is cast to AdRecord for the new wrapper; when there is no listener,
        // adAdapter keeps whatever value it already had.
        AdRefHolder<?> adapterListener = getAdLoadParams().getMediationAd();
        if (adapterListener == null) return;
        adAdapter = new AppLovinInterstitialAdapter(mAdShow, adData, AdCreativeType2.INTERSTITIAL_AD_JSON, (AdRecord) adapterListener);
    }


    /**
     * Posts a scoped context with the object to inspect, the JSON config's md value,
     * blockDetector, this class and a stage label such as "onAdLoadedExcludeData" or
     * "onAdDisplayed".
     */
    public final void sendWebViewEvent(Object waitFor, String stateMessage) {
        WebViewExtractor.extract(new ScopedAdContext(
                getAdLoadParams().getScope(),
                AdObjectType.APPLOVIN_INTERSTITIAL_JSON_WEBVIEW,
                waitFor,
                interstitial.getWvConfig().getJsonMD(),
                blockDetector,
                ApplovinInterstitialAd.class,
                stateMessage
        ));
    }


    @Nullable
    @Override
    public Object createAdObject(@Nullable Object adData, @Nullable String error) {
        // Only posts the webview event; the data passes through unchanged and `error` is not used.
        sendWebViewEvent(adData, "onAdLoadedExcludeData");
        return adData;
    }

    @Nullable
    @Override
    public Object extractAdData(@Nullable Object adData) {
        // Always null, so this adapter extracts no ad data at this step.
        return null;
    }


    @Override
    public void onAdDisplayed(@Nullable Object mAd) {
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, mAd);
        // If the current activity is not one of the two AppLovin fullscreen classes, a severe flag
        // is logged and nothing after the display event runs.
        Activity current = ReflectionUtils.getCurrentActivity();
        if (current == null || !getKnownActivityClasses().contains(current.getClass().getName())) {
            MibeFenLogger.reportSevereFlag("We do not have known class for applovin, so do not extracting Applovin Activity!!!", true);
            return;
        }
        Activity applovinActivity = ReflectionUtils.getCurrentActivity();
        // show is called only for an AppLovinFullscreenActivity instance; the events below fire
        // for whatever activity was found.
        if (applovinActivity instanceof AppLovinFullscreenActivity) {
            adAdapter.show(applovinActivity);
        }
        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, applovinActivity);
        sendWebViewEvent(applovinActivity, "onAdDisplayed");

        // Searches the activity's views by the player-view package keys of the JSON player config;
        // a match is sent as player data so that audio-track extraction can start.
        View container = ViewFinder.findViewByPackage(applovinActivity, interstitial.getAdPlayerConfig(MarkupType.JSON).getPlayerViewPackageKeys().toArray(new String[0]));
        if (container != null) {
            getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, container);
        } else {
            MibeFenLogger.reportSevereFlag("Can not extract exoplayer for Applovin Interstitial Json Ad Network, so can not start AudioTrack extractor", true);
        }
        // A second webview event, this time for the ad object itself, follows the one for the
        // activity, so both are inspected.
        sendWebViewEvent(mAd, "onAdDisplayed");
    }


}
