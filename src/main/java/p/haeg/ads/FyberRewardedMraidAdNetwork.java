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

    public static final List<String> activityClassNames = new ArrayList<>();
    static {
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveBaseActivity");
    }

    public RewardedDataConfig rewardedRenderer;

    public FyberRewardedMraidAdNetwork(@NonNull AdLoadParams adLoadParams) {
        super(adLoadParams, new AdAdapterConfig2(new FeaturesParams(adLoadParams.getAdConfig(), adLoadParams.getEnvironment(), AdSdk.FYBER, AdFormat.REWARDED, activityClassNames, false,
                new AudioTrackMuter(
                        new PlayerParams(
                                AdSdk.FYBER,
                                AdFormat.REWARDED,
                                MarkupType.MRAID,
                                adLoadParams.getEnvironment(),
                                AdObjectType.FYBER_REWARDED_MRAID_AUDIO_TRACK,
                                Dispatchers.getDefault(),
                                Dispatchers.getMain(),
                                AdObjectType.FYBER_REWARDED_MRAID_AUDIO_TRACK.toString(),
                                PlayerConfigOwner.AD
                        ))
        )), false);
        loadRenderer();
        initialize(adLoadParams.getAdObject(), adLoadParams.getAdMetadata(), AdCreativeType2.REWARDED_AD_MRAID, null);
    }

    @Override
    public void createAdWrapper(Object ad, AdMetadata adRequest) {
        rewardedAd = new MraidRewardedAd(ad, adRequest, (FyberSpotAdapter) getAdapterConfig().getNetworkAdapter());
    }

    @Override
    public void destroy() {
        rewardedAd.destroy();
    }

    public final void loadRenderer() {
        rewardedRenderer = (RewardedDataConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.FYBER, AdFormat.REWARDED);
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        FyberSpotAdapter spotAdapter = (FyberSpotAdapter) getAdapterConfig().getNetworkAdapter();
        if (spotAdapter.getSpot() == null) {
            return;
        }
        ObjectSearch.findViewAsync(AdObjectType.FYBER_REWARDED_WEBVIEW,
                WebView.class,
                spotAdapter.getSpot(),
                rewardedRenderer.getMdConfig().getActualMd(rewardedAd.getAdSdk(), AdFormat.REWARDED),
                resultView -> {
                    if (resultView == null) {
                        MibeFenLogger.reportSevereFlag("Can not extract Webview in FyberRewardedMraidAdNetwork!", true);
                    }
                    webViewHolder.setWebView(resultView);
                });
    }

    @Override
    public void showActivity(@Nullable Object adObject) {
        super.showActivity(adObject);
        if (!isActivityDisplayed(activityClassNames)) {
            return;
        }

        Activity activity;
        if (adObject instanceof Activity) {
            activity = (Activity) adObject;
        } else {
            activity = ReflectionUtils.getCurrentActivity();
        }
        if (activity == null) {
            MibeFenLogger.reportSevereFlag("Can not get Activity from FyberRewardedMraidAdNetwork!", true);
        }
        rewardedAd.onActivityAttached(activity);

        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
    }
}
