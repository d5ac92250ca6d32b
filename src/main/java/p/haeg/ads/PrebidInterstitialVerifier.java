/*
 * Checks Prebid interstitials. The constructor stores the mediation ref-id params, creates a
 * player config provider and a dialog close handler, and initializes the base with an
 * HtmlFileUrlRewriter. Player config and config factory lookups are passed to the provider. On
 * load, the loaded object is searched for the configured WebView, which is attached to
 * viewCallback. On display it is searched for the AdInterstitialDialog, which is published as
 * ON_AD_DIALOG_DISPLAYED. reload releases the provider, and destroy unregisters the close
 * handler's listener.
 */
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
    public final PlayerConfigProvider2 configProvider;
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
        // initialize runs only after config, configProvider and closeHandler are assigned, so
        // overrides such as getConfigFactory that read them see set fields from then on.
        this.config = config;
        configProvider = new PlayerConfigProvider2(adLoadParams);
        closeHandler = new DialogCloseHandler(adLoadParams);

        initialize(adLoadParams.getAdObject(), adLoadParams.getMetadata(), null, new HtmlFileUrlRewriter());
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType markupType, PlayerConfigOwner owner) {
        return configProvider.getPlayerConfig(markupType, owner);
    }

    @Override
    public void reload() {
        super.reload();
        // The base reload runs first, then the provider's state is released.
        resetConfig();
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        super.onAdLoaded(loadedAd);
        // The WebView search runs only when the config factory has WebView details, and it
        // searches the loaded object itself.
        RefGenericConfigAdNetworksDetails details = getConfigFactory().getWebViewConfig();
        if (details != null) {
            Object activity = loadedAd;
            AdObjectType webView = config.getWebView();
            Class<?> viewClass = WebView.class;
            Integer md = details.getMd();
            Class<?> classType = viewClass;
            AdObjectType adObjectType = webView;
            Object obj = activity;
            WebAdController wvVerifier = this.viewCallback;
            // viewCallback is captured when the ad loads, and the found view is cast to WebView to
            // match the search class.
            ObjectSearch.findViewAsync(adObjectType, classType, obj, md, view -> wvVerifier.attachView((WebView) view));
        }
    }

    @Override
    public void createWrapper(Object container, AdMetadata metadata) {
        AdContainer adContainer = getAdLoadParams().getAdContainer();
        adWrapper = adContainer != null ? new PrebidBannerAdData(adContainer, (PrebidAdBase) getAdLoadParams().getMediationAd(), metadata, null) : null;
    }

    @Override
    public void onAdDisplayed(Object adObject) {
        super.onAdDisplayed(adObject);

        // AdInterstitialDialog is referenced below, so the method stops here if the class is
        // absent at runtime.
        if (!ClassUtils.exists("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            return;
        }

        RefGenericConfigAdNetworksDetails details = getConfigFactory().getDialogConfig();
        if (details != null) {
            Object activity = adObject;
            AdObjectType androidDialog = config.getAndroidDialog();
            Class<AdInterstitialDialog> viewClass = AdInterstitialDialog.class;
            Integer md = details.getMd();
            // The static helper receives this verifier and the details so that it can log the
            // object type and md when no dialog is found.
            Callback<AdInterstitialDialog> callback = (dialog) -> onDialogReady(this, details, dialog);
            Object obj = activity;
            Class<AdInterstitialDialog> cls = viewClass;
            AdObjectType adObjectType = androidDialog;
            ObjectSearch.findViewAsync(adObjectType, cls, obj, md, callback);
        }

    }

    public static void onDialogReady(PrebidInterstitialVerifier adapter, RefGenericConfigAdNetworksDetails details, AdInterstitialDialog dialog) {
        // A null dialog is logged as severe with the dialog object type and md, and no event is
        // published.
        if (dialog == null) {
            MibeFenLogger.reportSevereFlag("Can not extract Android Dialog for " +
                    adapter.config.getAndroidDialog() +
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
        // The base destroy runs before the close handler's listener is unregistered.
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
        configProvider.release();
    }

}
