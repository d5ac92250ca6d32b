/*
 * Adapts an AdColony interstitial to the shared ad-adapter base. The constructor loads the
 * AdColony interstitial config first, then hands the ad object and metadata to initialize. When
 * the ad loads, the result goes to the wrapper and the ad is reported as not yet verified, because
 * validation happens on display. When the ad is displayed, the wrapper is shown on the current
 * activity and the activity is published on the event bus. The code then finds the
 * AdColonyInterstitial inside the display arguments and polls in a coroutine for its WebView,
 * attaching it to the view callback or logging a severe flag when none turns up.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColonyInterstitial;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlin.Unit;

public class AdColonyInterstitialAdapter extends AdAdapterBase {

    public AdColonyInterstitialConfig config;

    public AdColonyInterstitialAdapter(@NonNull AdLoadParams adLoadParams) {
        super(adLoadParams, new AdAdapterConfig2(new FeaturesParams(adLoadParams.getEventBus(), adLoadParams.getCoroutineScope(), AdSdk.ADCOLONY, AdFormat.INTERSTITIAL, "com.adcolony.sdk.AdColonyInterstitialActivity", false, null)), false);
        // Loaded before initialize so that config is already set whenever createWrapper builds the
        // wrapper with it.
        initConfig();
        initialize(adLoadParams.getAdObject(), adLoadParams.getAdMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object obj, AdMetadata placement) {
        // The wrapper is built with the config from initConfig, so this depends on initConfig
        // having run first.
        adWrapper = new AdColonyAd(AdObjectType.ADCOLONY_INTERSTITIAL_CID, obj, placement, AdFormat.INTERSTITIAL, config);
    }

    public final void initConfig() {
        // The cast assumes the manager returns an AdColonyInterstitialConfig for this network and
        // format; any other type throws ClassCastException.
        config = (AdColonyInterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.ADCOLONY, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdLoaded(Object result) {
        super.onAdLoaded(result);
        adWrapper.onAdLoaded(result);
        // Loading alone does not verify the ad; the reporter is told that verification is deferred
        // until the ad is displayed.
        getAdLoadParams().getReporter().notifyNotVerified(getAdLoadParams().getAdMetadata().getReferent(), AdFormat.INTERSTITIAL, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, AdSdk.ADCOLONY, getAdLoadParams().getVerificationListener());
    }

    @Override
    public void onAdDisplayed(Object args) {
        super.onAdDisplayed(args);
        Activity activity = ReflectionUtils.getCurrentActivity();


        adWrapper.show(activity);

        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        // The md value from the ad-object details is handed to ObjectSearch.find when it looks for
        // the AdColonyInterstitial inside args.
        Integer md = config.getAdObjectDetails().getMd();
        Object findAdObjectResult = ObjectSearch.find(AdColonyInterstitial.class, args, md);
        // Without the interstitial object there is nothing to search for a WebView, so the method
        // reports it and stops before any polling starts.
        if (findAdObjectResult == null) {
            MibeFenLogger.reportSevereFlag("AdColonyInterstitial object is null, so we need to check MD !!!", true);
            return;
        }
        // Captured before polling starts so that the failure report can state how many
        // milliseconds passed until the poller gave up.
        long startTime = System.currentTimeMillis();

        // Poll for the ad's WebView and report when it cannot be found
        RefDynamicPollerConfigAdNetworksDetails dynamic = this.config.getPollerDetails();
        // The poller takes its initial delay, timeout and delay multiplier from the poller
        // details; the first lambda is the repeated lookup and the second handles the outcome,
        // treating null as a missing WebView.
        DynamicPoller.factory.startPolling(new CoroutineConfig(dynamic.getInitialDelayMS(), dynamic.getTimeoutMS(), dynamic.getDelayMultiplayer(), getAdLoadParams().getCoroutineScope(), AdColonyInterstitialAdapter.class.getSimpleName(), "Adcolony Webview"), () -> {
            Object view = ObjectSearch.findView(AdObjectType.ADCOLONY_REWARDED_WEBVIEW, WebView.class, findAdObjectResult, config.getWebViewDetails().getMd());
            return (WebView) view;
        }, view -> {
            if (view == null) {
                MibeFenLogger.reportSevereFlag("AdColony WebView not found in " + findAdObjectResult + " (md " + config.getWebViewDetails().getMd() + ") by AdColonyInterstitialAdapter.onAdDisplayed after " + (System.currentTimeMillis() - startTime) + " ms", true);
            } else {
                viewCallback.attachView(view);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void release() {
        adWrapper.release();
    }

}
