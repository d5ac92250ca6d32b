/*
 * Handles Unity rewarded ads, whose content is checked on display rather than on load. onAdLoaded
 * reports the ad as not verified with reason AD_VALIDATED_ON_DISPLAY, and getVerificationStatus
 * never asks callers to wait. On display, it takes the current activity and uses the rewarded
 * config to locate the ad's WebView and media. When the view callback reports blocked media, it
 * finishes the activity on the main thread.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class UnityRewardedAdapter extends AdAdapterBase {
	public RewardedPrimaryConfig rewardedConfig;

	public UnityRewardedAdapter(@NonNull AdLoadParams adParams) {
		super(adParams, new AdAdapterConfig2(new FeaturesParams(
			adParams.getEventBus(),
			adParams.getScope(),
			AdSdk.UNITY,
			AdFormat.REWARDED,
			(String) null,
			false,
			null
		)), false);
		// Config is loaded before initialize, so rewardedConfig is set when the display handling
		// reads it.
		loadConfig();
		initialize(adParams.getAd(), adParams.getMetadata(), AdCreativeType2.REWARDED_AD_HTML, null);
	}

	@Override
	public void createWrapper(Object ad, AdMetadata connector) {
		adWrapper = new WeakAdWrapper(ad, connector);
	}

	@Override
	public void reload() {
		// Reload refreshes the config first, then releases the wrapper.
		loadConfig();
		adWrapper.release();
	}

	@Override
	public VerificationStatus getVerificationStatus() {
		return VerificationStatus.DO_NOT_WAIT;
	}

	public final void loadConfig() {
		this.rewardedConfig = (RewardedPrimaryConfig) AdConfigManager.getInstance().getConfig(AdSdk.UNITY, AdFormat.REWARDED);
	}

	@Override
	public void onAdLoaded(@NonNull Object adView) {
		super.onAdLoaded(adView);
		getAdLoadParams().getReporter().reportNotVerified(getAdLoadParams().getMetadata().getAdObject(), AdFormat.REWARDED, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, AdSdk.UNITY, getAdLoadParams().getVerificationListener());
	}

	@Override
	public void onAdDisplayed(Object adData) {
		super.onAdDisplayed(adData);
		Activity activity = ReflectionUtils.getCurrentActivity();
		getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
		// Without a current activity there is nothing to search, so only the event is published,
		// with a null payload.
		if (activity != null) {
			((WeakAdWrapper) adWrapper).getAdKey(activity);
			WebView targetView = ObjectSearch.findAndCache(
				AdObjectType.UNITY_REWARDED_WEBVIEW,
				WebView.class,
				activity,
				rewardedConfig.getWebViewDetails().getActualMd(adWrapper.getAdSdk(), AdFormat.REWARDED)
			);
			viewCallback.attachView(targetView);
			// The finder reports results through the callback, and every result the view callback
			// counts as blocked finishes the activity on the main thread.
			MediaAdFinder.find(activity, rewardedConfig.getMediaDetails().getActualMd(adWrapper.getAdSdk(), AdFormat.REWARDED), mediaAndSymbol -> {
				if (viewCallback.hasBlocked(mediaAndSymbol)) {
					ClassUtils.runOnMainThread(activity::finish);
				}
			});
		}
	}
}
