package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostAd extends AdBase implements AdSettingsProvider {

    public final AdMetadata adRequest;
    @Nullable
    public final AdCreativeType2 creativeType;
    public final ChartboostAdapter adapter;

    public ChartboostAd(Object owner, AdMetadata adRequest, @Nullable AdCreativeType2 creativeType, ChartboostAdapter adapter) {
        setAdObjectRef(new WeakReference<Object>(owner));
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
    public void destroy() {
        adapter.stop();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        if (adObject instanceof Activity) {
            adapter.attachAd(new WeakReference<Object>(adObject));
        } else if (getAdObject() != null) {
            adapter.attachAd(new WeakReference<Object>(getAdObject()));
        }
    }

    @Nullable
    @Override
    public AdAdapter<?> getAdWrapper() {
        return adapter;
    }

    @Nullable
    @Override
    public String getSubtitle() {
        return adapter.getSubtitle();
    }

    @NonNull
    @Override
    public AdCreativeType getAdStatus() {
        return adapter != null ? adapter.getAdStatus() : AdCreativeType.UNKNOWN;
    }

    @Nullable
    @Override
    public String getNetworkName() {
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
    public String getAdPosition() {
        return adapter.getAdPosition();
    }

    @NonNull
    @Override
    public AdSdk getSdk() {
        return AdSdk.CHARTBOOST;
    }

    @NonNull
    @Override
    public AdDimensions getAdFormatSetting() {
        return adRequest.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public AdSdk getAdSdk() {
        return adRequest.getSdk();
    }

    @NonNull
    @Override
    public String resolveCreativeId(@Nullable Object ad) {
        String createId = adRequest.resolveKey(getAdSdk(), getSdk());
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
