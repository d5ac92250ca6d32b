/*
 * Adapts a Mintegral rewarded ad to the SDK's base adapter. The constructor hands BaseAdAdapter a
 * config whose features name the network's reward video activity and carry a player muter. It then
 * reads the rewarded network config into rewardedAd and attaches the ad with its metadata. When
 * the ad is displayed, the adapter publishes display events on the event bus. If the current
 * activity is the reward video activity, it also shows the wrapped ad there and searches that
 * activity for a WebView to hand to blockDetector.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.reward.player.MBRewardVideoActivity;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class MintegralRewardedPresenter extends BaseAdAdapter {

    /**
     * Network config for the rewarded format, set by loadRewardedAd; onAdDisplayed reads its web
     * view config and createVastDelegate passes it to MintegralRewardedAd.
     */
    public MaxRewardedConfig rewardedAd;

    public MintegralRewardedPresenter(@NonNull AdLoadParams params) {
        // createConfig and createPlayer are static because Java allows no instance calls in the
        // argument of super(); rewardedAd is still null while the super constructor runs.
        super(params, createConfig(params));
        // rewardedAd is read before attachVerifiedAd, so it is already set if that call reaches
        // createVastDelegate, which passes it on.
        loadRewardedAd();
        attachVerifiedAd(params.getAd(), params.getMetadata(), null);
    }

    public static AdRefreshCallback createPlayer(AdLoadParams params) {
        // The player is built from PlayerParams naming the rewarded format, JSON markup, the
        // caller's coroutine scope and the default and main dispatchers, with the object type's
        // toString as its name and the config owned by the ad.
        return new MintegralExoplayerMuter(
                new PlayerParams(
                        AdSdk.MINTEGRAL,
                        AdFormat.REWARDED,
                        MarkupType.JSON,
                        params.getCoroutineScope(),
                        AdObjectType.MINTEGRAL_REWARDED_PLAYER,
                        Dispatchers.getDefault(),
                        Dispatchers.getMain(),
                        AdObjectType.MINTEGRAL_REWARDED_PLAYER.toString(),
                        PlayerConfigOwner.AD
                )
        );
    }

    @Nullable
    @Override
    public JSONObject extractJson(@NonNull Object rewardedAd) {
        // The rewardedAd argument is ignored; the JSON is the ref held by adAdapter's error info,
        // which must be a JSONObject or the cast throws ClassCastException, and a null ref gives
        // null.
        Object ad = adAdapter.getErrorInfo().getRef();
        if (ad != null) {
            return (JSONObject) ad;
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public Object extractAdData(@Nullable Object o) {
        // The argument is ignored; the ad object always comes from the load params' metadata.
        return getAdLoadParams().getMetadata().getAdObject();
    }

    public final void loadRewardedAd() {
        // The cast requires AdConfigManager to return a MaxRewardedConfig for this network and
        // format.
        rewardedAd = (MaxRewardedConfig) AdConfigManager.getInstance().getNetworkConfig(AdSdk.MINTEGRAL, AdFormat.REWARDED);
    }

    public static AdAdapterConfig2 createConfig(AdLoadParams params) {
        return new AdAdapterConfig2(
                new FeaturesParams(
                        params.getEventBus(),
                        params.getCoroutineScope(),
                        AdSdk.MINTEGRAL,
                        AdFormat.REWARDED,
                        "com.mbridge.msdk.reward.player.MBRewardVideoActivity",
                        false,
                        createPlayer(params)
                )
        );
    }

    @Override
    public void createVastDelegate(Object ad, AdMetadata adInfo) {
        // Replaces adAdapter, which extractJson and onAdDisplayed read, with a delegate that
        // receives the rewarded config loaded in the constructor.
        adAdapter = new MintegralRewardedAd(ad, adInfo, rewardedAd);
    }

    @Override
    public void onAdDisplayed(@Nullable Object o) {
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, o);

        // The class check comes before the instanceof test below, so when the reward activity
        // class is absent the method returns instead of failing to resolve that class;
        // ON_AD_DISPLAYED has already been published either way.
        if (!ClassUtils.isClassAvailable("com.mbridge.msdk.reward.player.MBRewardVideoActivity")) {
            return;
        }
        Activity activity;
        activity = ReflectionUtils.getCurrentActivity();
        // Both events carry whatever activity is current, even one that is not the reward video
        // activity.
        getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        if (activity instanceof MBRewardVideoActivity) {
            adAdapter.show(activity);
            // The asynchronous search uses the JSON web view value from rewardedAd's config, and
            // each WebView it finds goes to blockDetector.attachView.
            ObjectSearch.findViewAsync(
                    AdObjectType.MINTEGRAL_REWARDED_JSON_WEBVIEW,
                    WebView.class,
                    activity,
                    rewardedAd.getWebViewConfig().getJsonMD(),
                    blockDetector::attachView
            );
        }
    }

    @Nullable
    @Override
    public Object createAdObject(@Nullable Object o, @Nullable String s) {
        // Returns the given object unchanged; the string is ignored.
        return o;
    }
}
