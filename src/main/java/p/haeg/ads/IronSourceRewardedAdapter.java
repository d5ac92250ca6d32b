/*
 * Handles IronSource rewarded ads, which are validated when shown rather than when loaded. The
 * constructor loads the rewarded config before attaching the ad; createVastDelegate and
 * sendDisplayEvent both read it. When the ad is displayed, extractAdData finds the IronSource
 * ControllerActivity, passes it to the wrapper's show and starts a webview extraction on it.
 * onAdLoaded reports the ad as not verified, with reason AD_VALIDATED_ON_DISPLAY.
 */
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

public class IronSourceRewardedAdapter extends BaseAdAdapter {

    public IronSourceRewardedConfig rewardedConfig;

    public IronSourceRewardedAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.IRONSOURCE, AdFormat.REWARDED, "com.ironsource.sdk.controller.ControllerActivity", false, null)));
        loadConfig();
        attachVerifiedAd(params.getAdObject(), params.getAdMetadata(), null);
    }

    @Nullable
    @Override
    public JSONObject extractJson(@NonNull Object ad) {
        // Creative data is taken from the wrapper's error info and cast to JSONObject; the ad
        // argument is not read.
        Object extra = adAdapter.getErrorInfo().getCreativeData();
        if (extra != null) {
            return (JSONObject) extra;
        }
        return null;
    }

    @Nullable
    @Override
    public Object extractAdData(@Nullable Object adObject) {

        // Without the IronSource activity class nothing is shown and null is returned.
        if (!ClassUtils.isClassAvailable("com.ironsource.sdk.controller.ControllerActivity")) {
            return null;
        }

        // An activity passed in directly is used as is; otherwise the current activity is fetched.
        if (adObject instanceof ControllerActivity) {
            Activity object = (Activity) adObject;
            adAdapter.show(object);
            sendDisplayEvent(object, "onAdDisplayedExcludeData");
            return adObject;
        }
        try {
            // If the current activity is not a ControllerActivity, the cast throws. The exception
            // is reported and null is returned.
            ControllerActivity object = (ControllerActivity) ReflectionUtils.getCurrentActivity();
            adAdapter.show(object);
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
        this.rewardedConfig = (IronSourceRewardedConfig) AdConfigManager.getInstance().getConfig(AdSdk.IRONSOURCE, AdFormat.REWARDED);
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        // Right after loading, the ad is reported as not verified, because its check happens at
        // display time.
        getAdLoadParams().getReporter().notifyNotVerified(getAdLoadParams().getMetadata().getReferent(), AdFormat.REWARDED,
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, AdSdk.IRONSOURCE, getAdLoadParams().getVerificationListener());
    }

    @Override
    public void createVastDelegate(Object o, AdMetadata adMetadata) {
        this.adAdapter = new RewardedAdWrapper(o, adMetadata, rewardedConfig);
    }

    public final void sendDisplayEvent(Activity activity, String onAdDisplayedExcludeData) {
        WebViewExtractor.extract(
                new ScopedAdContext(
                        getAdLoadParams().getCoroutineScope(),
                        AdObjectType.IRONSOURCE_REWARDED_WEBVIEW,
                        activity,
                        rewardedConfig.getWebViewDetails().getJsonMD().intValue(),
                        blockDetector,
                        IronSourceRewardedAdapter.class,
                        onAdDisplayedExcludeData)
        );
    }

    @Nullable
    @Override
    public Object createAdObject(@Nullable Object obj, @Nullable String originalMethod) {
        // Returns the object unchanged; originalMethod is not read.
        return obj;
    }
}
