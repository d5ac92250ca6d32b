package p.haeg.ads;

import android.webkit.WebView;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class PrebidBannerAd extends BaseFullscreenAd implements PlayerConfigProvider {
    public final PlayerConfigProvider2 configHelper;

    public PrebidBannerAd(AdLoadParams h) {
        super(h, new AdAdapterConfig2(new FeaturesParams(
                h.getEventBus(),
                h.getCoroutineScope(),
                AdSdk.PREBID,
                AdFormat.BANNER,
                null, false,
                null, 112, null
        )));
        this.configHelper = new PlayerConfigProvider2(h);

        setupAd(h.getAdObject(), h.getMetadata(), null);
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType markupType, PlayerConfigOwner playerConfigOwner) {
        return configHelper.getPlayerConfig(markupType, playerConfigOwner);
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdLoaded(Object adObject) {
        Object adObj = AdObjectResolver.instance.resolveObject(getLoadParams());
        super.onAdLoaded(adObj);
        RefGenericConfigAdNetworksDetails config = getConfig().getNetworkDetails();
        if (config != null) {
            AdPresenter presenter = this.presenter;
            ObjectFinder.findViewAsync(AdObjectType.PREBID_GAM_BANNER_VAST_WEBVIEW, WebView.class, adObj, config.getVastMD(), prebidWebView -> {
                presenter.attach((WebView) prebidWebView);
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        release();
    }

    @Override
    public void bindMetadata(Object request, AdMetadata adInfo) {
        AdContainer adResponse = getLoadParams().getContainer();
        adWrapper = adResponse != null ? new PrebidAdWrapper(
                adResponse, (PrebidAdBase) getLoadParams().getAdData(), adInfo, AdCreativeType2.NATIVE_BANNER_AD
        ) : null;
    }

    @Override
    public void onAdDisplayed(Object adObject) {

    }

    @Override
    public PrebidConfig getConfig() {
        return configHelper.getConfig();
    }

    public void release() {
        configHelper.release();
    }

}
