/*
 * Tracks a rewarded MRAID ad for one network. The constructor builds a feature config with the
 * network's fullscreen activity names and an audio-track muter, loads the rewarded network config,
 * and then initializes the base with the ad and its metadata. After load, it searches the ad's
 * spot asynchronously for a WebView and hands the result to viewCallback. On display, it checks
 * that a listed activity is on top, shows the wrapper there and publishes activity-displayed and
 * player-data-ready events.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class FyberRewardedMraidAdNetwork extends AdAdapterBase {

    /**
     * Fully qualified names of the activities that mark the ad as on screen. The list is shared by
     * all instances and passed both into the feature config and to isActivityDisplayed.
     */
    public static final List<String> activityClassNames = new ArrayList<>();
    static {
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveBaseActivity");
    }

    public RewardedDataConfig rewardedRenderer;

    public FyberRewardedMraidAdNetwork(@NonNull AdLoadParams adLoadParams) {
        super(adLoadParams, new AdAdapterConfig2(new FeaturesParams(adLoadParams.getEventBus(), adLoadParams.getScope(), AdSdk.FYBER, AdFormat.REWARDED, activityClassNames, false,
                new AudioTrackMuter(
                        new PlayerParams(
                                AdSdk.FYBER,
                                AdFormat.REWARDED,
                                MarkupType.MRAID,
                                adLoadParams.getScope(),
                                AdObjectType.FYBER_REWARDED_MRAID_AUDIO_TRACK,
                                Dispatchers.getDefault(),
                                Dispatchers.getMain(),
                                AdObjectType.FYBER_REWARDED_MRAID_AUDIO_TRACK.toString(),
                                PlayerConfigOwner.AD
                        ))
        )), false);
        // loadRenderer runs before initialize, so rewardedRenderer is already set when onAdLoaded
        // later reads it.
        loadRenderer();
        initialize(adLoadParams.getAdObject(), adLoadParams.getAdMetadata(), AdCreativeType2.REWARDED_AD_MRAID, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata adRequest) {
        // The mediation ad from the load params is cast to FyberSpotAdapter, so a different type
        // there throws ClassCastException.
        adWrapper = new MraidRewardedAd(ad, adRequest, (FyberSpotAdapter) getAdLoadParams().getMediationAd());
    }

    @Override
    public void destroy() {
        adWrapper.clear();
    }

    public final void loadRenderer() {
        // Looks up the REWARDED config for AdSdk.FYBER from the shared config manager and casts
        // it. A config of another type throws ClassCastException.
        rewardedRenderer = (RewardedDataConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.FYBER, AdFormat.REWARDED);
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        FyberSpotAdapter spotAdapter = (FyberSpotAdapter) getAdLoadParams().getMediationAd();
        // Without a spot there is nothing to search, so no lookup starts and viewCallback is not
        // called.
        if (spotAdapter.getSpot() == null) {
            return;
        }
        // The search settings come from the WebView entry of the loaded rewarded config, selected
        // for the wrapper's sdk and the REWARDED format.
        ObjectSearch.findViewAsync(AdObjectType.FYBER_REWARDED_WEBVIEW,
                WebView.class,
                spotAdapter.getSpot(),
                rewardedRenderer.getWv().getActualMd(adWrapper.getAdSdk(), AdFormat.REWARDED),
                resultView -> {
                    if (resultView == null) {
                        MibeFenLogger.reportSevereFlag("Can not extract Webview in FyberRewardedMraidAdNetwork!", true);
                    }
                    // A null result is reported as a severe flag but is still passed to
                    // attachView, so the view callback must accept null.
                    viewCallback.attachView(resultView);
                });
    }

    @Override
    public void onAdDisplayed(@Nullable Object adObject) {
        super.onAdDisplayed(adObject);
        // Display handling goes on only when the top activity is one of activityClassNames.
        // Otherwise nothing is shown or published.
        if (!isActivityDisplayed(activityClassNames)) {
            return;
        }

        Activity activity;
        // The displayed object is used when it is an Activity; otherwise ReflectionUtils supplies
        // the current one.
        if (adObject instanceof Activity) {
            activity = (Activity) adObject;
        } else {
            activity = ReflectionUtils.getCurrentActivity();
        }
        if (activity == null) {
            // A null activity is flagged but does not stop the method, so show and both events
            // still receive null.
            MibeFenLogger.reportSevereFlag("Can not get Activity from FyberRewardedMraidAdNetwork!", true);
        }
        adWrapper.show(activity);

        // Both events carry the same activity and are published in this order.
        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
    }

    /** Whether the activity on top is one of the given classes. */
    public final boolean isActivityDisplayed(List<String> classNames) {
        // Returns false when no current activity is found. Matching is by exact class name, so
        // subclasses of the listed activities do not match.
        Activity current = ReflectionUtils.getCurrentActivity();
        return current != null && classNames.contains(current.getClass().getName());
    }
}
