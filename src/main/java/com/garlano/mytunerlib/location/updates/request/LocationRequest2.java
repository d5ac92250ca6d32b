package com.garlano.mytunerlib.location.updates.request;

/** What the SDK asks the fused provider for (FusedLocationSource): how often, how far apart, how many fixes, how long. */
public class LocationRequest2 {
    public final long intervalMillis;
    public final long minUpdateIntervalMillis;
    public final float minUpdateDistanceMeters;
    public final int priority;
    public final long maxUpdateDelayMillis;
    public final Long durationMillis;
    public final Integer maxUpdates;

    public LocationRequest2(long intervalMillis, long minUpdateIntervalMillis, float minUpdateDistanceMeters, int priority,
                            long maxUpdateDelayMillis, Long durationMillis, Integer maxUpdates) {
        this.intervalMillis = intervalMillis;
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
        this.priority = priority;
        this.maxUpdateDelayMillis = maxUpdateDelayMillis;
        this.durationMillis = durationMillis;
        this.maxUpdates = maxUpdates;
    }
}
