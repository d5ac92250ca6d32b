package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class InMobiNativeAd extends DefaultStatusProvider {

    public final AdMetadata adUnit;
    public final InMobiNativeWrapper nativeAd;

    public InMobiNativeAd(@NonNull Object ad, @NonNull AdMetadata adUnit) {
        this.adUnit = adUnit;
        this.nativeAd = new InMobiNativeWrapper(
                (AdFormatWrapper<?, ?>) AdConfigManager.getInstance().getAdFormatWrapper(AdSdk.INMOBI, AdFormat.NATIVE), adUnit.getSdk(), AdFormat.NATIVE, AdObjectType.INMOBI_NATIVE_JSON);
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.NATIVE_AD;
    }

    @Override
    public void attachActivity(Activity activity) {
        // no impl
    }

    @Override
    public void onDetached() {
        nativeAd.onDetached();
    }

    @Override
    @Nullable
    public AdRefHolder getAdRef() {
        return nativeAd;
    }

    @Override
    @Nullable
    public String getBidId() {
        return nativeAd.getBidId();
    }

    @Nullable
    @Override
    public String getRequestId() {
        return nativeAd.getRequestId();
    }

    @Override
    public void clearReferences() {
        //no impl
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adUnit.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adUnit.getMarkup();
    }

    @Override
    @Nullable
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        return AdSdk.INMOBI;
    }

    @Override
    @NonNull
    public AdDimensions getDimensions() {
        return adUnit.getDimensions(AdFormat.NATIVE);
    }

    @Override
    @Nullable
    public AdSdk getMediatedSdk() {
        return adUnit.getSdk();
    }

    @Override
    @Nullable
    public String getPlacementId() {
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        nativeAd.setReference(new WeakReference<>(ad));
    }

    @Override
    @NonNull
    public String getCreativeId(@Nullable Object ad) {
        return nativeAd.getCreativeId();
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
        adUnit.clear();
    }
}
