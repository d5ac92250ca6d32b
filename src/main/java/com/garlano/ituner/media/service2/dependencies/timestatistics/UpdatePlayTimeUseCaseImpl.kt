/*
 * Times playback in whole seconds and adds each timed stretch to the total and session play times
 * held by the usage tracker module. startTracking stamps a start time, and stopAndSync stamps a
 * stop time and then syncs. The two timestamps are the only state, and zero means unset. A sync
 * counts the stretch only when both stamps are set and the start comes first. It then clears both
 * stamps and checks whether the new total crossed an analytics milestone.
 */
package com.garlano.ituner.media.service2.dependencies.timestatistics

import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.ituner.utils.Utils

class UpdatePlayTimeUseCaseImpl(
    private val appUsageTrackerModule: AppUsageTrackerModule,
    private val analyticsManager: AnalyticsManager
) : UpdatePlayTimeUseCase {

    private var startedTimestamp: Long = 0
    private var stoppedTimestamp: Long = 0

    override fun startTracking() {
        startedTimestamp = Utils.getCurrentTimeInSeconds()
    }

    override fun stopAndSync() {
        stoppedTimestamp = Utils.getCurrentTimeInSeconds()
        sync()
    }

    override fun reset() {
        startedTimestamp = 0L
        stoppedTimestamp = 0L
    }

    /**
     * Apply play tracking, if possible, and send analytics events
     */
    private fun sync() {
        // Zero marks an unset stamp, so a stop with no start adds nothing, and neither does a
        // second stop after a sync has reset. Equal stamps add nothing either.
        if (startedTimestamp != 0L && stoppedTimestamp != 0L && startedTimestamp < stoppedTimestamp) {
            val difference = stoppedTimestamp - startedTimestamp

            val oldTotalPlayTime = appUsageTrackerModule.getTotalPlayTime()
            val newTotalPlayTime = oldTotalPlayTime + difference

            val newSessionPlayTime = appUsageTrackerModule.getSessionPlayTime() + difference
            appUsageTrackerModule.setPlayTimes(newTotalPlayTime, newSessionPlayTime)

            reset()
            verifyAnalyticsGoals(oldTotalPlayTime, newTotalPlayTime)
        }
    }

    private fun verifyAnalyticsGoals(oldTotalPlayTime: Long, newTotalPlayTime: Long) {
        // At most one event fires per sync. For example, a stretch that takes the total from 17000
        // to 40000 seconds matches the five-hour branch, so the ten-hour call is not made.
        if (oldTotalPlayTime < FIVE_HOURS_IN_SECONDS && newTotalPlayTime >= FIVE_HOURS_IN_SECONDS) {
            analyticsManager.listenedOver5Hours()
        } else if (oldTotalPlayTime < TEN_HOURS_IN_SECONDS && newTotalPlayTime >= TEN_HOURS_IN_SECONDS) {
            analyticsManager.listenedOver10Hours()
        }
    }

    companion object {
        /**
         * 5 hours in Seconds
         */
        const val FIVE_HOURS_IN_SECONDS = 18000

        /**
         * 10 hours in Seconds
         */
        const val TEN_HOURS_IN_SECONDS = 36000
    }
}
