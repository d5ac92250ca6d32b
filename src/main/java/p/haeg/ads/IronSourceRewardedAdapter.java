package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.ironsource.sdk.controller.ControllerActivity;

import org.json.JSONObject;

public class IronSourceRewardedAdapter extends BaseFullscreenAdapter {

    public RewardedAdConfig rewardedConfig;

    public IronSourceRewardedAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getAdReference(), params.getAdNetwork(), AdSdk.IRONSOURCE, AdFormat.REWARDED, "com.ironsource.sdk.controller.ControllerActivity", false, null)));
        loadConfig();
        initialize(params.getListener(), params.getMediationParams(), null);
    }

    @Nullable
    @Override
    public JSONObject getExtraData(@NonNull Object ad) {
        Object extra = adWrapper.getRefHolder().getCreativeData();
        if (extra != null) {
            return (JSONObject) extra;
        }
        return null;
    }

    @Nullable
    @Override
    public Object onAdDisplayed(@Nullable Object adObject) {

        if (!ClassUtils.isClassAvailable("com.ironsource.sdk.controller.ControllerActivity")) {
            return null;
        }

        if (adObject instanceof ControllerActivity) {
            Activity object = (Activity) adObject;
            adWrapper.onAdViewFound(object);
            sendDisplayEvent(object, "onAdDisplayedExcludeData");
            return adObject;
        }
        try {
            ControllerActivity object = (ControllerActivity) ReflectionUtils.getCurrentActivity();
            adWrapper.onAdViewFound(object);
            sendDisplayEvent(object, "onAdDisplayedExcludeData");
            return object;
        } catch (ClassCastException e) {
            MibeFenLogger.reportException(e);
        }
        return null;
    }


    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    public final void loadConfig() {
        this.rewardedConfig = (RewardedAdConfig) AdConfigManager.getInstance().getConfig(AdSdk.IRONSOURCE, AdFormat.REWARDED);
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        getAdParams().getEventReporter().reportAdNotVerified(getAdParams().getMediationParams().getPlacementId(), AdFormat.REWARDED,
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, AdSdk.IRONSOURCE, getAdParams().getMediatorInfo());
    }

    @Override
    public void createAdWrapper(Object o, AdMetadata adMetadata) {
        this.adWrapper = new RewardedAdWrapper(o, adMetadata, rewardedConfig);
    }

    public final void sendDisplayEvent(Activity activity, String onAdDisplayedExcludeData) {
        getTaskRunner().submit(
                new WebViewExtractionTask(
                        getAdParams().getAdNetwork(),
                        AdObjectType.IRONSOURCE_REWARDED_WEBVIEW,
                        activity,
                        rewardedConfig.getWebViewDetails().getJsonMD().intValue(),
                        eventListener,
                        IronSourceRewardedAdapter.class,
                        onAdDisplayedExcludeData)
        );
    }

    @Nullable
    @Override
    public Object passThrough(@Nullable Object obj, @Nullable String originalMethod) {
        return obj;
    }
}
