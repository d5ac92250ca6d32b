/*
 * Wraps an AppUsageTrackerModule as a function returning its current sessionsCount each time it is
 * invoked.
 */
package com.garlano.ituner.ad

import com.garlano.ituner.usagetracker.AppUsageTrackerModule

internal class AdManagerInitAppOpenAdsClosure(private val usageTracker: AppUsageTrackerModule) : () -> Int {
    override fun invoke(): Int =
        usageTracker.sessionsCount

}
