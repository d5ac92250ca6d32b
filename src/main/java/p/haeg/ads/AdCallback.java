/*
 * Reports how an ad load ended: either the ad with its ids, or an error code.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AdCallback<T> {

    void onSuccess(@NonNull String placementId, String creativeId, @Nullable T ad);

    void onError(String placementId, int code, @Nullable String message);

}
