/*
 * Prebid interstitial adapter that hands player and config lookup to a PlayerConfigProvider2 built
 * from the same load params. When the ad loads, it searches the result asynchronously for an MRAID
 * WebView and attaches it. When the ad is shown, it resolves the activity, passes it to the
 * wrapper and publishes an activity-displayed event.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class PrebidInterstitialAd extends AdAdapterBase implements PlayerConfigProvider {

    public final PlayerConfigProvider2 playerDelegate;

    public PrebidInterstitialAd(AdLoadParams request) {
        super(request, new AdAdapterConfig2(new FeaturesParams(request.getEventBus(), request.getCoroutineScope(), AdSdk.PREBID, AdFormat.INTERSTITIAL, "com.google.android.gms.ads.AdActivity", false, null)), false);
        // getPlayerConfig and getConfigFactory both dereference playerDelegate, so it must be
        // assigned before they can run.
        playerDelegate = new PlayerConfigProvider2(request);
        initialize(request.getAdObject(), request.getMetadata(), null, new HtmlFileUrlRewriter());
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType type, PlayerConfigOwner adNetworkConfigContainer) {
        return playerDelegate.getPlayerConfig(type, adNetworkConfigContainer);
    }

    @Override
    public void reload() {
        super.reload();
        initPlayer();
    }

    @Override
    public void onAdLoaded(Object result) {
        super.onAdLoaded(result);
        RefGenericConfigAdNetworksDetails config = getConfigFactory().getWebViewConfig();
        // With no WebView config the search is skipped and no view is attached.
        if (config != null) {
            ObjectSearch.findViewAsync(AdObjectType.PREBID_GAM_INTERSTITIAL_MRAID_WEBVIEW, WebView.class, result, config.getMd(), webView -> viewCallback.attachView((WebView) webView));
        }
    }

    @Override
    public void createWrapper(Object ad, AdMetadata adMetadata) {
        // A wrapper exists only when the load params carry an ad container; otherwise adWrapper
        // stays null and onAdDisplayed skips it.
        adWrapper = adLoadParams.getAdContainer() != null ? new PrebidBannerAdData(adLoadParams.getAdContainer(), (PrebidAdBase) adLoadParams.getMediationAd(), adMetadata, null) : null;
    }

    @Override
    public void onAdDisplayed(Object obj) {
        super.onAdDisplayed(obj);
        // Falls back to the current activity when the display callback passes something else.
        Activity activity = obj instanceof Activity ? (Activity) obj : ReflectionUtils.getCurrentActivity();
        if (adWrapper != null) {
            adWrapper.getAdKey(activity);
        }
        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
    }

    @Override
    public PrebidConfig getConfigFactory() {
        return playerDelegate.getConfigFactory();
    }

    public void initPlayer() {
        playerDelegate.refresh();
    }
}
