package p.haeg.ads;

import androidx.annotation.Nullable;

public interface AdSettingsProvider extends AdResultHolder {

    @Nullable
    AdCreativeType2 getAdSettings();
}
