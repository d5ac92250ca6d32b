package com.garlano.mytunerlib.location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Collection;

import kotlinx.coroutines.channels.ChannelResult;
import kotlinx.coroutines.channels.ProducerScope;

public final class LocationResultCallback extends LocationCallback {
    public final ProducerScope scope;

    public LocationResultCallback(ProducerScope producerScope) {
        this.scope = producerScope;
    }

    @Override // com.google.android.gms.location.LocationCallback
    public final void onLocationResult(LocationResult locationResult) {
        Collection locations = locationResult.getLocations();
        if (locations != null && !locations.isEmpty()) {
            Object trySend_JP2dKIU = this.scope.trySend_JP2dKIU(locations);
            ProducerScope producerScope = this.scope;
            if (trySend_JP2dKIU instanceof ChannelResult.Failed) {
                producerScope.close(ChannelResult.exceptionOrNull_impl(trySend_JP2dKIU));
            }
        }
    }
}
