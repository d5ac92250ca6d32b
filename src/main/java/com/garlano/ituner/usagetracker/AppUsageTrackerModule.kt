/*
 * Declares the persisted usage state the app reads and writes: first-session properties, a
 * one-shot first-click flag, session count and timestamps, play times, zapping and car counters,
 * and state for the rating prompt. Two inline helpers built on it run a block only on the first
 * session or only before the first click is recorded.
 */
package com.garlano.ituner.usagetracker

import com.garlano.mytuner.dataprovider.db.objects.Playable

    interface AppUsageTrackerModule {
        fun hasSetFirstSessionProperties(): Boolean
        fun getFirstSessionTimestamp(): Long
        fun getFirstSessionVersionName(): String
        fun setFirstSessionProperties(timestamp: Long, version: String)

        fun hasExecutedFirstClick(): Boolean
        fun disableFirstClick()

        fun getSessionsCount(): Int
        @Suppress("INAPPLICABLE_JVM_NAME")
        val sessionsCount: Int
            @JvmName("sessionsCount") get() = getSessionsCount()
        fun getSessionStartedTimestamp(): Long
        fun getLastExitedAppTimestamp(): Long
        fun sessionStarted(timestamp: Long)
        fun sessionStopped(timestamp: Long)
        fun getTotalPlayTime(): Long
        fun getSessionPlayTime(): Long
        fun setPlayTimes(totalPlayTime: Long, sessionPlayTime: Long)

        fun getSmartphoneZappingCounter(): Long
        fun incrementSmartphoneZappingCounter()
        fun setLastHeardStation(main: Playable?)
        fun trackCarPlay()
        fun hasRaterReceivedStreamError(): Boolean
        fun raterReceivedStreamError()
        fun getRaterSuccessfulPlayCount(): Int
        fun incrementRaterSuccessfulPlayCount()
        fun getRaterLastDisplayedSession(): Int
        fun raterDisplayed(session: Int)
        fun wasRaterUsedBefore(): Boolean
        fun raterUsed()
    }

    /**
     * Runs the block when at most one session has been counted, which includes a count of zero
     * before any session start is recorded.
     */
    inline fun AppUsageTrackerModule.ifFirstSession(function: () -> Unit) {
        if (getSessionsCount() <= 1) {
            function()
        }
    }

    /**
     * The flag is set before the block runs, so later calls skip the block even if this one
     * throws.
     */
    inline fun AppUsageTrackerModule.executeFirstClickOnce(function: () -> Unit) {
        if (!hasExecutedFirstClick()) {
            disableFirstClick()
            function()
        }
    }
