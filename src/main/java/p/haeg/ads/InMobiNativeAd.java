/*
 * Adapts an InMobi native ad to the status provider contract. Ad data comes from an AdDelegate
 * built with the InMobi native config and the unit's SDK, and unit-level values come from the
 * AdMetadata. onAdLoaded hands the loaded ad to the delegate, the getters read from it, and
 * release resets the delegate and clears the unit.
 */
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
    public final AdDelegate nativeAd;

    /**
     * The ad argument is not stored; only the unit and the delegate built below are kept.
     */
    public InMobiNativeAd(@NonNull Object ad, @NonNull AdMetadata adUnit) {
        this.adUnit = adUnit;
        this.nativeAd = new AdDelegate(
                (InMobiNativeConfig) AdConfigManager.getInstance().getConfig(AdSdk.INMOBI, AdFormat.NATIVE), adUnit.getSdk(), AdFormat.NATIVE, AdObjectType.INMOBI_NATIVE_JSON);
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.NATIVE_AD;
    }

    @Override
    public void show(Activity activity) {
        // no impl
    }

    @Override
    public void onPause() {
        // Pausing releases the delegate, unlike release, which resets it.
        nativeAd.release();
    }

    @Override
    @Nullable
    public AdRefHolder getErrorInfo() {
        return nativeAd;
    }

    @Override
    @Nullable
    public String getAdTag() {
        // The tag reported for this ad is the delegate's impression id.
        return nativeAd.getImpressionId();
    }

    @Nullable
    @Override
    public String getAdValue() {
        return nativeAd.getPubContent();
    }

    /**
     * clear does nothing, so teardown goes through release.
     */
    @Override
    public void clear() {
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
    public AdSdk getSdk() {
        return adUnit.getSdk();
    }

    @Override
    @Nullable
    public String getPlacement() {
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // The loaded ad is stored weakly in the delegate and not in the base.
        nativeAd.setRef(new WeakReference<>(ad));
    }

    @Override
    @NonNull
    public String getAdKey(@Nullable Object ad) {
        // The ad argument is ignored; the key is the delegate's creative id.
        return nativeAd.getCreativeId();
    }

    @Override
    public void release() {
        nativeAd.reset();
        adUnit.clear();
    }
}
