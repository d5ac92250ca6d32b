/*
 * Vungle rewarded adapter whose verification happens at display time rather than at load.
 * onAdLoaded reports the ad as not verified for that reason, and getVerificationStatus always says
 * not to wait. When the Vungle activity is shown, extractAdData passes it to the adapter data, and
 * notifyDisplayed searches it asynchronously for the ad's WebView. rewardedAd holds the Vungle
 * rewarded format config, which createVastDelegate and notifyDisplayed read.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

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
        // Loads the format config before the ad is attached, so rewardedAd is already set for the
        // code that reads it.
        loadRewardedAd();
        attachVerifiedAd(request.getAdObject(), request.getAdMetadata(), null);
    }


    @Override
    public @Nullable JSONObject extractJson(@NonNull Object dataObject) {
        // JSON is returned only when the adapter data has error info and its payload is a
        // JSONObject; the dataObject argument is not read.
        if (getAdapterData().getErrorInfo() != null) {
            Object payload = getAdapterData().adapter.getAdData();
            if (payload instanceof JSONObject) {
                return (JSONObject) payload;
            }
        }
        return null;
    }

    @Override
    public @Nullable Object extractAdData(@Nullable Object param) {
        // Without the Vungle activity class nothing is shown or searched.
        if (!ClassUtils.isClassAvailable("com.vungle.warren.ui.VungleActivity")) {
            return null;
        }
        if (param instanceof VungleActivity) {
            VungleActivity activity = (VungleActivity) param;
            getAdapterData().show(activity);
            notifyDisplayed(activity, "onAdDisplayedExcludeData");
        } else {
            try {
                // If the current activity is some other type, the cast throws and null is
                // returned; a real VungleActivity is shown and returned in place of the argument.
                VungleActivity activity = (VungleActivity) ReflectionUtils.getCurrentActivity();
                if (activity != null) {
                    getAdapterData().show(activity);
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
        // Marked not verified with AD_VALIDATED_ON_DISPLAY, since checking is deferred until the
        // ad is shown.
        getAdLoadParams().getReporter().notifyNotVerified(getAdLoadParams().getMetadata().getReferent(), AdFormat.REWARDED, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, AdSdk.VUNGLE, getAdLoadParams().getVerificationListener());
    }

    @Override
    public void createVastDelegate(Object adObject, AdMetadata adMetadata) {
        this.adAdapter = new VungleAdapterData(adObject, adMetadata, rewardedAd);
    }

    public VungleAdapterData getAdapterData() {
        return (VungleAdapterData) adAdapter;
    }

    public final void notifyDisplayed(Activity activity, String accessLabel) {
        ScopedAdContext webViewSearch = new ScopedAdContext(getAdLoadParams().getScope(), AdObjectType.VUNGLE_REWARDED_WEBVIEW, activity, rewardedAd.getConfig().getJsonMD(), blockDetector, VungleRewardedLoader.class, accessLabel);
        // The WebView found inside the activity is passed to the scoped context's webAdController.
        ObjectSearch.findViewAsync(webViewSearch.adObjectType, WebView.class, webViewSearch.weakAdRef.get(), webViewSearch.ownerNetworkId, webViewSearch.webAdController::attachView);
    }

    public void reloadAd() {
        // Re-reads only the config; adapter data built earlier keeps the rewardedAd it was given.
        loadRewardedAd();
    }

    @Override
    public @Nullable Object createAdObject(@Nullable Object adObject, @Nullable String methodId) {
        return null;
    }
}
