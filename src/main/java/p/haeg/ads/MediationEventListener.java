package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives an ad event type plus an optional SDK version and payload.
 */
public interface MediationEventListener<T> {

    void onAdResult(@NonNull AdEventType eventType, @Nullable String sdkVersion,
                    @Nullable T data);
}
