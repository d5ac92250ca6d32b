package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

/** A Chartboost format's section of the SDK config: where the ad's data object lies ("obj"), its creative data ("cid") and its WebView ("wv"). */
public interface ChartboostAdConfig {
    @NonNull
    RefGenericConfigAdNetworksDetails getAdConfig();

    @NonNull
    RefStringConfigAdNetworksDetails getDetails();

    @NonNull
    RefGenericConfigAdNetworksDetails getWebViewConfig();
}
