package p.haeg.ads;

import androidx.annotation.NonNull;

/** Creates the verifier of one network format's ad, choosing it by what the ad holds. */
public interface AdSessionFactory {
    @NonNull
    AdSession3 createSession(@NonNull AdLoadParams loadParams);
}
