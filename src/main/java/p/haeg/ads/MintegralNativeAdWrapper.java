/*
 * Wraps a Mintegral native ad and holds the ad only weakly. Creative work goes to a CampaignAdData
 * built from the Mintegral native config section, which supplies HTML, request id, the fallback
 * creative id and load events. The metadata supplies the placement key, markup, size, SDK and
 * container view. showAd and onPause do nothing for this format.
 */
package p.haeg.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class MintegralNativeAdWrapper extends DefaultStatusProvider {

	public final CampaignAdData nativeAd;
	public final WeakReference<Object> adRef;
	public final AdMetadata adData;

	public MintegralNativeAdWrapper(Object ad, AdMetadata adData) {
		this.adRef = new WeakReference<>(ad);
		this.adData = adData;
		// The config is fetched once here and cast to NativeConfigSection, so a config of another
		// type throws ClassCastException during construction.
		this.nativeAd = new CampaignAdData((NativeConfigSection) AdConfigManager.getInstance().getConfig(AdSdk.MINTEGRAL, AdFormat.NATIVE), adData.getSdk(), AdFormat.NATIVE, AdObjectType.MINTEGRAL_NATIVE_OBJECT);
	}

	@Override
	public void show(Activity activity) {

	}

	@Override
	public AdCreativeType2 getAdSettings() {
		return AdCreativeType2.NATIVE_AD;
	}

	@Override
	public void release() {
		nativeAd.release();
	}

	@Nullable
	@Override
	public AdRefHolder getErrorInfo() {
		return nativeAd;
	}

	@Override
	public void onPause() {

	}

	@Nullable
	@Override
	public String getAdValue() {
		return nativeAd.getAdHtml();
	}

	@Nullable
	@Override
	public String getAdTag() {
		return null;
	}

	@Nullable
	@Override
	public String getPlacement() {
		return nativeAd.getRequestId();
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

	@Nullable
	@Override
	public ViewGroup getContainer() {
		// Returns the metadata referent only when it is a ViewGroup, so any other or missing
		// referent gives null.
		return adData.getReferent() instanceof ViewGroup ? (ViewGroup) adData.getReferent() : null;
	}

	@NonNull
	@Override
	public AdSdk getAdSdk() {
		return AdSdk.MINTEGRAL;
	}

	@NonNull
	@Override
	public AdDimensions getDimensions() {
		return adData.getDimensions(AdFormat.NATIVE);
	}

	@Nullable
	@Override
	public AdSdk getSdk() {
		return adData.getSdk();
	}

	@Override
	public void onAdLoaded(@Nullable Object ad) {
		nativeAd.loadAd(new WeakReference<>(ad));
	}

	@Override
	public void clear() {
		// When the wrapped ad is itself a ViewGroup, its hierarchy listener is removed before the
		// reference is dropped; other ad objects skip this step.
		if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
			ViewGroup adContainer = (ViewGroup) adRef.get();
			adContainer.setOnHierarchyChangeListener(null);
		}
		adRef.clear();
		nativeAd.clear();
		adData.clear();
	}

	@Nullable
	@Override
	public String getAdKey(@Nullable Object placement) {
		// A non-empty key resolved from the metadata for the current and default SDK wins. For
		// example, an empty or null key falls back to the creative id found by CampaignAdData.
		return TextUtils.isEmpty(adData.resolveKey(getSdk(), getAdSdk())) ? nativeAd.getCreativeId() : adData.resolveKey(getSdk(), getAdSdk());
	}

}
