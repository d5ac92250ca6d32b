package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.warren.ui.VungleActivity;

import org.json.JSONObject;

/**
 * Handles the lifecycle of a Vungle interstitial ad.
 */
public class VungleInterstitialAd extends BaseAdAdapter {
    public VungleAdapterConfig config;

    public VungleInterstitialAd(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(
                params.getDispatcher(),
                params.getAdContext(), AdSdk.VUNGLE, AdFormat.INTERSTITIAL,
                "com.vungle.warren.ui.VungleActivity",
                false, null
        )));
        loadConfig();
        attachAd(params.getAd(), params.getMetadata(), null);
    }

    @Override
    public @Nullable Object handleVast(@Nullable Object playerData, @Nullable String vast) {
        return null;
    }

    @Override
    public void bindAd(Object vungleAd, AdMetadata metadata) {
        this.adWrapper = new VungleInterstitialWrapper(vungleAd, metadata, (VungleAdapter) getParams().getAdapter());
    }

    @Override
    public @Nullable Object display(@Nullable Object activityObject) {
        if (!ClassUtils.isClassAvailable("com.vungle.warren.ui.VungleActivity")) return null;
        if (activityObject instanceof VungleActivity) {
            VungleActivity activity = (VungleActivity) activityObject;
            adWrapper.attachActivity(activity);
            sendEvent(activity, "onAdDisplayedExcludeData");
        } else {
            try {
                VungleActivity activity= (VungleActivity) ReflectionUtils.getCurrentActivity();
                if (activity == null) return null;
                adWrapper.attachActivity(activity);
                sendEvent(activity, "onAdDisplayedExcludeData");
                return activity;
            } catch (ClassCastException ignored) {
                return null;
            }

        }
        return activityObject;
    }


    public final void sendEvent(Activity activity, String eventName) {
        getTaskQueue().add(new ActivityWebViewTask(getParams().getAdContext(),
                AdObjectType.VUNGLE_INTERSTITIAL_WEBVIEW,
                activity,
                config.getDetails().getMd(),
                adListener,
                VungleInterstitialAd.class,
                eventName
        ));
    }

    @Override
    public void reset() {
        loadConfig();
    }


    public final void loadConfig() {
        this.config = (VungleAdapterConfig) AdConfigManager.getInstance().getConfig(AdSdk.VUNGLE, AdFormat.INTERSTITIAL);
    }


    @Override
    public @Nullable JSONObject getJsonData(@NonNull Object instance) {
        if (adWrapper.getAdWrapper() != null) {
            Object obj = adWrapper.getAdWrapper().getAdData();
            return obj instanceof JSONObject ? (JSONObject) obj : null;
        }
        return null;
    }

}
