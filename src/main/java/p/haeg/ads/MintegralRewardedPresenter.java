package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.reward.player.MBRewardVideoActivity;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class MintegralRewardedPresenter extends BaseAdAdapter {

    public MaxRewardedConfig rewardedAd;

    public MintegralRewardedPresenter(@NonNull AdLoadParams params) {
        super(params, createConfig(params));
        loadRewardedAd();
        attachAd(params.getAd(), params.getAdState(), null);
    }

    public static AdRefreshCallback createPlayer(AdLoadParams params) {
        return new MintegralExoplayerMuter(
                new PlayerParams(
                        AdSdk.MINTEGRAL,
                        AdFormat.REWARDED,
                        MarkupType.JSON,
                        params.getAdNetworkInfo(),
                        AdElementKey.MINTEGRAL_REWARDED_PLAYER,
                        Dispatchers.getDefault(),
                        Dispatchers.getMain(),
                        AdElementKey.MINTEGRAL_REWARDED_PLAYER.toString(),
                        PlayerConfigOwner.AD
                )
        );
    }

    @Nullable
    @Override
    public JSONObject getRewardData(@NonNull Object rewardedAd) {
        Object ad = adWrapper.getRewardHolder().getReward();
        if (ad != null) {
            return (JSONObject) ad;
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public Object getAdData(@Nullable Object o) {
        return getLoadParams().getAdState().getAdData();
    }

    public final void loadRewardedAd() {
        rewardedAd = (MaxRewardedConfig) AdConfigManager.getInstance().getNetworkConfig(AdSdk.MINTEGRAL, AdFormat.REWARDED);
    }

    public static AdAdapterConfig2 createConfig(AdLoadParams params) {
        return new AdAdapterConfig2(
                new FeaturesParams(
                        params.getAdContext(),
                        params.getAdNetworkInfo(),
                        AdSdk.MINTEGRAL,
                        AdFormat.REWARDED,
                        "com.mbridge.msdk.reward.player.MBRewardVideoActivity",
                        false,
                        createPlayer(params)
                )
        );
    }

    @Override
    public void createPresenter(Object ad, AdMetadata adInfo) {
        adWrapper = new MintegralRewardedAd(ad, adInfo, rewardedAd);
    }

    @Override
    public void showAd(@Nullable Object o) {
        getEventBus().post(AdEvent.ON_AD_DISPLAYED, o);

        if (!ClassUtils.isClassAvailable("com.mbridge.msdk.reward.player.MBRewardVideoActivity")) {
            return;
        }
        Activity activity;
        activity = ReflectionUtils.getCurrentActivity();
        getEventBus().post(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
        getEventBus().post(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        if (activity instanceof MBRewardVideoActivity) {
            adWrapper.attachActivity(activity);
            getViewFinder().search(
                    new WebViewSearchTask(
                            getLoadParams().getAdNetworkInfo(),
                            AdElementKey.MINTEGRAL_REWARDED_JSON_WEBVIEW,
                            activity,
                            rewardedAd.getWebViewConfig().getJsonMD().intValue(),
                            webViewHandler,
                            MintegralRewardedPresenter.class,
                            "onAdDisplayed"
                    )
            );
        }
    }

    @Nullable
    @Override
    public Object resolveAdData(@Nullable Object o, @Nullable String s) {
        return o;
    }
}
