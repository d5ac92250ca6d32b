/*
 * Wraps a loaded interstitial-style ad for the quality layer. The constructor stores a weak
 * reference to the owner, the request metadata, optional creative settings and the network
 * adapter, and each getter answers from one of these. Unit id, placement, dimensions and sdk come
 * from adRequest. Markup, tag, creative type and the fallback creative id come from the adapter.
 * onAdLoaded hands the adapter its ad reference, and release tears down the base, then the
 * adapter, then the request, in that order.
 */
package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostAd extends AdBase<Object> implements AdSettingsProvider {

    public final AdMetadata adRequest;
    @Nullable
    public final AdCreativeType2 creativeType;
    public final ChartboostAdapter adapter;

    public ChartboostAd(Object owner, AdMetadata adRequest, @Nullable AdCreativeType2 creativeType, ChartboostAdapter adapter) {
        setAdRef(new WeakReference<Object>(owner));
        this.adRequest = adRequest;
        this.creativeType = creativeType;
        this.adapter = adapter;
    }

    @Override
    public void release() {
        super.release();
        adapter.dispose();
        adRequest.clear();
    }

    @Override
    public void onPause() {
        adapter.stop();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // An Activity argument is preferred as the adapter's reference. Otherwise the object
        // already held by the base class is used, and if neither exists the adapter is left
        // unchanged.
        if (adObject instanceof Activity) {
            adapter.setRef(new WeakReference<Object>(adObject));
        } else if (getAdObject() != null) {
            adapter.setRef(new WeakReference<Object>(getAdObject()));
        }
    }

    @Nullable
    @Override
    public AdRefHolder<?> getErrorInfo() {
        return adapter;
    }

    @Nullable
    @Override
    public String getAdValue() {
        return adapter.getMarkup();
    }

    @NonNull
    @Override
    public AdCreativeType getCreativeType() {
        // A null adapter maps to AdCreativeType.UNKNOWN so this getter keeps its non-null return.
        return adapter != null ? adapter.getCreativeType() : AdCreativeType.UNKNOWN;
    }

    @Nullable
    @Override
    public String getAdTag() {
        return adapter.getNetworkName();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adRequest.getPlacementKey();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adRequest.getMarkup();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adapter.getMarkup();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.CHARTBOOST;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        // Dimensions are always requested for the INTERSTITIAL format, whatever format the request
        // itself carries.
        return adRequest.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adRequest.getSdk();
    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object ad) {
        // The key resolved from the request metadata wins. The adapter's creative id is used only
        // when resolveKey returns null or an empty string.
        String createId = adRequest.resolveKey(getSdk(), getAdSdk());
        if (createId == null || createId.isEmpty()) {
            createId = adapter.getCreativeId();
        }
        return createId;
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return creativeType;
    }
}
