/*
 * Tracks an AppLovin MRAID interstitial. The adapter config combines a player config that mutes
 * the audio track with the names of the fullscreen activities that can show the ad. On load,
 * creative JSON is read from the wrapper and its URLs are extracted, and the direct mediation
 * listener is told that validation happens on display. On show, the ad WebView is looked up inside
 * the shown object, then tracked and scanned against those URLs. The code then polls for the
 * fullscreen activity to find the player view, and finds the WebView there if it was not found
 * earlier. adManager holds the network config and is fetched again on refresh.
 */
package p.haeg.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.ApplovinAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class ApplovinMraidInterstitialAd extends AdAdapterBase {

    public AppLovinInterstitialConfig adManager;

    /**
     * This stays null until onAdLoaded runs. showAd reads it and release empties it.
     */
    public Set<String> extractedUrls;

    public static AdAdapterConfig2 createAdConfig(AdLoadParams params) {
        FeaturesParams config = new FeaturesParams(
            params.getCallbacks(),
            params.getScope(),
            AdSdk.APPLOVIN,
            AdFormat.INTERSTITIAL,
            getKnownActivityClasses(),
            false,
            createPlayerConfig(params));

        return new AdAdapterConfig2(config);
    }

    /**
     * The player config ties the MRAID audio-track object type to the default dispatcher for work
     * and the main dispatcher, and it is owned by the ad.
     */
    public static AdRefreshCallback createPlayerConfig(AdLoadParams params) {
        return new AudioTrackMuter(new PlayerParams (
            AdSdk.APPLOVIN,
            AdFormat.INTERSTITIAL,
            MarkupType.MRAID,
            params.getScope(),
            AdObjectType.APPLOVIN_INTERSTITIAL_MRAID_AUDIO_TRACK,
            Dispatchers.getDefault(),
            Dispatchers.getMain(),
            AdObjectType.APPLOVIN_INTERSTITIAL_MRAID_AUDIO_TRACK.toString(),
            PlayerConfigOwner.AD
        ));
    }

    /**
     * A new list is built on every call, so callers may change it without affecting each other.
     */
    public static List<String> getKnownActivityClasses() {
        List<String> activityClasses = new ArrayList<>();
        activityClasses.add("com.applovin.adview.AppLovinFullscreenActivity");
        activityClasses.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return activityClasses;
    }
    public ApplovinMraidInterstitialAd(@NonNull AdLoadParams params) {
        // The last argument tells the base class whether params carries an adapter.
        super(params, createAdConfig(params), params.getAdapter() != null);
        initAdManager();
        initialize(params.getAdObject(), params.getEventsBridge(), null,
            new HtmlFileUrlRewriter());
    }

    public void refresh() {
        initAdManager();
    }

    public void attachAudioTracker() {
        // The zone cleanup applies only when AdMob or GAM mediates the ad.
        if (getAdLoadParams().getEventsBridge().getSdk() == AdSdk.ADMOB || getAdLoadParams().getEventsBridge().getSdk() == AdSdk.GAM) {
            // Without the AppLovin adapter class on the classpath, nothing is looked up.
            if (!ClassUtils.isClassAvailable("com.applovin.mediation.ApplovinAdapter")) {
                return;
            }
            if (getAdLoadParams().getEventsBridge().getBundle() == null) {
                return;
            }
            // The zone id comes from the server parameters. A missing or empty value ends the
            // cleanup.
            String zoneId = getAdLoadParams().getEventsBridge().getBundle().getString("zone_id");
            if (TextUtils.isEmpty(zoneId)) {
                return;
            }
            // The adapter is located inside the mediation ad by following the md path from the
            // adapter config.
            ApplovinAdapter applovinAdapter = ObjectSearch.findAndCache(
                AdObjectType.APPLOVIN_INTERSTITIAL_ADAPTER,
                ApplovinAdapter.class,
                getAdLoadParams().getEventsBridge().getAd(),
                adManager.getAcConfig().getMd());
            if (applovinAdapter == null) {
                return;
            }
            // Drop this zone from the adapter's internal map
            Field siaField = ReflectionUtils.findField(applovinAdapter.getClass(), adManager.getAcConfig().getKey());
            Object siaValue = siaField == null ? null : ReflectionUtils.getFieldValue(applovinAdapter, siaField);
            Map siaManagers = siaValue instanceof Map ? (Map) siaValue : null;
            // The map is found by the field name given in config. A failure during removal is
            // reported, not thrown.
            if (siaManagers != null) {
                try {
                    siaManagers.remove(zoneId);
                } catch (Exception e) {
                    MibeFenLogger.reportException(e);
                }
            }
        }
    }

    public final void initAdManager() {
        // The cast relies on the config registered for APPLOVIN and INTERSTITIAL being an
        // ApplovinInterstitialConfig.
        adManager = (AppLovinInterstitialConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata data) {
        AdRefHolder<?> metaData = getAdLoadParams().getMediationAd();
        // Without ad metadata the existing adWrapper is left unchanged.
        if (metaData == null)
            return;
        adWrapper = new AppLovinInterstitialAdapter(ad, data, null, (AdRecord) metaData);
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        adWrapper.onAdLoaded(ad);
        AdRefHolder metaData = adWrapper.getErrorInfo();
        // Creative data is used only when present, and the cast requires it to be a JSONObject.
        // Otherwise null is passed on for URL extraction.
        JSONObject adCreativeJson = (metaData == null || metaData.getData() == null) ? null : (JSONObject) metaData.getData();
        extractedUrls = ClassUtils.extractUrls(adCreativeJson == null ? null : adCreativeJson.toString());
        // This reports AD_VALIDATED_ON_DISPLAY, because the actual check happens in showAd.
        getAdLoadParams().getReporter().notifyNotVerified(getAdLoadParams().getEventsBridge().getReferent(), AdFormat.INTERSTITIAL, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, AdSdk.APPLOVIN, getAdLoadParams().getVerificationListener());
    }

    @Override
    public void onAdDisplayed(Object metaDataObject) {
        super.onAdDisplayed(metaDataObject);

        // The WebView is located inside the shown object using the md path for the mediation SDK
        // and the INTERSTITIAL format.
        WebView adViewRef = ObjectSearch.findAndCache(
            AdObjectType.APPLOVIN_INTERSTITIAL_WEBVIEW,
            WebView.class,
            metaDataObject,
            adManager.getWvConfig().getActualMd(adWrapper.getSdk(), AdFormat.INTERSTITIAL)
        );

        if (adViewRef != null) {
            viewCallback.attachView(adViewRef);
            // A local copy is null-checked so the value read and the value used are the same.
            Set<String> urls = extractedUrls;
            if (urls != null) {
                viewCallback.hasBlockedView(new WeakReference<WebView>(adViewRef), urls);
            }
        }
        List<String> knownActivityClasses = getKnownActivityClasses();
        // If none of the known activity classes is present, the code stops before any polling
        // starts.
        if (!ClassUtils.isAnyClassAvailable(knownActivityClasses)) {
            MibeFenLogger.reportSevereFlag("We do not have known class for applovin, so do not extracting Applovin Activity!!!", true);
            return;
        }

        // The lambda needs an effectively final copy in order to tell whether a WebView was
        // already found.
        WebView finalAdViewRef = adViewRef;

        // Poll for the fullscreen activity, then look for its player and web view
        DynamicPoller.factory.startPolling(
            new CoroutineConfig(
                adManager.getDynamicPollerConfig().getInitialDelayMS(),
                adManager.getDynamicPollerConfig().getTimeoutMS(),
                adManager.getDynamicPollerConfig().getDelayMultiplayer(),
                getAdLoadParams().getScope(),
                ApplovinMraidInterstitialAd.class.getSimpleName(),
                AppLovinFullscreenActivity.class.getSimpleName()
            ),
            () -> {
                // The supplier yields null until the current activity is an
                // AppLovinFullscreenActivity. The polling config sets the initial delay, timeout
                // and delay multiplier.
                Activity currentActivity = ReflectionUtils.getCurrentActivity();
                return (currentActivity instanceof AppLovinFullscreenActivity) ? (AppLovinFullscreenActivity) currentActivity : null;
            },
            (fullscreenActivity) -> {
                if (fullscreenActivity != null) {
                    // The player view is found by the package keys listed in the MRAID player
                    // config.
                    String[] keys = adManager.getAdPlayerConfig(MarkupType.MRAID).getPlayerViewPackageKeys().toArray(new String[0]);
                    View exoPlayer = ViewFinder.findViewByPackage(fullscreenActivity, keys);
                    if (exoPlayer != null) {
                        getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, exoPlayer);
                    } else {
                        MibeFenLogger.reportSevereFlag("Can not extract exoplayer for Applovin Interstitial Mraid Ad Network, so can not start AudioTrack extractor", true);
                    }
                    adWrapper.show(fullscreenActivity);
                    getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, fullscreenActivity);
                    // The decor view tree is searched only when the earlier lookup inside the ad
                    // object found nothing, so the same WebView is not tracked twice.
                    if (finalAdViewRef == null) {
                        WebView adViewRef2 = WebViewUtils.findWebView(fullscreenActivity.getWindow().getDecorView().getRootView());
                        viewCallback.attachView(adViewRef2);
                        Set<String> urls2 = extractedUrls;
                        if (urls2 != null) {
                            viewCallback.hasBlockedView(new WeakReference<WebView>(adViewRef2), urls2);
                        }
                    }
                }
                // The Kotlin function type requires Unit as its return value.
                return Unit.INSTANCE;
            });
    }

    @Override
    public void release() {
        // The AppLovin adapter's entry of this zone goes with the ad.
        attachAudioTracker();
        super.release();
        // The set is emptied but the field is not set to null.
        Set<String> urls = extractedUrls;
        if (urls != null)
            urls.clear();
    }

}
