/*
 * Maps LocationSettings to the parameters of a secondary location request. Interval, fastest
 * interval and priority come from the secondary settings, and minimum distance from
 * secondaryMinDistanceMeters. Max delay, max updates and duration are copied from a primary
 * request built from the main settings.
 */
package com.garlano.mytunerlib.location.manager.request;

import android.os.Build;

import com.garlano.mytunerlib.core.LocationSettings;
import com.garlano.mytunerlib.pagecache.location.provider.LocationRequestParams;

public abstract class RequestMapper {
    public static LocationRequestParams fromSettings(LocationSettings settings) {
        LocationRequestParams request;
        long intervalMillis;
        long fastestIntervalMillis;
        int priority;
        // API 26 and later read the non-legacy intervals.
        if (Build.VERSION.SDK_INT >= 26) {
            // Both branches build the same primary request, and only its maxDelayMillis,
            // maxUpdates and durationMillis are read below.
            request = new LocationRequestParams(settings.intervalMillis, settings.minDistanceMeters, settings.priority, settings.fastestIntervalMillis, settings.maxDelayMillis, settings.maxUpdates, settings.durationMillis);
            intervalMillis = settings.secondaryIntervalMillis;
            fastestIntervalMillis = settings.secondaryFastestIntervalMillis;
            priority = settings.secondaryPriority;
        } else {
            request = new LocationRequestParams(settings.intervalMillis, settings.minDistanceMeters, settings.priority, settings.fastestIntervalMillis, settings.maxDelayMillis, settings.maxUpdates, settings.durationMillis);
            intervalMillis = settings.legacySecondaryIntervalMillis;
            fastestIntervalMillis = settings.legacySecondaryFastestIntervalMillis;
            // Priority is secondaryPriority at every API level, so only the two intervals differ:
            // on API 30 they come from secondaryIntervalMillis, on API 23 from
            // legacySecondaryIntervalMillis.
            priority = settings.secondaryPriority;
        }
        // The argument order is interval, minimum distance, priority, fastest interval, then the
        // three values carried over from the primary request.
        return new LocationRequestParams(intervalMillis, settings.secondaryMinDistanceMeters, priority, fastestIntervalMillis, request.maxDelayMillis, request.maxUpdates, request.durationMillis);
    }
}
