/*
 * Adapter for Prebid interstitial ads. On construction it builds a dialog-close tracker, reads the
 * Prebid interstitial config and initializes the base with the ad and its metadata. When the ad
 * loads, it searches the ad object asynchronously for the MRAID WebView and attaches it to the
 * view callback. When the ad is displayed, it searches for the interstitial dialog and publishes
 * ON_AD_DIALOG_DISPLAYED on the event bus. Both searches are skipped while the config is null, and
 * release unregisters the dialog tracker.
 */
package p.haeg.ads;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog;

public final class PrebidInterstitialAdapter4 extends AdAdapterBase {

    public final DialogCloseHandler dialogTracker;
    public AdUnitConfig prebidConfig;

    public PrebidInterstitialAdapter4(AdLoadParams config) {
        super(config, new AdAdapterConfig2(new FeaturesParams(config.getEventBus(),
                config.getScope(),
                AdSdk.PREBID,
                AdFormat.INTERSTITIAL,
                (String) null, false, null)), false);
        dialogTracker = new DialogCloseHandler(config);
        // The config is loaded before initialize, so it is already set when the load and display
        // callbacks arrive; reload fetches it again.
        loadConfig();
        initialize(config.getAd(), config.getMetadata(), null, new HtmlFileUrlRewriter());
    }

    @Override public void createWrapper(Object ad, AdMetadata existingMeta) {
        adWrapper = new PrebidBannerAdData(new StaticAdProvider(ad), (PrebidAdBase) adLoadParams.getMediationAd(), existingMeta, null);
    }
    @Override public void reload() {
        super.reload();
        loadConfig();
    }

    public final void loadConfig() {
        prebidConfig = (AdUnitConfig) AdConfigManager.getInstance().getConfig(AdSdk.PREBID, AdFormat.INTERSTITIAL);
    }

    @Override public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // Without a Prebid config there is no search path to use, so only the base handling runs.
        if (prebidConfig == null) return;

        var cfg = prebidConfig.getWebViewConfig();
        if (cfg != null) {
            // Captures viewCallback now, so the asynchronous result attaches to the controller
            // that was current when the ad loaded.
            WebAdController tracker = viewCallback;
            ObjectSearch.findViewAsync(
                    AdObjectType.PREBID_INTERSTITIAL_MRAID_WEBVIEW,
                    WebView.class,
                    ad,
                    cfg.getMd(), mraidWebView -> tracker.attachView((WebView) mraidWebView));
        }
    }

    @Override public void onAdDisplayed(Object ad) {
        super.onAdDisplayed(ad);
        // Checks at runtime that the Prebid dialog class exists before the search refers to it.
        if (!ClassUtils.isClassAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) return;
        if (prebidConfig == null) return;

        var cfg = prebidConfig.getDialogConfig();
        if (cfg != null) {
            ObjectSearch.findViewAsync(
                    AdObjectType.PREBID_INTERSTITIAL_MRAID_DIALOG,
                    AdInterstitialDialog.class,
                    ad,
                    cfg.getMd(), dialog -> notifyDialogDisplayed(this, dialog));
        }
    }

    /**
     * Triggers an internal callback to notify that a dialog has been displayed.
     *
     * @param self   The adapter instance triggering the notification.
     * @param dialog The dialog instance that was displayed.
     */
    public static final void notifyDialogDisplayed(PrebidInterstitialAdapter4 self, AdInterstitialDialog dialog) {
        // A null dialog publishes no event.
        if (dialog == null) return;
        self.getEventBus().publish(
                AdEvent.ON_AD_DIALOG_DISPLAYED, dialog);
    }

    @Override public void release() {
        super.release();
        cleanup();
    }

    public void cleanup() {
        dialogTracker.unregisterListener();
    }

}
