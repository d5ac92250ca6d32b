package p.haeg.ads;

import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog;

public final class PrebidInterstitialVerifier extends AdAdapterBase implements PlayerConfigProvider {

    public final PrebidMediationRefIdParams config;
    public final PlayerConfigHolder configProvider;
    public final DialogCloseHandler closeHandler;

    public PrebidInterstitialVerifier(AdLoadParams adLoadParams, PrebidMediationRefIdParams config) {
        super(adLoadParams, new AdAdapterConfig2(new FeaturesParams(
                adLoadParams.getEventBus(),
                adLoadParams.getCoroutineScope(),
                AdSdk.PREBID,
                AdFormat.INTERSTITIAL,
                (String) null,
                false,
                null
        )), false);
        this.config = config;
        configProvider = new PlayerConfigHolder(adLoadParams);
        closeHandler = new DialogCloseHandler(adLoadParams);

        initialize(adLoadParams.getAdObject(), adLoadParams.getMetadata(), null, new HtmlFileUrlRewriter(null, 1, null));
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType markupType, PlayerConfigOwner owner) {
        return configProvider.getPlayerConfig(markupType, owner);
    }

    @Override
    public void reload() {
        super.reload();
        resetConfig();
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        super.onAdLoaded(loadedAd);
        RefGenericConfigAdNetworksDetails details = getConfigFactory().getInterstitialDetails();
        if (details != null) {
            Object activity = loadedAd;
            AdObjectType exoPlayer = config.getExoPlayer();
            Class<?> viewClass = WebView.class;
            Integer md = details.getMd();
            Class<?> classType = viewClass;
            AdObjectType adObjectType = exoPlayer;
            Object obj = activity;
            WebAdController wvVerifier = this.viewCallback;
            ObjectSearch.findViewAsync(adObjectType, classType, obj, md, view -> wvVerifier.attachView((WebView) view));
        }
    }

    @Override
    public void createWrapper(Object container, AdMetadata metadata) {
        AdContainer adContainer = getAdLoadParams().getAdContainer();
        adWrapper = adContainer != null ? new PrebidAdWrapper(adContainer, (PrebidAdBase) getAdLoadParams().getMediationAd(), metadata, null, 8, null) : null;
    }

    @Override
    public void onAdShown(Object adObject) {
        super.onAdShown(adObject);

        if (!ClassUtils.exists("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            return;
        }

        RefGenericConfigAdNetworksDetails details = getConfigFactory().getDetails();
        if (details != null) {
            Object activity = adObject;
            AdObjectType webView = config.getWebView();
            Class<?> viewClass = AdInterstitialDialog.class;
            Integer md = details.getMd();
            SearchCallback<AdInterstitialDialog> callback = (dialog) -> onDialogReady(this, details, dialog);
            Object obj = activity;
            Class<?> cls = viewClass;
            AdObjectType adObjectType = webView;
            ObjectSearch.findViewAsync(adObjectType, cls, obj, md, callback);
        }

    }

    public static void onDialogReady(PrebidInterstitialVerifier adapter, RefGenericConfigAdNetworksDetails details, AdInterstitialDialog dialog) {
        if (dialog == null) {
            MibeFenLogger.reportSevereFlag("Can not extract Android Dialog for " +
                    adapter.config.getWebView() +
                    " with MD[" +
                    details.getMd() +
                    "]", true
            );
            return;
        }

        adapter.getEventBus().publish(AdEvent.ON_AD_DIALOG_DISPLAYED, dialog);
    }

    @Override
    public void destroy() {
        super.destroy();
        closeAdDialog();
    }

    @Override
    public PrebidConfig getConfigFactory() {
        return configProvider.getConfigFactory();
    }

    public void closeAdDialog() {
        closeHandler.unregisterListener();
    }

    public void resetConfig() {
        configProvider.reset();
    }

}
