package com.garlano.mytunerlib.core;

/**
 * The location part of the SDK's settings that RequestMapper reads: the first request's interval, distance, priority,
 * fastest interval, delay, count and duration, and the second request's values (its legacy intervals below API 26).
 */
public class LocationSettings {
    public final long intervalMillis;
    public final float minDistanceMeters;
    public final int priority;
    public final long fastestIntervalMillis;
    public final long maxDelayMillis;
    public final Integer maxUpdates;
    public final Long durationMillis;
    public final long secondaryIntervalMillis;
    public final long secondaryFastestIntervalMillis;
    public final int secondaryPriority;
    public final float secondaryMinDistanceMeters;
    public final long legacySecondaryIntervalMillis;
    public final long legacySecondaryFastestIntervalMillis;

    public LocationSettings(long intervalMillis, float minDistanceMeters, int priority, long fastestIntervalMillis,
                            long maxDelayMillis, Integer maxUpdates, Long durationMillis, long secondaryIntervalMillis,
                            long secondaryFastestIntervalMillis, int secondaryPriority, float secondaryMinDistanceMeters,
                            long legacySecondaryIntervalMillis, long legacySecondaryFastestIntervalMillis) {
        this.intervalMillis = intervalMillis;
        this.minDistanceMeters = minDistanceMeters;
        this.priority = priority;
        this.fastestIntervalMillis = fastestIntervalMillis;
        this.maxDelayMillis = maxDelayMillis;
        this.maxUpdates = maxUpdates;
        this.durationMillis = durationMillis;
        this.secondaryIntervalMillis = secondaryIntervalMillis;
        this.secondaryFastestIntervalMillis = secondaryFastestIntervalMillis;
        this.secondaryPriority = secondaryPriority;
        this.secondaryMinDistanceMeters = secondaryMinDistanceMeters;
        this.legacySecondaryIntervalMillis = legacySecondaryIntervalMillis;
        this.legacySecondaryFastestIntervalMillis = legacySecondaryFastestIntervalMillis;
    }
}
