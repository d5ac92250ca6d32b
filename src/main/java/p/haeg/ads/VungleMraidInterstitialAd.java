/*
 * Adapts a Vungle interstitial. The constructor builds the adapter config around the Vungle
 * activity class, loads the Vungle interstitial config, then sets up the ad object and events
 * bridge. On display it finds the top activity, emits an activity-displayed event, shows the
 * wrapper there and starts tracking its web view using the config's md value.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.warren.ui.VungleActivity;

public class VungleMraidInterstitialAd extends AdAdapterBase {

	public VungleInterstitialConfig vungleAd;

	//region Constructor
	public VungleMraidInterstitialAd(@NonNull AdLoadParams p) {
		super(p, new AdAdapterConfig2(new FeaturesParams(p.getCallbacks(), p.getScope(), AdSdk.VUNGLE, AdFormat.INTERSTITIAL, "com.vungle.warren.ui.VungleActivity", false, null)), false);
		initVungleAd();
		initialize(p.getAdObject(), p.getEventsBridge(), null, null);
	}
	//endregion

	@Override
	public void createWrapper(Object placement, AdMetadata adData) {
		adWrapper = new VungleInterstitialWrapper(placement, adData, (VungleAdapter) getAdLoadParams().getAdObject());
	}

	@Override
	public void reload() {
		super.reload();
		initVungleAd();
	}

	public final void initVungleAd() {
		vungleAd = (VungleInterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.VUNGLE, AdFormat.INTERSTITIAL);
	}

	@Override
	public void onAdDisplayed(Object ad) {
		super.onAdDisplayed(ad);
		// When the Vungle activity class is absent at runtime, only the base display handling
		// runs.
		if (!ClassUtils.isClassPresent("com.vungle.warren.ui.VungleActivity")) {
			return;
		}
		try {
			// A top activity of another type throws ClassCastException, which is reported and ends
			// the method. A null top activity is still dispatched as the event payload before the
			// method returns.
			VungleActivity vungleActivity = (VungleActivity) ReflectionUtils.getCurrentActivity();
			getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, vungleActivity);
			if (vungleActivity == null) {
				return;
			}
			adWrapper.show(vungleActivity);
			ScopedAdContext scopedAdContext = new ScopedAdContext(getAdLoadParams().getScope(), AdObjectType.VUNGLE_INTERSTITIAL_WEBVIEW, vungleActivity, vungleAd.getWebViewConfig().getMd().intValue(), viewCallback, VungleMraidInterstitialAd.class, "onAdDisplayed");
			ObjectSearch.findViewAsync(scopedAdContext.adObjectType, WebView.class, scopedAdContext.weakAdRef.get(), scopedAdContext.ownerNetworkId, scopedAdContext.webAdController::attachView);
		} catch (ClassCastException e) {
			MibeFenLogger.reportException(e);
		}
	}
}
