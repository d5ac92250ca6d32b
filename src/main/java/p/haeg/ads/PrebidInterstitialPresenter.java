/*
 * Presents a Prebid interstitial through the fullscreen ad base. Player config and the config
 * factory come from a PlayerConfigProvider2 helper, which is released when the ad closes. Loading
 * resolves the ad object from the load params. When a web view config exists, loading also
 * searches the loaded ad for a WebView to attach to the state tracker. Binding builds an ad
 * wrapper only when the load params hold an ad response source, and display shows that wrapper and
 * publishes display events.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class PrebidInterstitialPresenter extends BaseFullscreenAd implements PlayerConfigProvider {
    public final PlayerConfigProvider2 interstitialHelper;

    public PrebidInterstitialPresenter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getScope(), AdSdk.PREBID, AdFormat.INTERSTITIAL, "com.google.android.gms.ads.AdActivity", false, null)));
        // interstitialHelper is null while the super constructor runs, so getPlayerConfig and
        // getConfigFactory work only after it returns; it is set before attachAd for the same
        // reason.
        this.interstitialHelper = new PlayerConfigProvider2(params);
        attachAd(params.getAd(), params.getAdMetadata(), null);
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType markupType, PlayerConfigOwner playerConfigOwner) {
        return this.interstitialHelper.getPlayerConfig(markupType, playerConfigOwner);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Runs after the base close handling, so that handling can still reach the helper's
        // config.
        releaseConfig();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdLoaded(Object ad) {
        // The base class gets the object resolved from the load params instead of the ad argument,
        // while the WebView search below still looks inside the ad argument.
        super.onAdLoaded(AdObjectResolver.INSTANCE.resolveObject(getAdLoadParams()));
        RefGenericConfigAdNetworksDetails details = getConfigFactory().getWebViewConfig();
        if (details != null) {
            WebAdController handler = this.stateTracker;
            // Each found view is cast to WebView and attached to the stateTracker captured just
            // above; with no web view config no search runs.
            ObjectSearch.findViewAsync(AdObjectType.PREBID_GAM_INTERSTITIAL_VAST_WEBVIEW, WebView.class, ad, details.getVastMD(), view -> handler.attachView((WebView) view));
        }
    }

    @Override
    public void bindAd(Object ad, AdMetadata adInfo) {
        AdContainer response = getAdLoadParams().getAdResponseSource();
        // Without a response source adWrapper becomes null, and onAdDisplayed then skips the
        // wrapper calls but still publishes its events.
        this.adWrapper = response != null ? new PrebidBannerAdData(response, (PrebidAdBase) getAdLoadParams().getMediationAd(), adInfo, AdCreativeType2.INTERSTITIAL_VAST) : null;
    }

    @Override
    public void onAdDisplayed(Object o) {
        if (adWrapper != null) {
            adWrapper.onAdLoaded(getAdLoadParams().getAdObject());
        }
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, o);
        // A displayed object that is an Activity is used directly; otherwise the current activity
        // is looked up by reflection.
        Activity activity = o instanceof Activity ? (Activity) o : ReflectionUtils.getCurrentActivity();
        if (this.adWrapper != null) {
            this.adWrapper.show(activity);
        }
        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
    }

    @Override
    public PrebidConfig getConfigFactory() {
        return this.interstitialHelper.getConfigFactory();
    }

    public void releaseConfig() {
        this.interstitialHelper.release();
    }
}
