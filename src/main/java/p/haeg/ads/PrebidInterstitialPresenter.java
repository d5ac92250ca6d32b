package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class PrebidInterstitialPresenter extends BaseFullscreenAd implements PlayerConfigSource {
    public final PrebidConfigHelper interstitialHelper;

    public PrebidInterstitialPresenter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getAdContext(), params.getAdNetworkInfo(), AdSdk.PREBID, AdFormat.INTERSTITIAL, "com.google.android.gms.ads.AdActivity", false, null, 96, null)));
        this.interstitialHelper = new PrebidConfigHelper(params);
        attachAd(params.getAd(), params.getAdState(), null);
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType markupType, PlayerConfigOwner playerConfigOwner) {
        return this.interstitialHelper.getPlayerConfig(markupType, playerConfigOwner);
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        release();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(AdObjectResolver.instance.resolveObject(getLoadParams()));
        RefGenericConfigAdNetworksDetails details = getConfigFactory().getAdNetworkDetails();
        if (details != null) {
            WebViewHandler handler = this.webViewHandler;
            ObjectSearch.findViewAsync(AdElementKey.PREBID_GAM_INTERSTITIAL_VAST_WEBVIEW, WebView.class, ad, details.getVastMD(), view -> handler.onWebViewFound((WebView) view));
        }
    }

    @Override
    public void createPresenter(Object ad, AdMetadata adInfo) {
        AdResponseSource response = getLoadParams().getAdResponseSource();
        this.adWrapper = response != null ? new PrebidAdPresenter(response, (PrebidAdBase) getLoadParams().getAdHolder(), adInfo, PrebidAdKind.INTERSTITIAL_VAST) : null;
    }

    @Override
    public void showAd(Object o) {
        setDisplayInfo(getLoadParams().getAdState().getDisplayInfo());
        getEventBus().post(AdEvent.ON_AD_DISPLAYED, o);
        Activity activity = o instanceof Activity ? (Activity) o : ReflectionUtils.getCurrentActivity();
        this.adWrapper.attachActivity(activity);
        getEventBus().post(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
    }

    @Override
    public PrebidConfig getConfigFactory() {
        return this.interstitialHelper.getConfig();
    }

    public void release() {
        this.interstitialHelper.release();
    }
}
