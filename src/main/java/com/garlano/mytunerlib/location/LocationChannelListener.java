package com.garlano.mytunerlib.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import kotlinx.coroutines.channels.ProducerScope;

public final class LocationChannelListener implements LocationListener {
    public final ProducerScope scope;

    public LocationChannelListener(ProducerScope producerScope) {
        this.scope = producerScope;
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String str) {
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String str) {
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        // trySend is not callable from Java: offer sends the same way, and a failure is dropped as trySend's result was.
        try {
            this.scope.offer(location);
        } catch (Throwable ignored) {
        }
    }
}
