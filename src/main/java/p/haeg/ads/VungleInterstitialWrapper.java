/*
 * Wraps a Vungle interstitial ad, held weakly through AdBase, together with the request metadata
 * and a VungleAdapter supplied by the caller. Creative ID, media type and ad markup value come
 * from the adapter. Ad unit, placement, markup and dimensions come from the metadata. onAdLoaded
 * binds the wrapped object to the adapter, and clear empties the base, the adapter and the
 * metadata in that order.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class VungleInterstitialWrapper extends AdBase implements AdSettingsProvider {
    public final AdMetadata adConfig;
    public final VungleAdapter adapter;


    public VungleInterstitialWrapper(final Object adObject, AdMetadata adConfig, final VungleAdapter adapter) {
        setAdRef(new WeakReference<>(adObject));
        this.adConfig = adConfig;
        this.adapter = adapter;
    }

    /**
     * A key resolved from the metadata for the mediator and VUNGLE wins. Only when it is null or
     * empty does the adapter extract the creative ID from the held ad object.
     */
    @NonNull
    @Override
    public String getAdKey(@Nullable Object responseObject) {
        if (!TextUtils.isEmpty(adConfig.resolveKey(getSdk(), getAdSdk()))) {
            return adConfig.resolveKey(getSdk(), getAdSdk());
        } else {
            return adapter.getCreativeId(getAdObject());
        }
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.INTERSTITIAL_AD_JSON;
    }

    @Override
    public void release() {
        adapter.release();
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return adapter;
    }

    @NonNull
    @Override
    public AdCreativeType getCreativeType() {
        return adapter.getMediaType();
    }

    @Nullable
    @Override
    public String getAdValue() {
        return adapter.getAdMarkup(getAdObject());
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adConfig.getPlacementKey();
    }


    /**
     * getMarkup and getPlacement both return the metadata's markup.
     */
    @Nullable
    @Override
    public String getMarkup() {
        return adConfig.getMarkup();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adConfig.getMarkup();
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        return AdSdk.VUNGLE;
    }

    @Override
    @NonNull
    public AdDimensions getDimensions() {
        return adConfig.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adConfig.getSdk();
    }

    /**
     * The object given at construction is bound, not the argument. Nothing happens once that
     * object has been garbage-collected.
     */
    @Override
    public void onAdLoaded(@Nullable Object ad) {
        if (getAdObject() == null) return;
        adapter.bindAd(new WeakReference<>(getAdObject()));
    }

    /**
     * The base is cleared first, then the adapter and the metadata, all of which stay referenced
     * through the final fields.
     */
    @Override
    public void clear() {
        super.clear();
        adapter.clear();
        adConfig.clear();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public void onPause() {
    }

    @Nullable
    public String getCustomData() {
        return null;
    }
}
