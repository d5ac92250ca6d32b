package p.haeg.ads;

import com.google.gson.annotations.SerializedName;
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import java.util.List;

/** A network format's "prebid" section of the SDK config, for ads that Prebid renders (Gson model). */
public class PrebidConfig {
    /** How deep the search for Prebid's network task (the bid response) goes. */
    private RefGenericConfigAdNetworksDetails prebidStringDetails;
    /** How deep the search for the bid's cache id goes. */
    private RefGenericConfigAdNetworksDetails prebidUuidDetails;

    /** How deep the search for the bid's targeting map (hb_cache_id) goes. */
    private RefGenericConfigAdNetworksDetails cacheIdDetails;

    /** How deep the search for the ad's WebView goes. */
    @SerializedName("wv")
    private RefGenericConfigAdNetworksDetails webViewConfig;
    /** How deep the search for the ad's full-screen dialog goes. */
    @SerializedName("a_dialog")
    private RefGenericConfigAdNetworksDetails dialogConfig;
    /** How the search for a shown video ad's player view is repeated. */
    private RefDynamicPollerConfigAdNetworksDetails dynamicPoller;
    /** How deep the search for a native ad's cache URL goes. */
    private RefGenericConfigAdNetworksDetails nativeStringDetails;
    /** The patterns, tried in order, that find Prebid's cache id in a GAM ad's key-values. */
    private List<RefStringConfigAdNetworksDetails> bannerMacroMatchRegExp;
    /** The domains whose tags mark a mediated ad as Prebid's. */
    private List<String> domains;

    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public RefGenericConfigAdNetworksDetails getDialogConfig() {
        return dialogConfig;
    }

    public List<RefStringConfigAdNetworksDetails> getBannerMacroMatchRegExp() {
        return bannerMacroMatchRegExp;
    }

    public RefDynamicPollerConfigAdNetworksDetails getDynamicPoller() {
        return dynamicPoller;
    }

    public RefGenericConfigAdNetworksDetails getNativeStringDetails() {
        return nativeStringDetails;
    }

    public List<String> getDomains() {
        return domains;
    }

    public RefGenericConfigAdNetworksDetails getCacheIdDetails() {
        return cacheIdDetails;
    }

    public RefGenericConfigAdNetworksDetails getPrebidStringDetails() {
        return prebidStringDetails;
    }

    public RefGenericConfigAdNetworksDetails getPrebidUuidDetails() {
        return prebidUuidDetails;
    }
}
