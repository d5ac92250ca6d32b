package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

/** An ironSource format's config as the engine reads it (AdConfigManager's entry for IRONSOURCE): where the ad's bid JSON is found. */
public interface IronSourceAdapter {
    @NonNull
    RefStringConfigAdNetworksDetails getCidDetails();
}
