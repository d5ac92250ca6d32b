package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.warren.ui.VungleActivity;

import org.json.JSONObject;

public class VungleRewardedLoader extends BaseAdAdapter {

    public RewardedSecondaryConfig rewardedAd;

    public VungleRewardedLoader(@NonNull AdLoadParams request) {
        super(request, new AdAdapterConfig2(new FeaturesParams(request.getEventBus(), request.getCoroutineScope(), AdSdk.VUNGLE, AdFormat.REWARDED, "com.vungle.warren.ui.VungleActivity", false, null)));
        loadRewardedAd();
        setup(request.getAdRef(), request.getListener(), null);
    }


    @Override
    public @Nullable JSONObject getJsonPayload(@NonNull Object dataObject) {
        if (adapterData.getData() != null) {
            Object payload = adapterData.getData().getPayload();
            if (payload instanceof JSONObject) {
                return (JSONObject) payload;
            }
        }
        return null;
    }

    @Override
    public @Nullable Object getActivityFromDisplay(@Nullable Object param) {
        if (!ClassUtils.isClassAvailable("com.vungle.warren.ui.VungleActivity")) {
            return null;
        }
        if (param instanceof VungleActivity) {
            VungleActivity activity = (VungleActivity) param;
            adapterData.setActivity(activity);
            notifyDisplayed(activity, "onAdDisplayedExcludeData");
        } else {
            try {
                VungleActivity activity = (VungleActivity) ReflectionUtils.getCurrentActivity();
                if (activity != null) {
                    adapterData.setActivity(activity);
                    notifyDisplayed(activity, "onAdDisplayedExcludeData");
                    return activity;
                } else {
                    return null;
                }
            } catch (ClassCastException ex) {
                return null;
            }
        }
        return param;
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }


    public final void loadRewardedAd() {
        this.rewardedAd = (RewardedSecondaryConfig) AdConfigManager.getInstance().getFormatConfig(AdSdk.VUNGLE, AdFormat.REWARDED);
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        getAdapterData().getVerifier().verify(getAdapterData().getAdInstance().getReferent(), AdFormat.REWARDED, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, AdSdk.VUNGLE, getAdapterData().getPlacementId());
    }

    @Override
    public void createRewardedSession(Object adObject, AdMetadata adMetadata) {
        this.adapterData = new VungleAdapterData(adObject, adMetadata, rewardedAd);
    }

    public final void notifyDisplayed(Activity activity, String accessLabel) {
        getEventBus().post(new VungleWebViewRequest(getAdapterData().getAdView(), AdObjectType.VUNGLE_REWARDED_WEBVIEW, activity, rewardedAd.getConfig().getJsonMD(), displayActivityClassNames, VungleRewardedLoader.class, accessLabel));
    }

    @Override
    public void reloadAd() {
        loadRewardedAd();
    }

    @Override
    public @Nullable Object getAdUnitData(@Nullable Object adObject, @Nullable String methodId) {
        return null;
    }
}
