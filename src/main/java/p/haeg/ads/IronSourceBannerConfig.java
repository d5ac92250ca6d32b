package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

public class IronSourceBannerConfig extends AdConfigBase {
    public RefStringConfigAdNetworksDetails data;

    public IronSourceBannerConfig(@Nullable JSONObject selectedConfig) {
        super(AdObjectType.IRONSOURCE_BANNER_OBJECT, null, null);
        if (selectedConfig != null && selectedConfig.has("banner")) {
            config = selectedConfig.optJSONObject("banner");
        }
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        parseDetails();
    }


    @NonNull
    public RefStringConfigAdNetworksDetails getData() {
        return data;
    }

    public final void parseDetails() {
        JSONObject object = config.optJSONObject("raw");
        if (object == null) {
            data = new RefStringConfigAdNetworksDetails();
            return;
        }
        data = gson.fromJson(object.toString(), RefStringConfigAdNetworksDetails.class);
    }
}
