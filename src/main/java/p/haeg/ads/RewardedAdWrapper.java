/*
 * Wraps a loaded rewarded ad on the IronSource path and holds the ad only weakly. Placement,
 * markup, size and SDK come from the AdMetadata. Creative id, creative type, reload and load
 * events go to an IronSourceRewardedData delegate built from the rewarded config. onAdLoaded hands
 * the ad to the delegate, and clear tears down the base, then the delegate, then the metadata.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class RewardedAdWrapper extends AdBase<Object> implements AdSettingsProvider {

	public final AdMetadata adData;
	public final IronSourceRewardedData adDelegate;

	public RewardedAdWrapper(Object ad, AdMetadata adData, IronSourceRewardedConfig config) {
		setAdRef(new WeakReference<>(ad));
		this.adData = adData;
		// The delegate takes its SDK from the metadata, is always tagged REWARDED and is keyed by
		// the metadata's "placement_id" value.
		this.adDelegate = new IronSourceRewardedData(config, adData.getSdk(), AdFormat.REWARDED, adData.getStringExtra("placement_id"));
	}

	@NonNull
	@Override
	public String getAdKey(@Nullable Object placement) {
		return adDelegate.getCreativeId();
	}

	@Nullable
	@Override
	public AdCreativeType2 getAdSettings() {
		return AdCreativeType2.REWARDED_AD_JSON;
	}

	public void reload() {
		adDelegate.reload();
	}

	@Nullable
	@Override
	public AdRefHolder getErrorInfo() {
		return adDelegate;
	}

	@Override
	public AdCreativeType getCreativeType() {
		return adDelegate.getCreativeType();
	}

	@NonNull
	@Override
	public String getAdUnitId() {
		return adData.getPlacementKey();
	}

	@Nullable
	@Override
	public String getMarkup() {
		return adData.getMarkup();
	}

	@NonNull
	@Override
	public AdSdk getAdSdk() {
		// This fixed fallback SDK is separate from getSdk, which reports whatever the metadata
		// holds and may be null.
		return AdSdk.IRONSOURCE;
	}

	@NonNull
	@Override
	public AdDimensions getDimensions() {
		return adData.getDimensions(AdFormat.REWARDED);
	}

	@Nullable
	@Override
	public AdSdk getSdk() {
		return adData.getSdk();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onAdLoaded(@Nullable Object ad) {
		adDelegate.loadAd(new WeakReference<>(ad));
	}

	@Override
	public void clear() {
		super.clear();
		adDelegate.clear();
		adData.clear();
	}

	@Nullable
	@Override
	public String getAdValue() {
		// This wrapper has no HTML, request id or custom data, so these three getters always
		// return null.
		return null;
	}

	@Nullable
	@Override
	public String getPlacement() {
		return null;
	}

	@Nullable
	@Override
	public String getAdTag() {
		return null;
	}

}
