/*
 * Wraps a loaded Chartboost banner for verification. The ad object is held weakly, and placement,
 * markup, container, size and mediation SDK come from the AdMetadata. Creative data comes from a
 * ChartboostBannerCreativeExtractor built from the config source. That extractor stays empty until
 * onAdLoaded runs it over the held reference, so getAdValue and getAdKey return real data only
 * after that call. clear drops both the reference and the metadata, while show, onPause and
 * release do nothing.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostAdWrapper extends AdWrapperBase implements AdSettingsProvider {

    /**
     * Weak so the wrapper never keeps the Chartboost ad alive; get() may return null once the ad
     * is collected.
     */
    public final WeakReference<Object> adReference;
    public final AdMetadata adData;

    public final ChartboostBannerCreativeExtractor creativeHolder;

    public ChartboostAdWrapper(Object o, AdMetadata adMetadata, ChartboostBannerConfig configSource) {
        adReference = new WeakReference<>(o);
        adData = adMetadata;
        creativeHolder = new ChartboostBannerCreativeExtractor(configSource);
    }

    @Nullable
    @Override
    public AdRefHolder<?> getErrorInfo() {
        // The creative extractor doubles as the error-info holder, so callers read creative
        // details through it.
        return creativeHolder;
    }

    @Override
    public void show(Activity activity) {

    }

    @Nullable
    @Override
    public String getAdValue() {
        if (creativeHolder == null) {
            return null;
        }
        return creativeHolder.getRef();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public void onPause() {

    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adData.getMarkup();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adData.getMarkup();
    }

    @Override
    public void release() {

    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        // The metadata referent is exposed as the container only when it is a ViewGroup; any other
        // object, or null, yields null.
        if (adData.getReferent() instanceof ViewGroup) {
            return (ViewGroup) adData.getReferent();
        }
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.CHARTBOOST;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        // Dimensions are always requested for the banner format.
        return adData.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adData.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // Extraction runs on the reference captured at construction; the ad argument plays no
        // part.
        creativeHolder.setRef(adReference);
    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object ad) {
        if (creativeHolder == null) {
            return "";
        }
        return creativeHolder.getCreativeId();
    }

    /** A banner has no creative type of its own; the session takes the one it is given. */
    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }

    @Override
    public void clear() {
        adReference.clear();
        adData.clear();
    }
}
