package p.haeg.ads;

import androidx.annotation.Nullable;

public interface AdSettingsProvider extends AdBase {

    @Nullable
    AdCreativeType2 getAdSettings();
}
