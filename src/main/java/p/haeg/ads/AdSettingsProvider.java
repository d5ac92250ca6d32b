package p.haeg.ads;

import androidx.annotation.Nullable;

public interface AdSettingsProvider extends AdResultHolder {

    @Nullable
    AdCreativeType2 getAdSettings();

    /** Readies the ad to be shown, before its session starts. */
    default void prepare() {
    }

    /** Told when the engine blocks the ad. */
    default void onAdBlocked() {
    }
}
