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
			adParams.getPlacement(),
			adParams.getStateJob(),
			AdSdk.UNITY,
			AdFormat.REWARDED,
			null,
			false,
			null
		)), false);
		loadConfig();
		init(adParams.getAd(), adParams.getMetadata(), CreativeType.REWARDED_AD_HTML, null);
	}

	@Override
	public void createWrapper(Object ad, AdMetadata connector) {
		adWrapper = new WeakAdWrapper(ad, connector);
	}

	@Override
	public void reload() {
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
		getLoadParams().getReporter().reportNotVerified(getLoadParams().getMetadata().getAdObject(), AdFormat.REWARDED, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, AdSdk.UNITY, getLoadParams().getListener());
	}

	@Override
	public void onAdDisplayed(Object adData) {
		super.onAdDisplayed(adData);
		Activity activity = ReflectionUtils.getCurrentActivity();
		getEventBus().post(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
		if (activity != null) {
			adWrapper.trackCreativeId(activity);
			WebView targetView = ObjectSearch.findAndCache(
				AdObjectType.UNITY_REWARDED_WEBVIEW,
				WebView.class,
				activity,
				rewardedConfig.getWebViewDetails().getActualMd(adWrapper.getAdSdk(), AdFormat.REWARDED)
			);
			adViewHolder.setView(targetView);
			MediaAdFinder.find(activity, rewardedConfig.getMediaDetails().getActualMd(adWrapper.getAdSdk(), AdFormat.REWARDED), mediaAndSymbol -> {
				if (shouldBlock(mediaAndSymbol)) {
					ClassUtils.runOnMainThread(activity::finish);
				}
			});
		}
	}
}
