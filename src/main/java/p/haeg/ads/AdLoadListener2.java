/*
 * Extracts the creative data of a loaded ad: loadAd looks into the ad object, getCreativeData gives what it
 * found (also read as getData).
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public interface AdLoadListener2<T> {

    void loadAd(@NonNull WeakReference<Object> ad);

    @Nullable
    T getCreativeData();

    @Nullable
    default T getData() {
        return getCreativeData();
    }
}
