package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public final class CustomMediationAdapter extends BaseAdapter {

	public CustomMediationAdapter(AdAdapterConfig config) {
		super(config);
	}

	@Override
	public VerificationStatus verifyAd(Object ad, String sdkVersion, AdSdk adSdk, String zoneId, String adUnitId, String mediationNetwork, String networkName, Map extras, AdVerificationListener callback) {
		super.verifyAd(ad, sdkVersion, adSdk, zoneId, adUnitId, mediationNetwork, networkName, extras, callback);
		AHSdkConfiguration mibefenSdkConfig = AdQualityManager.INSTANCE.getConfiguration();
		if (mibefenSdkConfig != null
			&& !(mibefenSdkConfig.getSdkDebug() == null || mibefenSdkConfig.getSdkDebug().isDebug())
		) {
			MibeFenLogger.logError("Custom Mediation Should Run Only On Debug");
			return VerificationStatus.DO_NOT_WAIT;
		}
		if (!AdConfigManager.getInstance().isSdkSupported(adSdk)) {
			if (callback != null) {
				callback.onAdNotVerified(ad, AdFormat.BANNER, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, adSdk.getId(), adSdk.getName(), System.currentTimeMillis());
			}
			return VerificationStatus.DO_NOT_WAIT;
		}
		final AdMetadata metaData = createAdData(ad, zoneId != null ? zoneId : "", sdkVersion);
		metaData.setExtraData(sdkVersion);
		metaData.setNetworkName(networkName != null ? networkName : mediationNetwork);
		metaData.setCustomData(extras, listener);
		metaData.setAdUnitId(adUnitId);
		Object loadedAdObject = resolveAdObject(ad, adSdk);
		final AdSession3 adSession = AdNetworkRouter.createBannerAdapter(
			adSdk,
			new AdLoadParams(placement, metaData, loadedAdObject, stateJob, null, callback, null, null, null)
		);
		this.currentSession = adSession;
		if (adSession != null) {
			adSession.onAdLoaded(loadedAdObject);
			return currentSession.getVerificationStatus();
		} else {
			return VerificationStatus.DO_NOT_WAIT;
		}
	}

	@Override
	public void onAdShown(Object ad, String sdkVersion, AdSdk adSdk, String zoneId, String adUnitId, String mediationNetwork, String networkName, Map extras, AdQualityListener callback) {
		super.onAdShown(ad, sdkVersion, adSdk, zoneId, adUnitId, mediationNetwork, networkName, extras, callback);
		if (this.currentSession != null) {
			this.currentSession.onAdDisplayed(ad);
		}
	}

	public AdMetadata createAdData(Object ad, String zoneId, Object extra) {
		return new AdMetadata(AdSdk.CUSTOM, ad, AdFormat.BANNER, zoneId);
	}

	public Object resolveAdObject(Object ad, AdSdk adSdk) {
		return ad;
	}
}
