/*
 * Verifies rewarded video ads shown through the ad SDK's impression activity. Construction builds
 * the feature config and a player muter configured for VAST, reads the rewarded config, and
 * initializes with the events bridge. When the ad is displayed, it publishes display and
 * player-data events, finds the hosting activity, and starts extracting the VAST WebView into the
 * block detector. The extraction step uses a value taken from the rewarded config.
 */
package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public class ChartboostRewardedVastAd extends BaseFullscreenAd {
    /**
     * Looked up from the shared config manager in initAdapter. onAdDisplayed dereferences it
     * without a null check.
     */
    public ChartboostRewardedConfig rewardedAdapter;

    public ChartboostRewardedVastAd(@NonNull AdLoadParams adLoadParams) {
        super(adLoadParams, createAdSession(adLoadParams));
        initAdapter();
        attachAd(null, adLoadParams.getEventsBridge(), null);
    }

    /**
     * Static because its result is passed to super(), before any instance field exists.
     */
    public static AdAdapterConfig2 createAdSession(AdLoadParams adLoadParams) {
        return new AdAdapterConfig2(new FeaturesParams(adLoadParams.getCallbacks(), adLoadParams.getScope(), AdSdk.CHARTBOOST, AdFormat.REWARDED, "com.chartboost.sdk.view.CBImpressionActivity", false, createPlayerConfig(adLoadParams)));
    }

    public static AdRefreshCallback createPlayerConfig(AdLoadParams adLoadParams) {
        // The player runs on the default coroutine dispatcher, with main-thread work on the main
        // dispatcher.
        return new VideoPlayerMuter(new PlayerParams(AdSdk.CHARTBOOST, AdFormat.REWARDED, MarkupType.VAST, adLoadParams.getScope(), AdObjectType.CHARTBOOST_REWARDED_MEDIA_PLAYER, Dispatchers.getDefault(), Dispatchers.getMain(), null, PlayerConfigOwner.AD));
    }

    public final void initAdapter() {
        // The cast assumes the manager returns a ChartboostRewardedConfig for this SDK and format.
        this.rewardedAdapter = (ChartboostRewardedConfig) AdConfigManager.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }

    @Override
    public void bindAd(Object obj, AdMetadata adWrapper) {
        // The load params' ad record is cast to the Chartboost record, so it must be one for this
        // format.
        this.adWrapper = new ChartboostAd(obj, adWrapper, AdCreativeType2.REWARDED_AD_VAST, (ChartboostAdapter) getAdLoadParams().getMediationAd());
    }

    @Override
    public void onAdDisplayed(@Nullable Object obj) {
        // The mediator is set before any events are published.
        setMediator(getAdLoadParams().getEventsBridge().getSdk());
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, obj);
        getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, obj);
        // An Activity argument is used directly; otherwise the current activity is looked up, and
        // that may be null.
        Activity activity = obj instanceof Activity ? (Activity) obj : ReflectionUtils.getCurrentActivity();
        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        // Without an activity nothing can be extracted, so the method stops after warning. The
        // display events above have already been published.
        if (activity == null) {
            MibeFenLogger.reportWarningFlag("Can not extract Chartboost rewarded vas Activity, so can not extract webview!", true);
            return;
        }
        this.adWrapper.show(activity);
        // The int value taken from the rewarded config's VAST settings is passed to the extractor,
        // and the block detector is handed over to receive the WebView that is found.
        WebViewExtractor.extract(new ScopedAdContext(getAdLoadParams().getScope(), AdObjectType.CHARTBOOST_REWARDED_VAST_WEBVIEW, activity, this.rewardedAdapter.getWebViewConfig().getVastMD().intValue(), this.stateTracker, ChartboostRewardedVastAd.class, "onAdDisplayed"));
    }
}
