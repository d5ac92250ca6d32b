/*
 * Adapts a rewarded ad from the AppLovin SDK to the shared adapter base. The constructor builds a
 * feature pipeline, loads the network config into provider and then calls initialize. When the ad
 * loads, the keys of the load listener's JSON data are kept in extractedKeys, and the ad is
 * reported as validated only at display. When the ad is shown, its WebView is looked up through a
 * config path; if the known fullscreen activity class exists, a poller waits for that activity to
 * get its player view and, as a fallback, its WebView. provider must be set before onAdShown or
 * cleanUpZoneCache runs, since both read it.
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
import com.google.ads.mediation.applovin.AppLovinRewardedRenderer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class AppLovinRewardedAdapter extends AdAdapterBase {

    /**
     * Network config for rewarded AppLovin ads, read from SdkManager and read again on reload.
     */
    public RewardStringConfig provider;
    /**
     * Keys of the listener's JSON data at load time. It is null until onAdLoaded and emptied on
     * destroy, and WebViews are attached only while it is non-null.
     */
    public Set<String> extractedKeys;

    public AppLovinRewardedAdapter(@NonNull AdLoadParams adRequestParams) {
        // createAdPipeline is static and runs before the base constructor returns, so it can use
        // only adRequestParams and no instance state.
        super(adRequestParams, createAdPipeline(adRequestParams), false);
        // provider is set before initialize runs, so any override reached from it finds the
        // config.
        initProvider();
        initialize(adRequestParams.getAd(), adRequestParams.getMediationParams(), null, null);
    }

    public static AdAdapterConfig2 createAdPipeline(AdLoadParams adRequestParams) {
        return new AdAdapterConfig2(
                new FeaturesParams(
                        adRequestParams.getEventBus(),
                        adRequestParams.getCoroutineScope(),
                        AdSdk.APPLOVIN,
                        AdFormat.REWARDED,
                        getKnownActivityNames(),
                        false,
                        createRenderer(adRequestParams)
                )
        );
    }

    /**
     * Picks the audio handler by SDK version. A supported version gets an AudioTrackMuter keyed by
     * the audio-track config key; any other version falls back to a VideoPlayerMuter keyed by the
     * media-player key.
     */
    public static AdRefreshCallback createRenderer(@NonNull AdLoadParams adRequestParams) {
        final String appLovinVersion = AdapterVersionManager.INSTANCE.getAppLovinVersion();
        if (MaxAdHelper.instance.isSdkVersionSupported(appLovinVersion)) {
            return new AudioTrackMuter(createAdContext(adRequestParams, AdObjectType.APPLOVIN_REWARDED_MRAID_AUDIO_TRACK));
        }
        return new VideoPlayerMuter(createAdContext(adRequestParams, AdObjectType.APPLOVIN_REWARDED_MRAID_MEDIA_PLAYER));
    }

    @NonNull
    public static List<String> getKnownActivityNames() {
        List<String> permanentActivityClassNamesList = new ArrayList<>();
        permanentActivityClassNamesList.add("com.applovin.adview.AppLovinFullscreenActivity");
        permanentActivityClassNamesList.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return permanentActivityClassNamesList;
    }

    @Override
    public void reload() {
        initProvider();
    }

    public void cleanUpZoneCache() {
        // The extra cleanup runs only when AdMob or GAM is the mediating SDK.
        if (getAdLoadParams().getMediationParams().getSdk() == AdSdk.ADMOB || getAdLoadParams().getMediationParams().getSdk() == AdSdk.GAM) {
            // Checking for the class by name first means the AppLovinRewardedRenderer.class
            // reference below is reached only when that optional adapter class can be loaded.
            if (!ClassUtils.isClassAvailable("com.google.ads.mediation.applovin.AppLovinRewardedRenderer"))
                return;
            if (getAdLoadParams().getMediationParams().getBundle() == null) return;
            String zoneId = getAdLoadParams().getMediationParams().getBundle().getString("zone_id");
            // A missing or empty zone id leaves nothing to remove.
            if (TextUtils.isEmpty(zoneId)) return;
            // Reaches the renderer held by the mediation ad through the config path in provider's
            // internal ad config, and caches it under the given key.
            AppLovinRewardedRenderer instance = ObjectSearch.findAndCache(AdObjectType.APPLOVIN_REWARDED_INTERNAL_AD, AppLovinRewardedRenderer.class, getAdLoadParams().getMediationParams().getAd(), provider.getAcConfig().getMd());
            if (instance == null) return;
            // Drop this zone id from the renderer's internal map
            Field mapField = ReflectionUtils.findField(instance.getClass(), provider.getAcConfig().getKey());
            Object mapValue = mapField == null ? null : ReflectionUtils.getFieldValue(instance, mapField);
            Map map = mapValue instanceof Map ? (Map) mapValue : null;
            if (map != null) {
                // The field name comes from config, so a raw Map is used. Any exception from
                // remove, for example on an unmodifiable map, is logged and not thrown.
                try {
                    map.remove(zoneId);
                } catch (Exception e) {
                    MibeFenLogger.reportException(e);
                }
            }
        }
    }

    public final void initProvider() {
        // The cast requires the config stored for APPLOVIN and REWARDED to be a
        // RewardStringConfig; any other type throws ClassCastException.
        provider = (RewardStringConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        adWrapper.onAdLoaded(adObject);
        AdRefHolder loadListener = adWrapper.getErrorInfo();
        // extractUrls receives null when there is no listener or no data.
        extractedKeys = ClassUtils.extractUrls(loadListener == null || loadListener.getData() == null ? null : loadListener.getData().toString());
        // Marks the ad as not verified at load with reason AD_VALIDATED_ON_DISPLAY, because the
        // checks happen when the ad is shown.
        getAdLoadParams().getReporter().notifyNotVerified(getAdLoadParams().getMediationParams().getReferent(), AdFormat.REWARDED, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, AdSdk.APPLOVIN, getAdLoadParams().getVerificationListener());
    }

    /**
     * Builds MRAID player parameters for the given key, passes both the default and the main
     * dispatcher, and uses the key's string form as the name.
     */
    public static PlayerParams createAdContext(AdLoadParams adRequestParams, AdObjectType adConfigKey) {
        return new PlayerParams(
                AdSdk.APPLOVIN,
                AdFormat.REWARDED,
                MarkupType.MRAID,
                adRequestParams.getCoroutineScope(),
                adConfigKey,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                adConfigKey.toString(),
                PlayerConfigOwner.AD
        );
    }

    @Override
    public void createWrapper(Object ad, AdMetadata adUnitInfo) {
        AdRefHolder<?> loadListener = getAdLoadParams().getMediationAd();
        // Without a load listener no wrapper is built, so adWrapper keeps its earlier value. The
        // listener is cast to AdRecord, so it must be one.
        if (loadListener == null) return;

        adWrapper = new AppLovinRewardedAd(ad, adUnitInfo, null, (AdRecord) loadListener);
    }

    @Override
    public void onAdDisplayed(Object adObject) {
        super.onAdDisplayed(adObject);

        // First attempt: find the WebView inside the shown ad object, using the config path for
        // the mediation SDK.
        final WebView webView = ObjectSearch.findAndCache(AdObjectType.APPLOVIN_REWARDED_WEBVIEW, WebView.class, adObject, provider.getWvConfig().getActualMd(adWrapper.getSdk(), AdFormat.REWARDED));
        if (webView != null) {
            viewCallback.attachView(webView);
            if (extractedKeys != null) {
                viewCallback.hasBlockedView(new WeakReference<>(webView), extractedKeys);
            }
        }

        // Polling starts only when one of the known fullscreen activity classes exists at runtime.
        if (ClassUtils.isAnyClassAvailable(getKnownActivityNames())) {
            // Poll for the fullscreen activity, then extract its player view and web view
            DynamicPoller.factory.startPolling(
                    new CoroutineConfig(
                            provider.getDynamicPollerConfig().getInitialDelayMS(),
                            provider.getDynamicPollerConfig().getTimeoutMS(),
                            provider.getDynamicPollerConfig().getDelayMultiplayer(),
                            getAdLoadParams().getCoroutineScope(),
                            Dispatchers.getMain(),
                            Dispatchers.getDefault(),
                            AppLovinRewardedAdapter.class.getSimpleName(),
                            AppLovinFullscreenActivity.class.getSimpleName()
                    ),
                    () -> {
                        // Poll step: returns the current activity only when it is an
                        // AppLovinFullscreenActivity, and null otherwise.
                        Activity activity = ReflectionUtils.getCurrentActivity();
                        return activity instanceof AppLovinFullscreenActivity ? (AppLovinFullscreenActivity) activity : null;
                    },
                    activity -> {
                        // A null result does nothing beyond returning Unit.
                        if (activity != null) {
                            // Searches the activity's views for one matching the MRAID player
                            // package keys, and publishes the container for the player pipeline.
                            View mediaPlayerContainer = ViewFinder.findViewByPackage(activity, provider.getAdPlayerConfig(MarkupType.MRAID).getPlayerViewPackageKeys().toArray(new String[0]));
                            if (mediaPlayerContainer != null) {
                                getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, mediaPlayerContainer);
                            } else {
                                MibeFenLogger.logError("Can not extract exoplayer for Applovin Rewarded Mraid Ad Network, so can not start AudioTrack extractor", true);
                            }

                            // The wrapper gets the activity before ON_AD_ACTIVITY_DISPLAYED is
                            // published, so listeners such as ForceCloseMonitor receive the same
                            // activity.
                            adWrapper.show(activity);
                            getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);

                            // Fallback used only when the first lookup found no WebView. Because
                            // webView is captured by the lambda, it keeps the value it had when
                            // polling started.
                            if (webView == null)  {
                                WebView foundWebView = WebViewUtils.findWebView(activity.getWindow().getDecorView().getRootView());
                                viewCallback.attachView(foundWebView);
                                if (extractedKeys != null) {
                                    viewCallback.hasBlockedView(new WeakReference<>(foundWebView), extractedKeys);
                                }
                            }
                        }
                        return Unit.INSTANCE;
                    }
            );
        } else {
            MibeFenLogger.logError("We do not have known class for applovin, so do not extracting Applovin Activity!!!", true);
        }
    }

    @Override
    public void onDestroy() {
        // The AppLovin renderer's entry of this zone goes with the ad.
        cleanUpZoneCache();
        super.onDestroy();
        // The set is emptied after the base cleanup instead of being set to null.
        if (extractedKeys != null) {
            extractedKeys.clear();
        }
    }
}
