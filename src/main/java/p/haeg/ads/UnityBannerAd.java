/*
 * Handles a Unity banner. It loads the Unity banner config holder, and createWrapper builds a
 * UnityBannerAdapter from that holder. When an ad loads, it searches the ad object for WebViews
 * and then for URLs. Both searches take their metadata from that config for the adapter's network
 * SDK and the banner format.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

/**
 * Class for handling banner ad interactions and events from Unity.
 * Extends from {@link AdAdapterBase} and provides banner-specific functionality by implementing various methods from {@link AdAdapterBase}.
 */
public class UnityBannerAd extends AdAdapterBase {

	public AdNetworkConfigHolder unityInfo;

	/**
	 * Constructs a `UnityBannerAd` instance for a Unity banner ad and loads its network configuration.
	 * @param params the ad load parameters
	 */
	public UnityBannerAd(@NonNull AdLoadParams params) {
		super(params, new AdAdapterConfig2(new FeaturesParams(params.getCallbacks(), params.getScope(), AdSdk.UNITY, AdFormat.BANNER, (String) null, false, null)), false);
		// unityInfo is loaded before init, so setup and onAdLoaded find it already set.
		refreshAdInfo();
		initialize(params.getAdObject(), params.getAdMetadata(), null, new HtmlFileUrlRewriter());
	}

	@Override
	public void createWrapper(Object target, AdMetadata metaData) {
		// The adapter keeps the holder passed here. A later refresh replaces unityInfo but not
		// this reference.
		this.adWrapper = new UnityBannerAdapter(target, metaData, this.unityInfo);
	}

	@Override
	public void reload() {
		super.reload();
		refreshAdInfo();
	}

	public final void refreshAdInfo() {
		// The cast throws ClassCastException if the manager returns another config type for Unity
		// banners.
		this.unityInfo = (AdNetworkConfigHolder) AdConfigManager.getInstance().getConfig(AdSdk.UNITY, AdFormat.BANNER);
	}

	/**
	 * Handles a loaded ad: looks up its WebView, hands it to the view handler
	 * and then scans the ad object for URLs.
	 *
	 * @param object The loaded ad object.
	 */
	@Override
	public void onAdLoaded(Object object) {
		super.onAdLoaded(object);
		ObjectSearch.findViewAsync(
						AdObjectType.UNITY_BANNER_WEBVIEW,
						WebView.class,
						object,
						unityInfo.getWvConfig().getActualMd(adWrapper.getSdk(), AdFormat.BANNER),
						webViews -> {
							viewCallback.attachView(webViews);
							// URL scanning starts only after the WebView search has delivered its
							// views, and the URLs found are checked against the block lists.
							MediaAdFinder.scanUrlsAsync(object, unityInfo.getUrlsConfig().getActualMd(adWrapper.getSdk(), AdFormat.BANNER), viewCallback::hasBlocked);
						}
		);

	}

}
