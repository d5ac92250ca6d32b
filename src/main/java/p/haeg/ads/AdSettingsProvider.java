package p.haeg.ads;

import androidx.annotation.Nullable;

public interface AdSettingsProvider extends AdResultHolder {

    @Nullable
    AdCreativeType2 getAdSettings();

    /** Told when the engine blocks the ad. */
    default void onAdBlocked() {
    }
}
