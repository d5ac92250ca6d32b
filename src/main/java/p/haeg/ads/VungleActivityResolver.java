/*
 * Resolves the Activity that shows a Vungle interstitial, passing VungleCreativeHelper and the
 * interstitial format to the direct-mediation base class.
 */
package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.warren.ui.VungleActivity;

public class VungleActivityResolver extends AbstractDirectMediationAd {

    public VungleActivityResolver(@NonNull AdLoadParams adLoadParams) {
        super(AdFormat.INTERSTITIAL, AdSdk.VUNGLE, new VungleCreativeHelper(), adLoadParams);
    }

    /**
     * Returns null when the VungleActivity class is not available at runtime. Otherwise it returns
     * instance if it is already a VungleActivity, or else casts the current activity. If that
     * activity has another type, the ClassCastException is reported and null is returned.
     */
    @Nullable
    @Override
    public Activity getActivity(@Nullable Object instance) {
        try {
            if (ClassUtils.isClassAvailable("com.vungle.warren.ui.VungleActivity")) {
                if (instance instanceof VungleActivity) {
                    return (Activity) instance;
                }
                return (VungleActivity) ReflectionUtils.getCurrentActivity();
            }
            return null;
        } catch (ClassCastException e) {
            MibeFenLogger.reportException(e);
            return null;
        }
    }
}
