/*
 * Pushes each non-empty batch of location results into a coroutine producer channel as one
 * Collection element, and closes the channel when a batch cannot be delivered.
 */
package com.garlano.mytunerlib.location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Collection;

import kotlinx.coroutines.channels.ProducerScope;

public final class LocationResultCallback extends LocationCallback {
    public final ProducerScope scope;

    public LocationResultCallback(ProducerScope producerScope) {
        this.scope = producerScope;
    }

    @Override // com.google.android.gms.location.LocationCallback
    public final void onLocationResult(LocationResult locationResult) {
        Collection locations = locationResult.getLocations();
        // A null or empty batch sends nothing and leaves the channel open.
        if (locations != null && !locations.isEmpty()) {
            // trySend is not callable from Java: offer sends the same way and throws where trySend fails with a cause.
            Throwable failure = null;
            boolean sent;
            try {
                sent = this.scope.offer(locations);
            } catch (Throwable e) {
                sent = false;
                failure = e;
            }
            ProducerScope producerScope = this.scope;
            if (!sent) {
                // failure is null when offer only returned false, so the channel closes normally;
                // when offer threw, the channel closes with that cause.
                producerScope.close(failure);
            }
        }
    }
}
