package com.garlano.mytunerlib.pagecache.location.provider;

import com.garlano.mytunerlib.location.updates.request.LocationRequest2;

/** LocationRequest2 as RequestMapper builds it: its arguments in another order, the update delay as maxDelayMillis. */
public class LocationRequestParams extends LocationRequest2 {
    public final long maxDelayMillis;

    public LocationRequestParams(long intervalMillis, float minDistanceMeters, int priority, long fastestIntervalMillis,
                                 long maxDelayMillis, Integer maxUpdates, Long durationMillis) {
        super(intervalMillis, fastestIntervalMillis, minDistanceMeters, priority, maxDelayMillis, durationMillis, maxUpdates);
        this.maxDelayMillis = maxDelayMillis;
    }
}
