/*
 * Verifies a banner ad from a custom mediation source by building its metadata and handing it to a
 * banner adapter chosen by AdNetworkRouter. verifyAd returns DO_NOT_WAIT early when the
 * configuration has debug switched off or the ad network is unsupported. Otherwise it stores the
 * adapter it creates in the inherited adapter field. attachQualityListener reads that field, so it
 * reports a display only after a verifyAd call has produced an adapter.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public final class CustomMediationAdapter extends AdLoaderBase {

	public CustomMediationAdapter(AdAdapterConfig config) {
		super(config);
	}

	@Override
	public VerificationStatus verifyAd(Object ad, String sdkVersion, AdSdk adSdk, String zoneId, String adUnitId, String mediationNetwork, String networkName, Map extras, AdVerificationListener callback) {
		super.verifyAd(ad, sdkVersion, adSdk, zoneId, adUnitId, mediationNetwork, networkName, extras, callback);
		AHSdkConfiguration mibefenSdkConfig = AdQualityManager.INSTANCE.getConfiguration();
		// Returns early only when a configuration exists and its debug section is present with
		// debug off; a null config or a null debug section lets verification continue.
		if (mibefenSdkConfig != null
			&& !(mibefenSdkConfig.getSdkDebug() == null || mibefenSdkConfig.getSdkDebug().isDebug())
		) {
			MibeFenLogger.logError("Custom Mediation Should Run Only On Debug");
			return VerificationStatus.DO_NOT_WAIT;
		}
		if (!AdConfigManager.getInstance().isAdSupported(adSdk)) {
			if (callback != null) {
				// The network-not-supported result is always reported as a banner, stamped with
				// the current time in milliseconds.
				callback.onAdNotVerified(ad, AdFormat.BANNER, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, adSdk.getId(), adSdk.getName(), System.currentTimeMillis());
			}
			return VerificationStatus.DO_NOT_WAIT;
		}
		// A null zone id becomes an empty string; sdkVersion is passed as the extra argument,
		// which createAdData ignores.
		final AdMetadata metaData = createAdData(ad, zoneId != null ? zoneId : "", sdkVersion);
		metaData.setAdObject(sdkVersion);
		// networkName wins over mediationNetwork as the mediation key whenever it is not null.
		metaData.setMediationKey(networkName != null ? networkName : mediationNetwork);
		metaData.setExtras(extras, adFormat);
		metaData.setCreativeId(adUnitId);
		Object loadedAdObject = resolveAdObject(ad, adSdk);
		adapter = AdNetworkRouter.createBannerAdapter(
			adSdk,
			new AdLoadParams(adData, metaData, loadedAdObject, eventDispatcher, null, callback, null, null, null)
		);
		if (adapter != null) {
			adapter.onAdLoaded(loadedAdObject);
			return adapter.getVerificationStatus();
		} else {
			return VerificationStatus.DO_NOT_WAIT;
		}
	}

	@Override
	public void attachQualityListener(Object ad, String sdkVersion, AdSdk adSdk, String zoneId, String adUnitId, String mediationNetwork, String networkName, Map extras, AdQualityListener callback) {
		super.attachQualityListener(ad, sdkVersion, adSdk, zoneId, adUnitId, mediationNetwork, networkName, extras, callback);
		if (this.adapter != null) {
			this.adapter.onAdDisplayed(ad);
		}
	}

	/**
	 * Ignores extra and always tags the ad as a custom-SDK banner under the given zone id.
	 */
	public AdMetadata createAdData(Object ad, String zoneId, Object extra) {
		return new AdMetadata(AdSdk.CUSTOM, ad, AdFormat.BANNER, zoneId);
	}

	/**
	 * Returns the ad unchanged, so the banner adapter loads the same object the caller passed in.
	 */
	public Object resolveAdObject(Object ad, AdSdk adSdk) {
		return ad;
	}
}
