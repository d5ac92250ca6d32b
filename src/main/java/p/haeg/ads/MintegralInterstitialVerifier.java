/*
 * Checks Mintegral interstitials and can close them on request. The adapter config adds a
 * Mintegral player muter and fetches the mute status immediately only when the ad came through
 * MAX. The constructor builds two force-close subscriptions, loads the Mintegral interstitial
 * config and attaches the ad. createAdObject subscribes those events and looks for the JSON
 * WebView for blockDetector, and destroy unsubscribes them. A force-close request finds the SDK's
 * InterVideoOutListener in the activity and calls its onAdClose with an id taken from the metadata
 * bundle.
 */
package p.haeg.ads;

import android.app.Activity;
import android.os.BaseBundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.reward.player.MBRewardVideoActivity;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class MintegralInterstitialVerifier extends BaseAdAdapter {
    /**
     * Set by loadConfig during construction from AdConfigManager; createVastDelegate,
     * createAdObject and manualClose read it, and manualClose logs and returns when it is null.
     */
    public MintegralInterstitialConfig adapterConfig;
    /**
     * Filled once by registerListeners; the same list is passed to subscribeAll in createAdObject
     * and to unsubscribeAll in destroy.
     */
    public final List<EventBusParams<?>> forceCloseEvents = new ArrayList<>();
    public MintegralInterstitialVerifier(@NonNull AdLoadParams adLoadParams) {
        super(adLoadParams, buildAdapterConfig(adLoadParams));

        // Only builds the subscriptions; nothing is subscribed until createAdObject runs.
        registerListeners();
        loadConfig();
        attachVerifiedAd(adLoadParams.getAdObject(), adLoadParams.getMetadata(), null);
    }

    public static AdAdapterConfig2 buildAdapterConfig(AdLoadParams adLoadParams) {
        EventBus eventBus = adLoadParams.getEventBus();
        CoroutineScope coroutineScope = adLoadParams.getCoroutineScope();
        AdSdk adSdk = AdSdk.MINTEGRAL;
        AdFormat adFormat = AdFormat.INTERSTITIAL;
        // Compares the SDK that delivered the ad, so a Mintegral ad mediated by MAX gives true and
        // any other source gives false.
        boolean fetchMuteStatusImmediately = adLoadParams.getMetadata().getSdk() == AdSdk.MAX;
        AdRefreshCallback playerConfig = createPlayerConfig(adLoadParams);

        FeaturesParams featuresParams = new FeaturesParams(
                eventBus,
                coroutineScope,
                adSdk,
                adFormat,
                "com.mbridge.msdk.reward.player.MBRewardVideoActivity",
                fetchMuteStatusImmediately,
                playerConfig
        );

        return new AdAdapterConfig2(featuresParams);
    }

    /**
     * Describes the Mintegral interstitial player with JSON markup, the default dispatcher for
     * work and the main dispatcher for the UI, and the player object type's name as its key. The
     * result is wrapped in a MintegralExoplayerMuter that serves as the refresh callback.
     */
    public static AdRefreshCallback createPlayerConfig(AdLoadParams adLoadParams) {
        PlayerParams playerDetails = new PlayerParams(
                AdSdk.MINTEGRAL,
                AdFormat.INTERSTITIAL,
                MarkupType.JSON,
                adLoadParams.getCoroutineScope(),
                AdObjectType.MINTEGRAL_INTERSTITIAL_PLAYER,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                AdObjectType.MINTEGRAL_INTERSTITIAL_PLAYER.toString(),
                PlayerConfigOwner.AD
        );

        return new MintegralExoplayerMuter(playerDetails);
    }

    @Override
    public @Nullable JSONObject extractJson(@NonNull Object loadedAd) {
        // loadedAd is not used; the creative data from the adapter's error info is cast to
        // JSONObject, giving null when absent and a ClassCastException for any other type.
        Object instance = adAdapter.getErrorInfo().getCreativeData();
        return instance != null ? (JSONObject) instance : null;
    }

    @Nullable
    @Override
    public Object extractAdData(@Nullable Object loadedAd) {
        // Returns the metadata's ad object whatever loadedAd is.
        return getAdLoadParams().getMetadata().getAdObject();
    }

    public final void loadConfig() {
        adapterConfig = (MintegralInterstitialConfig) AdConfigManager.getInstance().getAdapter(AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL);
    }

    public final void registerListeners() {
        // Exceeding the fullscreen duration limit triggers onForceClose, and the event published
        // just before a force close triggers manualClose.
        forceCloseEvents.add(new EventBusParams<>(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, this::onForceClose));
        forceCloseEvents.add(new EventBusParams<>(AdEvent.BEFORE_AD_FORCE_CLOSED, this::manualClose));
    }

    /**
     * The delay is not used; this only publishes ON_AD_FORCE_CLOSED with true. The Unit return
     * fits the Kotlin callback type.
     */
    public final Unit onForceClose(long delay) {
        getEventBus().publish(AdEvent.ON_AD_FORCE_CLOSED, true);
        return Unit.INSTANCE;
    }

    public final void logMissingClass(String missingClass) {
        MibeFenLogger.reportSevereFlag("Mintegral's important class [" + missingClass + "] does not exists, so can not perform manual close!", true);
    }

    public final Unit manualClose(Activity activity) {
        BaseBundle bundle = getAdLoadParams().getMetadata().getBundle();
        // Both the bundle and adapterConfig are needed; otherwise the severe flag at the end is
        // logged and nothing is closed.
        if (bundle != null && adapterConfig != null) {
            // Both SDK classes are checked by name before the code below touches them; if either
            // is missing, that class is logged and the method returns.
            if (!ClassUtils.exists("com.mbridge.msdk.videocommon.listener.InterVideoOutListener")) {
                logMissingClass("com.mbridge.msdk.videocommon.listener.InterVideoOutListener");
                return Unit.INSTANCE;
            }

            if (!ClassUtils.exists("com.mbridge.msdk.out.MBridgeIds")) {
                logMissingClass("com.mbridge.msdk.out.MBridgeIds");
                return Unit.INSTANCE;
            }

            RefStringConfigAdNetworksDetails details = adapterConfig.getConfigDetails();
            // The id is read from the bundle under the key given by the config details and is used
            // for both arguments of MBridgeIds.
            String id = bundle.getString(details.getKey());
            // Looks up the SDK's listener inside the activity with the config's md value;
            // findAndCache keeps the result for
            // AdObjectType.MINTEGRAL_INTERSTITIAL_FORCE_CLOSE_INTERFACE.
            InterVideoOutListener interVideoOutListener = ObjectSearch.findAndCache(AdObjectType.MINTEGRAL_INTERSTITIAL_FORCE_CLOSE_INTERFACE, InterVideoOutListener.class, activity, details.getMd());
            if (interVideoOutListener != null) {
                try {
                    MibeFenLogger.reportWarningFlag("Manually invoking Mintegral's interVideoOutListener.onAdClose!", true);
                    // onAdClose receives this empty string as its first argument and null as its
                    // last.
                    String adFormat = "";
                    interVideoOutListener.onAdClose(adFormat, new MBridgeIds(id, id), null);
                } catch (Exception e) {
                    MibeFenLogger.reportSevereFlag("Manual invoke of Mintegral's Interstitial onAdClose throws exception: " + e, true);
                }
            }
            return Unit.INSTANCE;
        }
        MibeFenLogger.reportSevereFlag("Mintegral from Max can not get bundle, or config is null, so can not perform manual close!", true);
        return Unit.INSTANCE;
    }

    @Override
    public void createVastDelegate(Object adObject, AdMetadata metadata) {
        // adapterConfig is passed exactly as loadConfig left it.
        adAdapter = new MintegralInterstitialAdapter(adObject, metadata, adapterConfig);
    }

    @Nullable
    @Override
    public Object createAdObject(@Nullable Object activityOrDialog, @Nullable String placementId) {
        // Subscribes the force-close events on each call, then returns activityOrDialog unchanged.
        getEventBus().subscribeAll(forceCloseEvents);
        // The found WebView is attached to blockDetector only when the search delivers a non-null
        // view.
        ObjectSearch.findViewAsync(AdObjectType.MINTEGRAL_INTERSTITIAL_JSON_WEBVIEW, WebView.class, activityOrDialog, adapterConfig.getConfigDetails().getMd(), jsonWebView -> {
            if (jsonWebView != null) {
                blockDetector.attachView(jsonWebView);
            }
        });
        return activityOrDialog;
    }


    @Override
    public void onAdDisplayed(@Nullable Object adObject) {
        // ON_AD_DISPLAYED is published even when the Mintegral activity class is missing at
        // runtime.
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, adObject);
        if (!ClassUtils.exists("com.mbridge.msdk.reward.player.MBRewardVideoActivity")) {
            return;
        }

        Activity activity = ReflectionUtils.getCurrentActivity();
        // Both events carry the current activity whatever its type, which may be null; only an
        // MBRewardVideoActivity is shown through the adapter.
        getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        if (activity instanceof MBRewardVideoActivity) {
            adAdapter.show(activity);
        }
    }

    @Override
    public void destroy() {
        // The force-close subscriptions are removed before the base class tears down.
        getEventBus().unsubscribeAll(forceCloseEvents);
        super.destroy();
    }
}
