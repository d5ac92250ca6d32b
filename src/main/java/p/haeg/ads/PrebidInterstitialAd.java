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
        super(request, new AdAdapterConfig2(new FeaturesParams(request.getEventBus(), request.getCoroutineScope(), AdSdk.PREBID, AdFormat.INTERSTITIAL, "com.google.android.gms.ads.AdActivity", false, null, 96, null)), false);
        playerDelegate = new PlayerConfigProvider2(request);
        setup(request.getAdRef(), request.getListener(), null, new HtmlFileUrlRewriter(null, 1, null));
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType type, PlayerConfigOwner adNetworkConfigContainer) {
        return playerDelegate.getPlayerConfig(type, adNetworkConfigContainer);
    }

    @Override
    public void onStarted() {
        super.onStarted();
        initPlayer();
    }

    @Override
    public void onAdLoaded(Object result) {
        super.onAdLoaded(result);
        RefGenericConfigAdNetworksDetails config = getConfigFactory().getDetails();
        if (config != null) {
            ObjectSearch.findViewAsync(AdObjectType.PREBID_GAM_INTERSTITIAL_MRAID_WEBVIEW, WebView.class, result, config.getMd(), webView -> webViewCallback.attach((WebView) webView));
        }
    }

    @Override
    public void createPresenter(Object ad, AdMetadata adMetadata) {
        adapterWrapper = getWrapper().getContainer() != null ? new AdAdapterWrapper(getWrapper().getContainer(), (PrebidAdBase) getWrapper().getAdSource(), adMetadata, null, 8, null) : null;
    }

    @Override
    public void onStart(Object obj) {
        super.onStart(obj);
        Activity activity = obj instanceof Activity ? (Activity) obj : ReflectionUtils.getCurrentActivity();
        adapterWrapper.getCreativeId(activity);
        getEventBus().publish(AdLifecycleEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
    }

    @Override
    public PrebidConfig getConfigFactory() {
        return playerDelegate.getConfigFactory();
    }

    public void initPlayer() {
        playerDelegate.start();
    }
}
