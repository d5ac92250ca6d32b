/*
 * The data of one Chartboost full-screen ad: found in the ad's data object as the format's config
 * tells (the banner's extraction), it gives the creative id and the markup, whose kind (VAST, JSON
 * or else MRAID) decides which verifier handles the ad.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class ChartboostAdapter implements AdRefHolder<Object> {

    public final ChartboostBannerCreativeExtractor extractor;

    public ChartboostAdapter(ChartboostAdConfig config) {
        extractor = new ChartboostBannerCreativeExtractor(config);
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> adRef) {
        extractor.setRef(adRef);
    }

    /** The ad's data: the parsed JSON of a JSON creative, which the JSON verifiers match, else the markup. */
    @Nullable
    @Override
    public Object getRef() {
        if (isJson()) {
            try {
                return new JSONObject(getMarkup());
            } catch (JSONException e) {
                MibeFenLogger.reportException(e);
            }
        }
        return getMarkup();
    }

    @Nullable
    public String getMarkup() {
        return extractor.getRef();
    }

    @NonNull
    public String getCreativeId() {
        return extractor.getCreativeId();
    }

    public boolean isVast() {
        String markup = getMarkup();
        return markup != null && markup.contains("<VAST");
    }

    public boolean isJson() {
        String markup = getMarkup();
        return markup != null && markup.trim().startsWith("{");
    }

    @NonNull
    public String getNetworkName() {
        return AdSdk.CHARTBOOST.getDisplayName();
    }

    /** Stops holding the ad's data when the ad pauses: the next load extracts it afresh. */
    public void stop() {
        extractor.clear();
    }

    /** Drops the ad's data once the ad is released. */
    public void dispose() {
        extractor.clear();
    }

    @NonNull
    public AdCreativeType getCreativeType() {
        if (getMarkup() == null) return AdCreativeType.UNKNOWN;
        return isVast() ? AdCreativeType.VIDEO : isJson() ? AdCreativeType.NORMAL : AdCreativeType.MRAID;
    }
}
